/*
 * An account-cancellation dialog shown at 0.8 width scale with no enter or exit animation; step
 * picks one of two texts, and confirm notifies the registered listener before dismissing.
 */
package com.rs.camera.universal.dialogutils

import android.animation.AnimatorSet
import android.content.Context
import android.text.Html
import com.rs.camera.universal.R
import common.extensions.bindClick
import kotlinx.android.synthetic.main.dialog_delete.*

/**
 * Define : 注销弹框
 */
class DeleteDialog(context: Context, var step: Int) : WmBaseDialog(context) {

    override fun getContentViewId(): Int {
        return R.layout.dialog_delete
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
        // Step 1 shows the delete-confirmation wording; any other value shows the introductory
        // notice, each with its key phrase coloured red through HTML.
        if (step == 1) {
            tv_sure.text = "确定"
            tv_title.text = "确认注销"
            tv_content.text = Html.fromHtml("我们将<font color=\"#FF3E3E\">彻底删除你的相关信息</font>，一旦删除将不可恢复，请确认是否注销")
        } else {
            tv_sure.text = "注销"
            tv_title.text = "注销提示"
            tv_content.text =
                Html.fromHtml("注销账号是<font color=\"#FF3E3E\">不可恢复的操作，</font>操作之前请确认与账号相关的服务均可进行妥善处理")
        }
        tv_sure.bindClick {
            // The listener is optional; with none set, confirm only dismisses.
            onClickListen?.onClickAgree()
            dismiss()
        }
        tv_cancel.bindClick {
            dismiss()
        }
    }

    var onClickListen: OnClickListen? = null

    // Replaces any earlier listener.
    fun setSureListen(onClickListen: OnClickListen) {
        this.onClickListen = onClickListen
    }

    interface OnClickListen {
        fun onClickAgree()
    }
}
