package com.rs.camera.universal.bean

/** Kuyin's answer for p/q_col_sub: the sub-columns shown as tabs. */
class QnColumnSubBean(val data: Data? = null) {

    class Data(val cols: List<Col>? = null) {

        class Col(val id: String? = null, val name: String? = null) {
            /**
             * Transient field: tab selection state, skipped by serialisers that honour transient.
             */
            @Transient
            var selected = false
        }
    }
}
