/*
 * Name, integer value and check flag, all mutable constructor properties.
 */
package com.rs.camera.universal.bean

class SpecialItem(var name: String, var account :Int,var isCheck:Boolean) {
}
