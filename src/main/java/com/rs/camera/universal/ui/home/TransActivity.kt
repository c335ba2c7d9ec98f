package com.rs.camera.universal.ui.home

import androidx.appcompat.app.AppCompatActivity

/** A translucent screen over the one below it (its theme, TransTheme, is set in the manifest). */
open class TransActivity : AppCompatActivity()
