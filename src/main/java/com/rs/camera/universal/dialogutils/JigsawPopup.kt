/*
 * Shows a small drop-down popup with six checkable options and reports the user's pick as a number
 * from 1 to 6. The constructor inflates the layout, configures the window and wires each option's
 * click handler, so the popup is ready before any other call. The caller registers a CallBack with
 * setCallBack, opens the popup next to an anchor view with showPopupWindow, and can mark the
 * current choice with setDefaultCheck. Tapping an option closes the popup, then passes that
 * option's number to the callback.
 */
package com.rs.camera.universal.dialogutils

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.PopupWindow
import androidx.core.content.ContextCompat

import com.rs.camera.universal.R

class JigsawPopup : PopupWindow {
    /**
     * Root of the inflated layout; it becomes the popup's content view and is the parent searched
     * for the six option views.
     */
    private var recordingView: View? = null
    /**
     * May stay null; a tap then only closes the popup.
     */
    private var callBack:CallBack? = null
    private var popupJigsawOne: CheckedTextView? = null
    private var popupJigsawTwo: CheckedTextView? = null
    private var popupJigsawThree: CheckedTextView? = null
    private var popupJigsawFour: CheckedTextView? = null
    private var popupJigsawFive: CheckedTextView? = null
    private var popupJigsawSix: CheckedTextView? = null


    /**
     * Receives the number of the tapped option, 1 for popupJigsawOne through 6 for popupJigsawSix.
     */
    interface CallBack{
        fun onClick(index:Int)
    }

    /**
     * Everything is set up in init here, so setCallBack and setDefaultCheck act on views that
     * already exist.
     */
    constructor(ctx: Context) : super(ctx) {
        init(ctx)
    }

    fun setCallBack(callBack: CallBack) {
        this.callBack = callBack
    }

    /**
     * Inflates the layout with no parent, so the popup's own WRAP_CONTENT width and height set its
     * size.
     */
    private fun init(context: Context) {
        val inflater = LayoutInflater.from(context)
        recordingView = inflater.inflate(R.layout.jigsaw_popup, null, false)
        contentView = recordingView
        animationStyle = android.R.style.Animation_Dialog
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Focusable and outside-touchable together let a tap outside the popup or the back key
        // close it.
        isTouchable = true
        isFocusable = true
        isOutsideTouchable = true
        // The background drawable is set along with the outside-touch flag, which older platform
        // versions need before outside taps dismiss a popup.
        setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_album))
        // The casts are nullable, so a missing id leaves that field null and its later calls
        // become no-ops.
        popupJigsawOne = recordingView?.findViewById(R.id.popup_jigsaw_one) as CheckedTextView?
        popupJigsawTwo = recordingView?.findViewById(R.id.popup_jigsaw_two) as CheckedTextView?
        popupJigsawThree = recordingView?.findViewById(R.id.popup_jigsaw_three) as CheckedTextView?
        popupJigsawFour = recordingView?.findViewById(R.id.popup_jigsaw_four) as CheckedTextView?
        popupJigsawFive = recordingView?.findViewById(R.id.popup_jigsaw_five) as CheckedTextView?
        popupJigsawSix = recordingView?.findViewById(R.id.popup_jigsaw_six) as CheckedTextView?
        popupJigsawOne?.setOnClickListener(){
            // Dismissing before the callback means the popup is already closed when the receiver
            // reacts, even if the callback opens another window.
            dismiss()
            callBack?.onClick(1)
        }
        popupJigsawTwo?.setOnClickListener(){
            dismiss()
            callBack?.onClick(2)
        }
        popupJigsawThree?.setOnClickListener(){
            dismiss()
            callBack?.onClick(3)
        }
        popupJigsawFour?.setOnClickListener(){
            dismiss()
            callBack?.onClick(4)
        }
        popupJigsawFive?.setOnClickListener(){
            dismiss()
            callBack?.onClick(5)
        }
        popupJigsawSix?.setOnClickListener(){
            dismiss()
            callBack?.onClick(6)
        }

    }

    /**
     * Calls made while the popup is showing are ignored, so repeated taps on the anchor do not
     * stack popups.
     */
    public fun showPopupWindow(parent: View) {
        if (!this.isShowing) {
            // showAsDropDown puts the popup's top at the anchor's bottom plus the y offset.
            // Subtracting parent.height moves it up to the anchor's top edge, and the extra -10
            // puts it 10 px above that. For example, a 120 px tall anchor gives a y offset of
            // -130. The x offset shifts it 10 px left.
            showAsDropDown(parent, -10, -parent.height-10)
        }
    }

    /**
     * Checks exactly one option and unchecks the other five, so only one choice ever looks
     * selected.
     */
    public fun setDefaultCheck(index:Int){
        // Any index outside 1..6 matches no branch and leaves every check state as it was.
        when(index){
            1->{
                popupJigsawOne?.isChecked = true
                popupJigsawTwo?.isChecked = false
                popupJigsawThree?.isChecked = false
                popupJigsawFour?.isChecked = false
                popupJigsawFive?.isChecked = false
                popupJigsawSix?.isChecked = false
            }
            2->{
                popupJigsawOne?.isChecked = false
                popupJigsawTwo?.isChecked = true
                popupJigsawThree?.isChecked = false
                popupJigsawFour?.isChecked = false
                popupJigsawFive?.isChecked = false
                popupJigsawSix?.isChecked = false
            }
            3->{
                popupJigsawOne?.isChecked = false
                popupJigsawTwo?.isChecked = false
                popupJigsawThree?.isChecked = true
                popupJigsawFour?.isChecked = false
                popupJigsawFive?.isChecked = false
                popupJigsawSix?.isChecked = false
            }
            4->{
                popupJigsawOne?.isChecked = false
                popupJigsawTwo?.isChecked = false
                popupJigsawThree?.isChecked = false
                popupJigsawFour?.isChecked = true
                popupJigsawFive?.isChecked = false
                popupJigsawSix?.isChecked = false
            }
            5->{
                popupJigsawOne?.isChecked = false
                popupJigsawTwo?.isChecked = false
                popupJigsawThree?.isChecked = false
                popupJigsawFour?.isChecked = false
                popupJigsawFive?.isChecked = true
                popupJigsawSix?.isChecked = false
            }
            6->{
                popupJigsawOne?.isChecked = false
                popupJigsawTwo?.isChecked = false
                popupJigsawThree?.isChecked = false
                popupJigsawFour?.isChecked = false
                popupJigsawFive?.isChecked = false
                popupJigsawSix?.isChecked = true
            }
        }
    }
}
