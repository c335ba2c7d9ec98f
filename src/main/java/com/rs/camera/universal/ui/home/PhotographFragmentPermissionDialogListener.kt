/*
 * Confirm handler for the permission tip dialog that either asks for permissions again or sends
 * the user to the system settings, depending on the action code.
 */
package com.rs.camera.universal.ui.home

import com.rs.camera.universal.dialogutils.QnPermissionsTipDialog
import com.rs.camera.universal.util.PermissionUtil

class PhotographFragmentPermissionDialogListener(
    private val action: Int,
    private val fragment: PhotographFragment,
    private val type: Int,
    private val isShowVideo: Boolean
) : QnPermissionsTipDialog.OnSelectQuitListener {
    override fun sure() {
        // Action 1 retries the request with the stored type and video flag; any other value opens
        // the settings screen instead.
        if (action == 1) {
            fragment.checkAndRequestPermission(type, isShowVideo)
        } else {
            PermissionUtil.GoToSetting(fragment.requireActivity())
        }
    }
}
