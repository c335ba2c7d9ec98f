/*
 * Shows a full-screen dialog that explains a permission, picking its texts by a code string: "0"
 * for device, "1" for storage. show refuses to reopen an instance once it has been dismissed, and
 * the back key finishes the owner activity instead of closing the dialog.
 */
package com.rs.camera.universal.dialogutils

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.WindowManager
import android.widget.TextView

import com.rs.camera.universal.R

class PermissionDialog(context: Context, code: String?) : Dialog(context) {

    /**
     * These flags are per instance and only go from false to true, set in dismiss.
     */
    private var isDeviceDismissed = false
    private var isStorageDismissed = false
    private var code: String? = "0"

    init {
        this.code = code
    }

    /**
     * Codes other than "0" and "1" leave the layout's default texts in place.
     */
    private fun initView() {
        if (code=="0"){
            findViewById<TextView>(R.id.tv_permission_name).text = "设备权限"
            findViewById<TextView>(R.id.tv_permission_content).text =
                    "用于识别设备，进行设备安全保障等功能"
        }else if (code=="1"){
            findViewById<TextView>(R.id.tv_permission_name).text = "存储权限"
            findViewById<TextView>(R.id.tv_permission_content).text =
                    "用于缓存图片，存储相关必要信息"
        }

    }


    override fun dismiss() {
        Log.e("Permissdialog", "dismiss:${System.currentTimeMillis()} code = $code" )
        if (code=="0"){
            isDeviceDismissed=true
        }else if (code=="1"){
            isStorageDismissed=true
        }
        super.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_permission)
        // The half-transparent window background, stretched to fill the screen, dims everything
        // behind the dialog.
        window!!.setBackgroundDrawable(ColorDrawable(Color.parseColor("#80000000")))
        window!!.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
        initView()
    }

    /**
     * Returning true for every key consumes all key events, so the back key never reaches the
     * default dismiss. If ownerActivity is null, back does nothing.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> ownerActivity?.finish()
        }

        return true
    }

    /**
     * With any code other than "0" or "1" the dialog is never shown. initView runs after
     * super.show because the first show triggers onCreate, which inflates the views it fills.
     */
    override fun show() {
        Log.e("Permissdialog", "show:${System.currentTimeMillis()} code = $code" )
        if (code=="0"){
            if (!isDeviceDismissed){
                super.show()
                initView()
            }
        }else if(code=="1"){
            if (!isStorageDismissed){
                super.show()
                initView()
            }
        }

    }
}
