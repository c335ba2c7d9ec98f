package com.rs.camera.universal.ui

import android.os.Looper
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.rs.camera.universal.AppTest
import com.rs.camera.universal.R
import com.rs.camera.universal.dialogutils.DeleteDialog
import com.rs.camera.universal.ui.mine.SettingActivity
import com.rs.camera.universal.util.MmkvUtil
import com.rs.camera.universal.util.SharedPreUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class SettingsTest : AppTest() {

    private fun latestDialogText(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id)

    @Test
    fun cancellingTheAccountWipesLocalDataAndClosesTheApp() {
        MmkvUtil.set("person_p", true)
        MmkvUtil.set("permission", 5L)
        SPUtils.getInstance("app_config").put("agreement_status", true)
        SharedPreUtils.getInstance().setDataList("bills", listOf("早餐"))
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        settings.findViewById<android.view.View>(R.id.rl_delete).performClick()
        assertEquals("注销提示", latestDialogText(R.id.tv_title).text.toString())
        latestDialogText(R.id.tv_sure).performClick()
        assertTrue(ShadowDialog.getLatestDialog() is DeleteDialog)
        assertEquals("确认注销", latestDialogText(R.id.tv_title).text.toString())
        latestDialogText(R.id.tv_sure).performClick()
        assertEquals("已注销，3s后将自动退出应用", ShadowToast.getTextOfLatestToast())
        assertTrue(MmkvUtil.getBoolean("person_p"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertFalse(MmkvUtil.getBoolean("person_p"))
        assertEquals(0L, MmkvUtil.getLong("permission"))
        assertFalse(SPUtils.getInstance("app_config").getBoolean("agreement_status", true))
        assertTrue(SharedPreUtils.getInstance().getDataList<String>("bills").isEmpty())
        assertTrue(settings.isFinishing)
    }
}
