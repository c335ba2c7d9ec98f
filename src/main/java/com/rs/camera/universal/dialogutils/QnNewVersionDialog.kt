/*
 * Shows the new-version prompt: the version number as its title, the release notes as its body,
 * and an update button that hands downloadUrl to whichever app handles ACTION_VIEW. When
 * mustUpdate is "1" or "true" in any case, the dialog is forced: it cannot be cancelled, the skip
 * button is hidden, and tapping update leaves it open.
 */
package com.rs.camera.universal.dialogutils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.rs.camera.universal.R

/**
 * Define : 新版本提示弹框
 */
class QnNewVersionDialog(
    context: Context,
    val versionId: String,
    val versionBody: String,
    val downloadUrl: String,
    val mustUpdate: String
) : WmBaseDialog(context) {

    /** 强制更新：不能关闭 */
    val isForced: Boolean get() = mustUpdate == "1" || mustUpdate.equals("true", true)

    override fun getContentViewId(): Int = R.layout.dialog_new_version

    override fun init() {
        setCancelable(!isForced)
        findViewById<TextView>(R.id.tv_new_version).text = "发现新版本 V$versionId"
        findViewById<TextView>(R.id.tv_updatedialog_msg).text = versionBody
        findViewById<TextView>(R.id.bt_noupdate).visibility = if (isForced) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.bt_noupdate).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.bt_update).setOnClickListener {
            // 交给系统下载安装包
            try {
                // If no app can open the URL, the exception is swallowed and nothing is shown to
                // the user.
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)))
            } catch (e: Exception) {
            }
            if (!isForced) dismiss()
        }
    }

    override fun setEnterAnim() = null
    override fun setExitAnim() = null
    override fun setWidthScale() = 0.8f
}
