package com.rs.camera.universal.bean

/** Kuyin's answer for p/q_skw: the hot search words. */
class QnRmSearchBean(val data: List<String>? = null)
