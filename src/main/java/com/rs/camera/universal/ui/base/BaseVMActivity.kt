/*
 * Creates the view model and registers its observers before super.initActivity runs, so code
 * reached from there can already use mViewModel.
 */
package com.rs.camera.universal.ui.base

import android.os.Bundle
import com.rs.camera.universal.model.base.BaseViewModel

abstract class BaseVMActivity<VM : BaseViewModel> : BaseActivity() {

    lateinit var mViewModel: VM

    abstract fun initVM(): VM

    abstract fun startObserve()

    override fun initActivity(savedInstanceState: Bundle?) {
        mViewModel = initVM()
        startObserve()
        super.initActivity(savedInstanceState)
    }
}
