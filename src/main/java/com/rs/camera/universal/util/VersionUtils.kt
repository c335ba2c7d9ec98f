/*
 * Compares two dot-separated numeric version strings segment by segment and returns true only when
 * nextV is strictly greater than curV.
 */
package com.rs.camera.universal.util

class VersionUtils {

    companion object {

        /**
         * 比较版本号哪个大
         *
         * 版本号格式:1.0.0 1.0.1 1.2.0 1.0.13
         *
         * @param curV
         * @param nextV
         * @return true:nextV比curV大，应该更新 false:不更新
         */
        fun isUpdate(curV: String?, nextV: String?): Boolean {

            return if (curV != null && nextV != null) {

                // 根据 . 号拆分成数组
                val cur = curV.split("\\.".toRegex()).toTypedArray()

                val next = nextV.split("\\.".toRegex()).toTypedArray()

                // Only nextV's segments are visited, so extra segments in curV are ignored: cur
                // "1.0.1" with next "1.0" gives false.
                for (i in next.indices) {

                    // 当前版本段数较少时，缺少的段按 0 处理
                    val a = if (i < cur.size) cur[i].toInt() else 0

                    // A non-numeric segment makes toInt throw NumberFormatException. Example: cur
                    // "1.0.9", next "1.0.13" compares 13 with 9 and returns true.
                    val b = next[i].toInt()

                    if (b > a) {
                        return true
                    } else if (b < a) {
                        return false
                    }
                }
                // Every compared segment was equal, so no update is reported.
                false
            } else false
        }
    }

}
