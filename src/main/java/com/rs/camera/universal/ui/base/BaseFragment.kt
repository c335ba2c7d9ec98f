/*
 * Base fragment that inflates the subclass layout and defers view and data setup until the first
 * onResume in which the fragment is not hidden, running it once per view lifetime.
 */
package com.rs.camera.universal.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {
    var isLoaded = false

    abstract fun setLayoutResId(): Int

    abstract fun initFView()

    abstract fun initFData()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(setLayoutResId(), container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the flag means a re-created view is set up again on its next visible resume.
        isLoaded = false
    }

    override fun onResume() {
        super.onResume()
        // A fragment that is hidden at resume is skipped, and setup waits for a later onResume
        // that finds it shown.
        if (!isLoaded && !isHidden) {
            onFragmentFirstVisible()
            isLoaded = true
        }
    }

    open fun onFragmentFirstVisible() {
        initFView()
        initFData()
    }
}
