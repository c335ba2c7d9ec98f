/*
 * A modal consent dialog shows a notice with two tappable links, to the privacy policy and the
 * user agreement, and reports the user's choice through an AgreementCallBack. showAgreementDialog
 * creates the dialog for an activity, stores the callback and owner activity, and shows it.
 * onCreate then sets up a full-width window with no title or background and calls initView to
 * build the linked text and wire the two buttons. Agree and cancel each call the callback first
 * and then dismiss. The back key instead finishes the owner activity without calling the callback.
 */
package com.rs.camera.universal.ui.splash

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.rs.camera.universal.R
import com.rs.camera.universal.ui.webview.WebConfig
import com.blankj.utilcode.util.SpanUtils

class AgreementDialog : Dialog {

    constructor(context: Context) : super(context)

    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    /**
     * Both buttons dereference this with !!, so it must be set before the user can tap them.
     */
    var mCallBack: AgreementCallBack? = null


    companion object {

        fun showAgreementDialog(
            activity: Activity?,
            back: AgreementCallBack?,
        ): AgreementDialog? {
            // When activity is null, nothing is created or shown and null is returned.
            val dialog = activity?.let { AgreementDialog(it) }
            if (dialog != null) {
                dialog.setCallBack(back)
                // onKeyDown finishes this owner activity when back is pressed.
                dialog.ownerActivity = activity!!
                dialog.show()
            }
            return dialog
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dlg_agreement)
        // Outside taps do not close the dialog, so it only closes through the two buttons or the
        // back key.
        setCanceledOnTouchOutside(false)
        val window = window
        // The transparent window background lets the layout draw its own background, and the
        // layout parameters give the dialog full width with height fitted to its content.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        initView()
    }

    private fun initView() {
        val tvAgreement = findViewById<TextView>(R.id.tv_agreement)
        // A transparent highlight hides the colour that otherwise flashes behind a tapped link
        // span.
        tvAgreement!!.highlightColor = Color.TRANSPARENT
        // SpanUtils applies each setForegroundColor or setClickSpan to the segment appended just
        // before it, so only the two bracketed titles are coloured and tappable.
        SpanUtils.with(findViewById(R.id.tv_agreement)).append("我们非常重视对个人信息的保护，在您使用我们产品前，请仔细阅读")
            .append("《隐私政策》").setForegroundColor(
            Color.parseColor(
                "#48C9E6"
            )
        )
            .setClickSpan(object : ClickableSpan() {
                // Sets the colour on the paint itself, because ClickableSpan otherwise draws the
                // text in the paint's link colour; the underline marks the text as a link.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#48C9E6") //设置文字颜色
                    ds.isUnderlineText = true //设置下划线

                }

                override fun onClick(widget: View) {
                    Helper.showPrivacy(context)
                }
            })
            .append("和").append("《用户服务协议》").setForegroundColor(
                Color.parseColor(
                    "#48C9E6"
                )
            )
            .setClickSpan(object : ClickableSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#48C9E6") //设置文字颜色
                    ds.isUnderlineText = true //设置下划线

                }

                override fun onClick(widget: View) {
                    Helper.showAgreement(context)
                }
            })
            .append("全部条款。点击\"同意\"视为您已同意上述协议的全部内容。")
            .create()
        // The callback runs before dismiss, so a callback that finishes the activity still sees
        // the dialog open.
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(View.OnClickListener {
            mCallBack!!.onDisagree()
            dismiss()
        })
        findViewById<TextView>(R.id.tv_agree).setOnClickListener(View.OnClickListener {
            mCallBack!!.onAgree()
            dismiss()
        })
    }


    /**
     * Returns true for every key, so no key reaches the default Dialog handling, including cancel
     * on back.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ownerActivity?.finish()
            dismiss()
        }
        return true
    }

    fun setCallBack(callBack: AgreementCallBack?) {
        mCallBack = callBack
    }

    interface AgreementCallBack {
        fun onAgree()
        fun onDisagree()
    }


    /**
     * These are the same key strings that the splash screen uses to store fetched URLs;
     * WebConfig.showWeb receives the key, a title and 1.
     */
    object Helper {
        fun showAgreement(context: Context) {
            WebConfig.showWeb(context, "user_agreement", "用户协议", 1)
        }

        fun showPrivacy(context: Context) {
            WebConfig.showWeb(context, "privacy_agreement", "隐私政策", 1)
        }
    }
}
