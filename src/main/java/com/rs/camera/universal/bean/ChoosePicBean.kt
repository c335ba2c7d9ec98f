package com.rs.camera.universal.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/** A gallery photo in the pick grids: itemType 1 is a photo, 2 the footer. */
class ChoosePicBean(val url: String, override val itemType: Int) : MultiItemEntity {
    var isChecked = false
}
