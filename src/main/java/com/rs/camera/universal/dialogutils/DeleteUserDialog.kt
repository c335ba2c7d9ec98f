/*
 * A dialog confirming withdrawal of consent to the privacy policy and user agreement, at 0.8 width
 * scale and without animations; confirm calls the registered listener and then dismisses, and
 * cancel only dismisses.
 */
package com.rs.camera.universal.dialogutils

import android.animation.AnimatorSet
import android.content.Context
import com.rs.camera.universal.R
import com.blankj.utilcode.util.SpanUtils
import common.extensions.bindClick
import kotlinx.android.synthetic.main.dialog_delete_user.*

/**
 * Define :删除用户弹框
 */
class DeleteUserDialog(context: Context) : WmBaseDialog(context) {

    override fun getContentViewId(): Int {
        return R.layout.dialog_delete_user
    }

    override fun setEnterAnim(): AnimatorSet? {
        return null
    }

    override fun setExitAnim(): AnimatorSet? {
        return null
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    override fun init() {
        tv_sure.bindClick {
            // With no listener set, confirm just closes the dialog.
            onClickListen?.onClickSure()
            dismiss()
        }
        tv_cancel.bindClick {
            dismiss()
        }
        // Builds the notice by appending fixed text around the app name string resource three
        // times; create then applies the result to tv_content.
        SpanUtils.with(tv_content)
            .append("撤销同意隐私政策及用户协议后，将清空当前所有信息并退出应用。如果您撤回对")
            .append(context.getString(R.string.app_name))
            .append("隐私政策的同意，我们将会停止收集您的个人信息，并按照法律规定删除应用所收集的个人信息，但其他法律法规对于个人信息保存期限有明确规定的除外。因为")
            .append(context.getString(R.string.app_name))
            .append("服务的提供依赖于必要的个人信息收集，如您撤销同意，则视为您不同意我们继续向您提供")
            .append(context.getString(R.string.app_name))
            .append("的服务。确定撤销?")
            .create()
    }

    var onClickListen: OnClickListen? = null

    // Only one listener is kept; a later call replaces it.
    fun setSureListen(onClickListen: OnClickListen) {
        this.onClickListen = onClickListen
    }

    interface OnClickListen {
        fun onClickSure()
    }
}
