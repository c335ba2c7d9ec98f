/*
 * A splash screen keeps the user from reaching MainActivity until consent is stored, and meanwhile
 * fetches agreement URLs in the background. initV starts that fetch, then moves on at once if the
 * "agreement_status" flag in the "app_config" preferences is true, or shows AgreementDialog
 * otherwise. Agreeing stores the flag, calls MApplication.initUmeng and moves on. Disagreeing
 * finishes the screen. next posts mGoMainTask on mHandler with a delay, and onDestroy clears
 * pending posts so the switch to MainActivity cannot fire after the activity is gone.
 */
package com.rs.camera.universal.ui.splash

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import com.rs.camera.universal.R
import com.rs.camera.universal.dialogutils.PermissionDialog
import com.rs.camera.universal.global.MApplication
import com.rs.camera.universal.net.NEW_URL
import com.rs.camera.universal.net.RetrofitClient
import com.rs.camera.universal.ui.base.BaseActivity
import com.rs.camera.universal.ui.home.MainActivity
import com.rs.camera.universal.util.MmkvUtil
import com.blankj.utilcode.util.SPUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SplashActivityZs : BaseActivity() {

    override fun initV(bundle: Bundle?) {
        // The fetch is not awaited, so the dialog's links can be tapped before any URL has been
        // stored.
        getAgreementList()
        // The default of false means a first launch, with nothing stored, always shows the dialog.
        if (SPUtils.getInstance("app_config").getBoolean("agreement_status",false)){
               next()
        }else{
            AgreementDialog.showAgreementDialog(this,
                object : AgreementDialog.AgreementCallBack {
                    override fun onAgree() {
                        SPUtils.getInstance("app_config").put("agreement_status",true)
                        (MApplication.instance as MApplication).initUmeng()
                        next()
                    }

                    override fun onDisagree() {
                        finish()
                    }
                })
        }

    }

    override fun initD() {

    }

    fun next() {
        if (permissionDialog != null) permissionDialog!!.dismiss()
        // The delay is 4000 ms, so after consent, or on a launch with the flag already set, the
        // splash stays for 4 seconds before MainActivity opens.
        mHandler.postDelayed(mGoMainTask, 4000)
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_splash_zs
    }

    val mHandler: Handler = Handler()
    val mGoMainTask: Runnable = Runnable {
        val intent = Intent(this@SplashActivityZs, MainActivity::class.java)
        // CLEAR_TOP, together with finish() afterwards, keeps the splash out of the back stack
        // once the main screen opens.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }


    var permissionDialog: PermissionDialog? = null



    @SuppressLint("MissingSuperCall")
    override fun onDestroy() {
        super.onDestroy()
        // A null token removes every pending runnable on this handler, including mGoMainTask.
        mHandler.removeCallbacksAndMessages(null)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is consumed so it cannot leave the splash; all other keys go to the default
        // handling.
        if (event!!.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }

        return super.onKeyDown(keyCode, event)
    }

    private fun getAgreementList() {
        // This scope is not tied to the activity's lifecycle, so the request keeps running after
        // the activity finishes.
        CoroutineScope(Dispatchers.IO).launch {
            // Any exception is swallowed; keys already written before the failure stay written.
            try {
                val service = RetrofitClient(NEW_URL).service
                // 请求数据
                val result = service.getAgreementConfig()
                result.apply {
                    // Responses with a code other than 200, or with null data, write nothing.
                    if (code == 200) {
                        if (data != null) {
                            // Each item's protocolType picks a key: 1 gives privacy_agreement, 2
                            // gives user_agreement, 7 gives sdk_list_agreement and 8 gives
                            // detailed_list_agreement. Other types, and null items, are skipped.
                            // If two items share type 1, the later item's URL overwrites the
                            // earlier one.
                            data?.forEach { item ->
                                if (item?.protocolType != null && item?.protocolType == 1) {
                                    MmkvUtil.set(
                                        "privacy_agreement",
                                        item.protocolUrl
                                    )
                                }
                                if (item?.protocolType != null && item?.protocolType == 2) {
                                    MmkvUtil.set(
                                        "user_agreement",
                                        item.protocolUrl)
                                }
                                if (item?.protocolType != null && item?.protocolType == 7) {
                                    MmkvUtil.set(
                                        "sdk_list_agreement",
                                        item.protocolUrl
                                    )
                                }
                                if (item?.protocolType != null && item?.protocolType == 8) {
                                    MmkvUtil.set(
                                        "detailed_list_agreement",
                                        item.protocolUrl
                                    )
                                }

                            }


                        }
                    }
                }
            } catch (e: Exception) {
                // 异常处理
            }
        }
    }
}
