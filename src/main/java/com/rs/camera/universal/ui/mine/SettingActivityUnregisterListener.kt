/*
 * Passes the first unregister dialog's agree click on to the activity's second confirmation
 * dialog.
 */
package com.rs.camera.universal.ui.mine

import com.rs.camera.universal.dialogutils.DeleteDialog

/**
 * des:注销账号监听
 */
class SettingActivityUnregisterListener(private val activity: SettingActivity) :
    DeleteDialog.OnClickListen {
    override fun onClickAgree() {
        activity.showUnRegistAccoutTwo()
    }
}
