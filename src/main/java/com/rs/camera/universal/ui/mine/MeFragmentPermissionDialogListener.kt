/*
 * Routes the permission tip dialog's confirm click: a choice of 1 asks the fragment to request the
 * given permission type again, and any other choice opens system settings through PermissionUtil.
 */
package com.rs.camera.universal.ui.mine

import com.rs.camera.universal.dialogutils.QnPermissionsTipDialog
import com.rs.camera.universal.util.PermissionUtil

class MeFragmentPermissionDialogListener(
    private val choice: Int,
    private val fragment: MeFragment,
    private val permissionType: Int
) :
    QnPermissionsTipDialog.OnSelectQuitListener {
    override fun sure() {
        if (choice == 1) {
            fragment.checkAndRequestPermission(permissionType)
        } else {
            PermissionUtil.GoToSetting(fragment.activity)
        }
    }
}
