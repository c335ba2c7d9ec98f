/*
 * Confirm-button handler for the permission tip dialog: type 1 makes the activity check and
 * request permission again, while any other type opens settings through PermissionUtil.
 */
package com.rs.camera.universal.ui.camera

import com.rs.camera.universal.dialogutils.QnPermissionsTipDialog
import com.rs.camera.universal.util.PermissionUtil

class ChoosePicturePermissionTipListener(//类型1是要申请，其他是要去设置
        val type: Int, val activity: ChoosePictureActivity) : QnPermissionsTipDialog.OnSelectQuitListener {
    override fun sure() {
        if (type == 1) {
            activity.checkAndRequestPermission()
        } else {
            PermissionUtil.GoToSetting(activity)
        }
    }
}
