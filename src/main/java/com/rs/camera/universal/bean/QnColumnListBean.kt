package com.rs.camera.universal.bean

/** Kuyin's answer for p/q_colres and p/search: the ringtones of one page. */
class QnColumnListBean(val data: List<Data>? = null) {

    class Data {
        val id: String? = null
        val title: String? = null
        val aword: String? = null
        val audiourl: String? = null
        val singer: String? = null
        @Transient
        var isPlaying: Boolean = false
    }
}
