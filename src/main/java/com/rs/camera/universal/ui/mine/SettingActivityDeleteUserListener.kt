/*
 * Confirm handler of the delete-user dialog: it shows a 3 s exit toast, then posts the activity's
 * clearDataAndExitTask on its exitHandler to run after 3000 ms.
 */
package com.rs.camera.universal.ui.mine

import android.widget.Toast
import com.rs.camera.universal.dialogutils.DeleteUserDialog

class SettingActivityDeleteUserListener(private val activity: SettingActivity) :
    DeleteUserDialog.OnClickListen {
    override fun onClickSure() {

        Toast.makeText(activity, "已撤销协议，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
        activity.exitHandler.postDelayed(activity.clearDataAndExitTask, 3000)
    }
}
