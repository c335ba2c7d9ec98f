/*
 * Builds the settings screen. initV wires the rows through RxUtils.doubleClick to open the about,
 * feedback and web agreement pages, ask the view model for update info, or open the account
 * dialogs. startObserve takes the update result and shows either a new-version dialog or an
 * up-to-date toast. The unregister flow, through two dialogs, and the delete-user flow both end by
 * posting clearDataAndExitTask on exitHandler with a 3000 ms delay. That task wipes the stored
 * settings and pops every activity.
 */
package com.rs.camera.universal.ui.mine

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.google.gson.Gson
import com.rs.camera.universal.R
import com.rs.camera.universal.bean.QnUpdateInfoBean
import com.rs.camera.universal.bean.QnUpdateRequest
import com.rs.camera.universal.dialogutils.DeleteDialog
import com.rs.camera.universal.dialogutils.DeleteUserDialog
import com.rs.camera.universal.dialogutils.QnNewVersionDialog
import com.rs.camera.universal.model.MainViewModel
import com.rs.camera.universal.ui.base.BaseVMActivity
import com.rs.camera.universal.ui.webview.WebConfig
import com.rs.camera.universal.util.ActivityUtil
import com.rs.camera.universal.util.VersionUtils
import com.blankj.utilcode.util.AppUtils
import com.rs.camera.universal.util.ChannelUtil
import com.blankj.utilcode.util.DeviceUtils
import com.rs.camera.universal.util.MmkvUtil
import com.rs.camera.universal.util.RxUtils
import com.blankj.utilcode.util.SPUtils
import com.rs.camera.universal.util.SharedPreUtils
import com.rs.camera.universal.util.StatusBarUtil
import com.blankj.utilcode.util.ToastUtils
import org.jetbrains.anko.internals.AnkoInternals
import kotlinx.android.synthetic.main.activity_setting.*
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * des:设置页面
 */
class SettingActivity : BaseVMActivity<MainViewModel>() {
    override fun setLayoutId() = R.layout.activity_setting
    var deleteUserDialog: DeleteUserDialog? = null
    var manufacturer: String? = null
    var notificationEnabled = false

    var unRegistAccountDialog: DeleteDialog? = null
    var unRegistAccountDialogTwo: DeleteDialog? = null
    var versionDialogQn: QnNewVersionDialog? = null

    override fun initD() {}

    override fun initVM(): MainViewModel {
        return getViewModel()
    }

    override fun initV(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, rl_pro_top)
        StatusBarUtil.darkMode(this)
        // The label is the installed version name with "V " in front, for example "V 1.2.0" for
        // version name 1.2.0.
        tv_version.text = "V ${AppUtils.getAppVersionName()}"
        manufacturer = DeviceUtils.getManufacturer()
        RxUtils.doubleClick(rl_about, object : RxUtils.OnEvent {
            override fun onEventClick() {
                AnkoInternals.internalStartActivity(this@SettingActivity, AboutUsActivity::class.java, emptyArray())
            }

        })
        // The switch mirrors the MMKV key person_p. It is read once here, written on every change,
        // and set back to false by clearDataAndExitTask.
        cb_switch.isChecked = MmkvUtil.getBoolean("person_p")
        cb_switch.setOnCheckedChangeListener { buttonView, isChecked ->
            MmkvUtil.set("person_p", isChecked)
        }
        RxUtils.doubleClick(rl_ys, object : RxUtils.OnEvent {
            override fun onEventClick() {
                // The privacy and user agreement pages pass 0 as a fourth argument, while the SDK
                // list and information list pages below leave it out.
                WebConfig.showWeb(
                    this@SettingActivity,
                    "privacy_agreement", "隐私政策", 0
                )
            }
        })

        RxUtils.doubleClick(rl_xy, object : RxUtils.OnEvent {
            override fun onEventClick() {

                WebConfig.showWeb(
                    this@SettingActivity,
                    "user_agreement", "用户协议", 0
                )
            }
        })
        RxUtils.doubleClick(rl_fb, object : RxUtils.OnEvent {
            override fun onEventClick() {
                AnkoInternals.internalStartActivity(this@SettingActivity, FeedbackActivity::class.java, emptyArray())
            }
        })
        RxUtils.doubleClick(iv_back, object : RxUtils.OnEvent {
            override fun onEventClick() {
                finish()
            }
        })
        RxUtils.doubleClick(rl_update, object : RxUtils.OnEvent {
            override fun onEventClick() {
                // A new request is built on each click. The answer comes back later through
                // updateResult in startObserve, so the click itself shows nothing.
                var request = QnUpdateRequest()
                request.appSource = "qnzx"
                request.channelName = ChannelUtil.getChannel(this@SettingActivity)
                request.configKey = "version_message_info"
                mViewModel!!.getMainUpdate(request)
            }
        })
        RxUtils.doubleClick(rl_delete, object : RxUtils.OnEvent {
            override fun onEventClick() {
                // The dialog is created on the first click and reused after that, but its listener
                // is set again each time. Confirming hands control to
                // SettingActivityUnregisterListener and then to showUnRegistAccoutTwo.
                if (unRegistAccountDialog == null) {
                    unRegistAccountDialog = DeleteDialog(this@SettingActivity, 0)
                }
                unRegistAccountDialog!!.setSureListen(SettingActivityUnregisterListener(this@SettingActivity))
                unRegistAccountDialog!!.show()
            }
        })
        RxUtils.doubleClick(rl_delete_user, object : RxUtils.OnEvent {
            override fun onEventClick() {
                // This dialog is also created once and reused. Confirming goes through
                // SettingActivityDeleteUserListener, which posts the exit task.
                if (deleteUserDialog == null) {
                    deleteUserDialog = DeleteUserDialog(this@SettingActivity)
                }
                deleteUserDialog!!.setSureListen(SettingActivityDeleteUserListener(this@SettingActivity))
                deleteUserDialog!!.show()
            }
        })
        RxUtils.doubleClick(rl_sdk, object : RxUtils.OnEvent {
            override fun onEventClick() {
                WebConfig.showWeb(
                    this@SettingActivity,
                    "sdk_list_agreement", "第三方SDK列表"
                )
            }
        })
        RxUtils.doubleClick(rl_detailed, object : RxUtils.OnEvent {
            override fun onEventClick() {
                WebConfig.showWeb(
                    this@SettingActivity,
                    "detailed_list_agreement", "收集个人信息明示清单"
                )
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing null removes every callback and message queued on mHandler, not only those tied
        // to one token.
        mHandler.removeCallbacksAndMessages(null)
    }


    var flag = false
    val REQUEST_NOTIFA = 1
    val REQUEST_BACKRUN = 2
    val REQUEST_CODE_SET_WALLPAPER = 3

    val RESULT_ACTION_USAGE_ACCESS_SETTINGS = 4

    /**
     * Both handlers are bound to the main looper, so clearDataAndExitTask and any other posted
     * work run on the UI thread.
     */
    val mHandler = Handler(Looper.getMainLooper())
    var exitHandler = Handler(Looper.getMainLooper())


    /**
     * 清理数据并关闭所有页面
     */
    val clearDataAndExitTask = Runnable {
        // Removing all other queued callbacks first stops a task posted twice from running twice.
        // For example, if the user confirms at 0 s and again at 1 s, the run at 3 s removes the
        // one due at 4 s.
        exitHandler.removeCallbacksAndMessages(null)

        // The steps reset the permission value to 0L, agreement_status in the app_config
        // preferences to false and person_p to false. They then wipe all SharedPreUtils data, and
        // only after that pop the activities.
        MmkvUtil.set("permission", 0L)
        SPUtils.getInstance("app_config").put("agreement_status", false)
        MmkvUtil.set("person_p", false)
        SharedPreUtils.getInstance().clearAllData()
        ActivityUtil.getInstance().popAllActivity()

    }


    /**
     * This is the second unregister confirmation, reached from SettingActivityUnregisterListener.
     * It uses DeleteDialog type 1 where the first step uses 0, and it is created lazily and then
     * reused.
     */
    fun showUnRegistAccoutTwo() {
        if (unRegistAccountDialogTwo == null) {
            this.unRegistAccountDialogTwo = DeleteDialog(this, 1)
        }
        this.unRegistAccountDialogTwo!!.setSureListen(object : DeleteDialog.OnClickListen {
            override fun onClickAgree() {
                Toast.makeText(this@SettingActivity, "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                // The 3000 ms delay matches the "3s" promised in the toast. After it, the task
                // clears the data and closes all activities.
                exitHandler.postDelayed(clearDataAndExitTask, 3000)
            }
        })
        unRegistAccountDialogTwo!!.show()
    }

    override fun startObserve() {
        mViewModel?.apply {
            // configValue is parsed by Gson into QnUpdateInfoBean before status is checked. Only
            // status 1 leads to a version comparison, and any other status shows the up-to-date
            // toast.
            updateResult.observe(this@SettingActivity){ bean ->
                val mUpdateBean=Gson().fromJson<QnUpdateInfoBean>(bean.configValue, QnUpdateInfoBean::class.java)
                if (bean.status==1){


                    if (mUpdateBean==null||mUpdateBean.versionId==null){
                    }else{
                        // When VersionUtils.isUpdate returns true for the installed version name
                        // against versionId, the dialog gets the body, download URL and mustUpdate
                        // values, with a null in any of them replaced by "".
                        if (VersionUtils.isUpdate(AppUtils.getAppVersionName(),mUpdateBean.versionId!!)){
                            versionDialogQn= QnNewVersionDialog(
                                this@SettingActivity,
                                mUpdateBean.versionId!!, mUpdateBean.versionBody ?: "", mUpdateBean.downloadUrl ?: "",mUpdateBean.mustUpdate ?: "")
                            versionDialogQn!!.show()
                        }else {
                            ToastUtils.showShort("您已是最新版本")
                        }



                    }

                }else{
                    ToastUtils.showShort("您已是最新版本")
                }
            }
        }


    }

}
