/*
 * Holds update details as nullable strings, the forced-update flag included.
 */
package com.rs.camera.universal.bean

class QnUpdateInfoBean(
) {
    //当前版本说明
    var versionBody: String? = null

    //当前版本id
    var versionId: String? = null

    //下载url
    var downloadUrl: String? = null

    //是否强制更新
    var mustUpdate: String? = null
}
