/*
 * Delegated Int property that, after every assignment, sets the flash icon on the activity's
 * iv_light view: only ImageCapture.FLASH_MODE_ON shows the "on" icon, and every other mode, auto
 * included, shows the "off" icon.
 */
package com.rs.camera.universal.ui.camera

import android.widget.ImageView
import androidx.camera.core.ImageCapture
import com.rs.camera.universal.R
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class FlashIconDelegate(
    initialValue: Int,
    private val activity: TakeCamActivity,
) : ObservableProperty<Int>(initialValue) {
    override fun afterChange(
        property: KProperty<*>,
        oldValue: Int,
        newValue: Int,
    ) {
        activity.findViewById<ImageView>(R.id.iv_light).setImageResource(
            if (newValue == ImageCapture.FLASH_MODE_ON) R.mipmap.icon_flash_on else R.mipmap.icon_flash_off,
        )
    }
}
