package com.rs.camera.universal

import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.util.Size
import org.junit.After
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.StreamConfigurationMapBuilder

/** Robolectric test whose application (MApplication) starts Koin anew for each test. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @After
    fun stopApp() {
        // Koin is started by the application for each test; stopping it here lets the next test
        // start it again instead of failing on a context that already exists.
        stopKoin()
    }

    /** The device gets one back camera ("0") with these output sizes; no frames arrive under Robolectric. */
    protected fun oneBackCamera(vararg sizes: Size, flash: Boolean = false) {
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        // HAL formats: 0x21 BLOB (JPEG), 0x22 implementation-defined (PRIVATE), 0x23 YCbCr_420_888
        val map = StreamConfigurationMapBuilder.newBuilder().apply {
            // Each size is offered in all three formats, so the sizes are found whichever stream
            // format is asked for.
            for (format in 0x21..0x23) for (size in sizes) addOutputSize(format, size)
        }.build()
        shadowOf(characteristics).apply {
            set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK)
            set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, map)
            set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED)
            set(CameraCharacteristics.SENSOR_ORIENTATION, 90)
            // Without flash the key is left unset, not set to false.
            if (flash) set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true)
        }
        // Adds camera "0" on every call, so a test should call this once.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(CameraManager::class.java)).addCamera("0", characteristics)
    }
}
