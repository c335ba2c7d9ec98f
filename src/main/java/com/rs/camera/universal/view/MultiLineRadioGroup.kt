/*
 * Keeps the RadioButtons of a GridLayout mutually exclusive. A hierarchy listener installed at
 * construction gives each directly added RadioButton an id and a shared checked-change listener.
 * When a button turns on, that listener unchecks the previously recorded button, records the new
 * id and reports it to the optional listener. addView does the same for buttons that are already
 * checked when added.
 */
package com.rs.camera.universal.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.GridLayout
import android.widget.RadioButton

class MultiLineRadioGroup @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : GridLayout(context, attrs, defStyleAttr) {

    /**
     * Id of the checked button, or -1 when none is recorded; writing it directly neither changes
     * any button nor notifies the listener.
     */
    var mCheckedId = -1
    /**
     * Set while the previous button is being unchecked, so the check listener returns at once for
     * that change.
     */
    private var checkingInternally = false

    private val checkListener = CheckedChangeListener()
    private val hierarchyListener = HierarchyChangeListener()

    init {
        // Calls super directly so the listener is in place before any child is added.
        super.setOnHierarchyChangeListener(hierarchyListener)
    }

    // Only allow one RadioButton checked at a time
    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        // A child that arrives checked wins: if id 5 is recorded and a checked button with id 7 is
        // added, button 5 is unchecked and 7 becomes the checked id before the child is attached.
        if (child is RadioButton) {
            if (child.isChecked) {
                checkingInternally = true
                if (mCheckedId != -1) {
                    findViewById<View?>(mCheckedId)?.let {
                        if (it is RadioButton) it.isChecked = false
                    }
                }
                checkingInternally = false
                setCheckedId(child.id)
            }
        }
        // Attaching fires onChildViewAdded, which gives the child an id if it has none and
        // attaches the check listener.
        super.addView(child, index, params)
    }

    fun setOnCheckedChangeListener(listener: OnCheckedIdChangeListener) {
        this.listener = listener
    }

    fun interface OnCheckedIdChangeListener {
        fun onCheckedChanged(group: MultiLineRadioGroup, checkedId: Int)
    }

    private var listener: OnCheckedIdChangeListener? = null

    inner class CheckedChangeListener : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            // Unchecks are ignored; only a button turning on changes the recorded id.
            if (checkingInternally || !isChecked) return
            checkingInternally = true
            if (mCheckedId != -1) {
                findViewById<View?>(mCheckedId)?.let {
                    if (it is RadioButton) it.isChecked = false
                }
            }
            checkingInternally = false
            setCheckedId(buttonView.id)
        }
    }

    inner class HierarchyChangeListener : OnHierarchyChangeListener {
        override fun onChildViewAdded(parent: View, child: View) {
            if (parent == this@MultiLineRadioGroup && child is RadioButton) {
                // A generated id lets findViewById locate this button later when it has to be
                // unchecked.
                if (child.id == -1) {
                    child.id = generateViewId()
                }
                child.setOnCheckedChangeListener(checkListener)
            }
        }
        override fun onChildViewRemoved(parent: View, child: View) {
            if (parent == this@MultiLineRadioGroup && child is RadioButton) {
                // Removing the listener stops a detached button from changing this group's checked
                // id.
                child.setOnCheckedChangeListener(null)
            }
        }
    }

    private fun setCheckedId(newId: Int) {
        // The id is stored before notifying, so the listener already sees the new mCheckedId.
        mCheckedId = newId
        listener?.onCheckedChanged(this, newId)
    }
}
