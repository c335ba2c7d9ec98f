/*
 * Collects a feedback message and an 11-digit mobile number, tags them with a category picked in a
 * radio group, and hands a Feedback object to FeedbackViewModel for submission. initV wires every
 * listener: the radio listener writes feedbackType, and the commit listener reads it when building
 * the Feedback. startObserve watches feedbackResult, shows each emitted value as a toast and
 * closes the screen. A contact dialog is created on first use and kept in mDialog. It lets the
 * user copy a fixed string to the clipboard.
 */
package com.rs.camera.universal.ui.mine

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import com.rs.camera.universal.R
import com.rs.camera.universal.bean.Feedback
import com.rs.camera.universal.model.FeedbackViewModel
import com.rs.camera.universal.ui.base.BaseVMActivity
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.rs.camera.universal.util.StatusBarUtil
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils

import java.util.regex.Pattern

import org.koin.androidx.viewmodel.ext.android.getViewModel

class FeedbackActivity : BaseVMActivity<FeedbackViewModel>() {
    override fun setLayoutId() = R.layout.activity_feedback
    override fun initD() {}
    /**
     * Category code sent with the feedback: 1, 2, 3 or 99, set by the radio listener. It starts at
     * 1, the rb_jy value, so a commit made before any radio change sends 1.
     */
    var feedbackType = 1
    override fun initVM(): FeedbackViewModel = getViewModel()
    override fun initV(bundle: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<ConstraintLayout>(R.id.rl_top))
        StatusBarUtil.darkMode(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<EditText>(R.id.et_idea).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(
                charSequence: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            // The check reads the field again rather than charSequence. It only shows a toast,
            // once for each change while the text holds 200 or more characters, and it does not
            // alter the text.
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                if (findViewById<EditText>(R.id.et_idea).text.length>=200){
                    ToastUtils.showShort("已达到最大输入限制")
                }
            }

            override fun afterTextChanged(editable: Editable) {

            }
        })
        findViewById<EditText>(R.id.et_phone).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(
                charSequence: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable) {

            }
        })
        // Each branch stores its category code and recolours all four buttons, so only the checked
        // one uses feedback_type_checked. A checkedId outside these four leaves both feedbackType
        // and the colours as they were.
        findViewById<RadioGroup>(R.id.rg_feedback)
            .setOnCheckedChangeListener { _, checkedId ->
                when (checkedId) {
                    R.id.rb_jy -> {
                        feedbackType = 1
                        findViewById<RadioButton>(R.id.rb_jy)
                            .setTextColor(resources.getColor(R.color.feedback_type_checked))
                        findViewById<RadioButton>(R.id.rb_ts)
                            .setTextColor(resources.getColor(R.color.feedback_type_normal))
                        findViewById<RadioButton>(R.id.rb_gz)
                            .setTextColor(resources.getColor(R.color.feedback_type_normal))
                        findViewById<RadioButton>(R.id.rb_qt)
                            .setTextColor(resources.getColor(R.color.feedback_type_normal))
                    }

                    R.id.rb_ts -> {
                        feedbackType = 2
                        findViewById<RadioButton>(R.id.rb_jy)
                            .setTextColor(resources.getColor(R.color.feedback_type_normal))
                        findViewById<RadioButton>(R.id.rb_ts)
                            .setTextColor(resources.getColor(R.color.feedback_type_checked))
                        findViewById<RadioButton>(R.id.rb_gz)
                            .setTextColor(resources.getColor(R.color.feedback_type_normal))
                        findViewById<RadioButton>(R.id.rb_qt)
                            .setTextColor(resources.getColor(R.color.feedback_type_normal))
                    }

                    R.id.rb_gz -> {
                        feedbackType = 3
                        findViewById<RadioButton>(R.id.rb_jy)
                            .setTextColor(resources.getColor(R.color.feedback_type_normal))
                        findViewById<RadioButton>(R.id.rb_ts)
                            .setTextColor(resources.getColor(R.color.feedback_type_normal))
                        findViewById<RadioButton>(R.id.rb_gz)
                            .setTextColor(resources.getColor(R.color.feedback_type_checked))
                        findViewById<RadioButton>(R.id.rb_qt)
                            .setTextColor(resources.getColor(R.color.feedback_type_normal))
                    }

                    R.id.rb_qt -> {
                        // The last option maps to 99, not 4, so any code that reads feedbackType
                        // must expect this gap.
                        feedbackType = 99
                        findViewById<RadioButton>(R.id.rb_jy)
                            .setTextColor(resources.getColor(R.color.feedback_type_normal))
                        findViewById<RadioButton>(R.id.rb_ts)
                            .setTextColor(resources.getColor(R.color.feedback_type_normal))
                        findViewById<RadioButton>(R.id.rb_gz)
                            .setTextColor(resources.getColor(R.color.feedback_type_normal))
                        findViewById<RadioButton>(R.id.rb_qt)
                            .setTextColor(resources.getColor(R.color.feedback_type_checked))
                    }
                }
            }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_commit).setOnClickListener {
            // First gate: the raw phone text, untrimmed, must be exactly 11 characters and pass
            // isMobileNO. Otherwise the user gets a toast and the handler returns before the
            // content is checked.
            if (findViewById<EditText>(R.id.et_phone).text.toString().length!=11 ||
                !isMobileNO(findViewById<EditText>(R.id.et_phone).text.toString())){
                ToastUtils.showShort("请输入正确的手机号码")
                return@setOnClickListener
            }
            // Trimming drops every leading and trailing char with code at or below a space, which
            // covers control characters too. Content of "  \n" trims to "" and is refused with a
            // toast.
            if (StringUtils.isEmpty(findViewById<EditText>(R.id.et_idea)
                    .text.toString().trim { it <= ' ' })||StringUtils.isEmpty(
                    findViewById<EditText>(R.id.et_phone).text.toString().trim { it <= ' ' })
                ||findViewById<EditText>(R.id.et_phone).text.toString().length!=11){
                ToastUtils.showShort("反馈内容或者联系人不能为空")
            }else{
                // Only input that passes both checks reaches here. Content and contact are stored
                // trimmed, alongside the app version, a device id and the category code current at
                // the time of the click.
                val feedback = Feedback()
                feedback.appSource = "qnzx"
                feedback.appVersion = AppUtils.getAppVersionName()
                feedback.deviceId = DeviceUtils.getUniqueDeviceId()
                feedback.content = findViewById<EditText>(R.id.et_idea)
                    .text.toString().trim { it <= ' ' }
                feedback.contactInformation = findViewById<EditText>(R.id.et_phone)
                    .text.toString().trim { it <= ' ' }
                feedback.feedbackType = feedbackType
                // Nothing is shown here on success. The outcome comes back through feedbackResult,
                // handled in startObserve.
                mViewModel.submitFeedback(feedback)
            }
        }
        findViewById<TextView>(R.id.tv_lxkf).setOnClickListener { showContact() }
    }
    private var mDialog: Dialog? = null
    /**
     * The Dialog instance is reused, but the content view and both click listeners are set again
     * on every call. Each opening therefore works on freshly inflated views.
     */
    private fun  showContact(){
        if (mDialog==null){
            mDialog = Dialog(this, R.style.ContactDialog);
        }
        // The `!!` holds because the branch above always assigns mDialog when it is null.
        mDialog!!.setContentView(R.layout.dialog_contact);
        mDialog!!.findViewById<View>(R.id.idIvClose).setOnClickListener {
            mDialog!!.dismiss()
        }
        mDialog!!.findViewById<View>(R.id.idContact).setOnClickListener {
            // 复制QQ号到剪切板
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The clipboard gets the literal text with the label "Label". The toast after it
            // confirms the copy without checking the clipboard.
            val clip = ClipData.newPlainText("Label", "123456789")
            clipboard.setPrimaryClip(clip)
            Toast.makeText(application,"复制成功",Toast.LENGTH_SHORT).show()
        }
        mDialog!!.setCanceledOnTouchOutside(true); // 点击Dialog外部区域时关闭
        mDialog!!.show()
    }
    /**
     * 验证手机格式
     */
    fun isMobileNO(mobiles: String?): Boolean {
        var flag = false
        try {
            // The pattern needs a leading 1, then one digit from 3 to 9, then nine more digits: 11
            // in all. For example, "13912345678" matches, but "12912345678" fails on its second
            // digit.
            val regex = "^1[3-9]\\d{9}\$"
            val p = Pattern.compile(regex)
            // A null argument makes matcher throw a NullPointerException. The empty catch swallows
            // it, so flag stays false and null counts as invalid.
            val m = p.matcher(mobiles)
            flag = m.matches()
        } catch (e: Exception) {}
        return flag
    }
    override fun startObserve() {
        // Any emitted value is toasted and then closes the activity. The screen therefore finishes
        // after every result, whatever message it carries.
        mViewModel.feedbackResult.observe(this){
            ToastUtils.showShort(it)
            finish()
        }
    }
}
