package com.rs.camera.universal.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/** A gallery photo of the picker lists (itemType 1), or their footer (itemType 2). */
class ChoosePicBean(val url: String, override val itemType: Int) : MultiItemEntity {
    var isChecked: Boolean = false
}
