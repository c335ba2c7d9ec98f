/*
 * Home tab that lists photo effects and starts the camera for the chosen one. Each effect button
 * logs an analytics event, records its index in pos and calls showPopup. showPopup skips straight
 * to the permission check when the effect was unlocked today, and otherwise first shows a dialog
 * offering full use or a trial. The permission step then opens TakeCamActivity with the index as
 * its type extra, or it shows a tip dialog that leads to a retry or to the app settings.
 */
package com.rs.camera.universal.ui.home

import android.Manifest
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.annotation.SuppressLint
import android.content.Intent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.rs.camera.universal.R
import com.rs.camera.universal.dialogutils.QnPermissionsTipDialog
import com.rs.camera.universal.dialogutils.QnUseSpecialEffectDialog
import com.rs.camera.universal.ui.base.BaseFragment
import com.rs.camera.universal.ui.camera.ChoosePictureActivity
import com.rs.camera.universal.ui.camera.TakeCamActivity
import com.rs.camera.universal.util.DateUtil
import com.rs.camera.universal.util.MmkvUtil
import com.rs.camera.universal.util.PermissionUtil
import com.rs.camera.universal.util.RxUtils
import com.rs.camera.universal.util.SharedPreUtils
import com.rs.camera.universal.util.StatusBarUtil
import com.umeng.analytics.MobclickAgent
import java.util.Date
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.internal.functions.Functions

class EffectsFragment : BaseFragment() {
    var isOnclick = false

    override fun setLayoutResId(): Int = R.layout.fragment_effects

    override fun initFView() {
        StatusBarUtil.setPaddingSmart(requireActivity(), requireView().findViewById<LinearLayout>(R.id.home_effects_ll_bg))
        // Each index set in these handlers keys the daily unlock record, configures the effect
        // dialog, and becomes the camera's type extra.
        RxUtils.doubleClick(
            requireView().findViewById<ImageView>(R.id.iv_mhl),
            object : RxUtils.OnEvent {
                override fun onEventClick() {
                    MobclickAgent.onEvent(requireContext(), "rwmh")
                    pos = 1
                    showPopup(pos)
                }
            },
        )
        RxUtils.doubleClick(
            requireView().findViewById<ImageView>(R.id.iv_hbtx),
            object : RxUtils.OnEvent {
                override fun onEventClick() {
                    MobclickAgent.onEvent(requireContext(), "hbss")
                    pos = 2
                    showPopup(pos)
                }
            },
        )
        RxUtils.doubleClick(
            requireView().findViewById<TextView>(R.id.tv_bbfg),
            object : RxUtils.OnEvent {
                override fun onEventClick() {
                    MobclickAgent.onEvent(requireContext(), "fgzh")
                    pos = 4
                    showPopup(pos)
                }
            },
        )

        RxUtils.doubleClick(
            requireView().findViewById<TextView>(R.id.tv_txsczq),
            object : RxUtils.OnEvent {
                override fun onEventClick() {
                    MobclickAgent.onEvent(requireContext(), "txzq")
                    pos = 3
                    showPopup(pos)
                }
            },
        )
        RxUtils.doubleClick(
            requireView().findViewById<TextView>(R.id.tv_txqw),
            object : RxUtils.OnEvent {
                override fun onEventClick() {
                    MobclickAgent.onEvent(requireContext(), "txqw")
                    pos = 6
                    showPopup(pos)
                }
            },
        )
        // This button bypasses the unlock and permission flow and opens the picture chooser
        // directly.
        RxUtils.doubleClick(
            requireView().findViewById<TextView>(R.id.tv_pct),
            object : RxUtils.OnEvent {
                override fun onEventClick() {
                    startActivity(Intent(requireContext(), ChoosePictureActivity::class.java))
                }
            },
        )
    }

    /**
     * Last chosen effect index. The buttons set it before calling showPopup, and the permission
     * callback sets it again to the position that was requested.
     */
    var pos = 1
    fun showPopup(index: Int) {
        // 是否今天解锁
        val unlock_today = MmkvUtil.getLong("home_func_unlock_$index")
        val is_today = DateUtil.isToday(Date(unlock_today))
        if (is_today) {
            checkAndRequestPermission(index, false)
            return
        }
        // Read once when the dialog is built. tryIt increments this local copy and writes it back,
        // so repeated trials from the same dialog keep counting up.
        var tryCount = SharedPreUtils.getInstance()!!.getParam("tryCount", 0) as Int
        qnUseSpecialEffectDialog = QnUseSpecialEffectDialog(requireContext(), index, true, false)
        qnUseSpecialEffectDialog!!.setOnSelectButtonListener(object : QnUseSpecialEffectDialog.OnSelectQuitListener {
            // Confirming passes isShowVideo true, while a trial passes false after bumping the
            // stored try count.
            override fun sure() {
                checkAndRequestPermission(index, true)
            }

            override fun tryIt() {
                tryCount += 1
                SharedPreUtils.getInstance()!!.setParam("tryCount", tryCount)
                checkAndRequestPermission(index, false)
            }
        })
        qnUseSpecialEffectDialog!!.show()
    }

    private var qnPermissionsDialog: QnPermissionsTipDialog? = null
    private var qnUseSpecialEffectDialog: QnUseSpecialEffectDialog? = null

    val permissions =
        arrayOf(
            WRITE_EXTERNAL_STORAGE,
            READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
        )

    /**
     * RxPermissions reports all three permissions as one combined result. Granted leads to
     * toTakeCam. Otherwise the tip dialog appears as kind 1 when the system would still show a
     * rationale, and as kind 2 when it would not.
     */
    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission(
        position: Int,
        isShowVideo: Boolean,
    ) {
        // 仅首次（或在说明弹窗里重试）直接申请权限，之后先检查授权状态
        if (!MmkvUtil.getBoolean("isHomeFragmentReqPer")) {
            // The flag is set before the request. Any later tap without the grant therefore goes
            // to the kind 2 dialog, which opens the settings screen.
            MmkvUtil.set("isHomeFragmentReqPer", true)
            isOnclick = true
            val rxPermissions = RxPermissions(this)
            rxPermissions.requestEachCombined(*permissions) // 权限名称
                .subscribe(
                    { permission -> // 获得权限后的逻辑
                        pos = position
                        if (permission.granted) {
                            toTakeCam(position, isShowVideo)
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            showPermissionDialog(1, position, isShowVideo)
                        } else {
                            showPermissionDialog(2, position, isShowVideo)
                        }
                    },
                    Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer(),
                )
        } else {
            if (PermissionUtil.isGran(permissions, requireContext())) {
                toTakeCam(position, isShowVideo)
            } else {
                showPermissionDialog(2, position, isShowVideo)
            }
        }
    }

    /**
     * kind picks the confirm action. Kind 1 clears the request flag and re-runs the check, so the
     * system prompt appears again; any other kind opens the app settings. One dialog instance is
     * reused, and its listener is replaced on each call so that it captures the latest type and
     * isShowVideo.
     */
    private fun showPermissionDialog(
        kind: Int,
        type: Int,
        isShowVideo: Boolean,
    ) {
        if (qnPermissionsDialog == null) {
            qnPermissionsDialog = QnPermissionsTipDialog(requireContext(), 1)
        }
        qnPermissionsDialog!!.setOnSelectButtonListener(
            object : QnPermissionsTipDialog.OnSelectQuitListener {
                override fun sure() {
                    if (kind == 1) {
                        MmkvUtil.set("isHomeFragmentReqPer", false)
                        checkAndRequestPermission(type, isShowVideo)
                    } else {
                        PermissionUtil.GoToSetting(activity)
                    }
                }
            },
        )
        qnPermissionsDialog!!.show()
    }

    private fun toTakeCam(
        type: Int,
        isShowVideo: Boolean,
    ) {
        // The effect index travels as the type extra, and this screen always sets isTake to true.
        val intent = Intent(requireActivity(), TakeCamActivity::class.java)
        intent.putExtra("type", type)
        intent.putExtra("isTake", true)
        startActivity(intent)
    }

    override fun initFData() {}
}
