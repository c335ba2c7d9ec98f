/*
 * Updates the camera screen after a photo has been saved. For a single photo it shows the result;
 * for a collage it puts the photo in the next slot and moves the live preview onto the slot after
 * it. The Runnable reads the hosting PhotographFragment's photographType to choose the layout. It
 * reads currentPhotographNumber as the count of slots already filled, adds one per call and wraps
 * the count to 0 once the last slot of the layout is filled. Slot geometry comes from
 * fragment.cameraSize and is written into fragment.layoutParams (width, height, gravity,
 * topMargin), so each call depends on the counter and params the previous call of the same type
 * left behind. While collage slots remain, the switch button stays visible and upload stays
 * hidden; on the last slot, and always for type 0, capture and preview are hidden and upload is
 * shown.
 */
package com.rs.camera.universal.ui.home

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.camera.view.PreviewView

import com.bumptech.glide.Glide
import com.rs.camera.universal.R

/** 保存图像后更新图像 */
class PhotographFragmentShowTakenPicture(private val fragment: PhotographFragment) : Runnable {

    /**
     * Does all its work synchronously and only on views, so it has to run on the thread that owns
     * the fragment's views. Each call consumes exactly one saved photo: fragment.savedUri is read
     * once, by the Glide load of whichever branch matches, and the counter and params it writes
     * are what the next call reads.
     */
    override fun run() {
        // A fragment with no view gets no update at all and its counter stays unchanged. Every
        // later fragment.view!! relies on this check, since nothing in this synchronous method
        // clears the view in between.
        if (fragment.view == null) return
        // Hidden for every photographType, including values the when below does not handle; for
        // such a value this is the only change made.
        fragment.view!!.findViewById<LinearLayout>(R.id.home_camera_left_all)
            .visibility = View.GONE
        // 根据拼图类型将照片显示到对应位置，并调整下一张的布局参数
        when (fragment.photographType) {
            // Single-photo mode: no slot counter or layout params are touched. The saved picture
            // is shown in home_camera_image_show and the screen goes straight to its finished
            // state.
            0 -> {
                // The only branch that sets currentViewState to 1; every collage type below sets
                // 3.
                fragment.currentViewState = 1
                // Glide loads asynchronously, so the picture appears after run has returned.
                // requireActivity throws IllegalStateException if the fragment is no longer
                // attached to an activity.
                Glide.with(fragment.requireActivity()).load(fragment.savedUri)
                    .into(fragment.view!!.findViewById<ImageView>(R.id.home_camera_image_show))
                fragment.view!!.findViewById<ImageView>(R.id.home_camera_image_mine)
                    .visibility = View.GONE
                fragment.view!!.findViewById<TextView>(R.id.home_camera_image_proportion)
                    .visibility = View.GONE
                fragment.view!!.findViewById<ImageView>(R.id.home_camera_image_switch)
                    .visibility = View.GONE
                fragment.view!!.findViewById<ImageView>(R.id.home_camera_image_take_picture)
                    .visibility = View.GONE
                // Hiding the capture button and the preview ends capturing for this mode, leaving
                // return and upload as the shown actions.
                fragment.view!!.findViewById<PreviewView>(R.id.home_camera_previewView)
                    .visibility = View.GONE
                fragment.view!!.findViewById<RelativeLayout>(R.id.home_camera_complete_all)
                    .visibility = View.VISIBLE
                fragment.view!!.findViewById<ImageView>(R.id.home_camera_image_return)
                    .visibility = View.VISIBLE
                fragment.view!!.findViewById<ImageView>(R.id.home_camera_image_upload)
                    .visibility = View.VISIBLE
            }

            // Two stacked slots, each full width and half height: the first photo fills the top
            // half and the second the bottom half. With cameraSize 1080x1440 each slot is
            // 1080x720.
            1 -> {
                // Written before the slot check, so the state changes even when
                // currentPhotographNumber holds a value no branch below matches. In that case no
                // image is loaded and the counter stays as it is.
                fragment.currentViewState = 3
                // The slot size is written on every call of this type, not only the first, so it
                // also replaces any size another type left in the params. fragment.layoutParams is
                // nullable; when it is null, every ?. write in this method is skipped while the
                // rest of the branch still runs.
                fragment.apply {
                    layoutParams?.width = cameraSize.width
                }
                fragment.apply {
                    layoutParams?.height = cameraSize.height / 2
                }
                // Shown after every capture of this type, whether or not more slots remain.
                fragment.view!!.findViewById<RelativeLayout>(R.id.home_camera_complete_all)
                    .visibility = View.VISIBLE
                fragment.view!!.findViewById<ImageView>(R.id.home_camera_image_return)
                    .visibility = View.VISIBLE
                // Top slot filled: the counter becomes 1 and the preview is pushed down by half
                // the camera height (720 in the 1080x1440 example) so it sits over the bottom
                // slot.
                if(fragment.currentPhotographNumber == 0){
                    // The branches form an else-if chain, so updating the counter here cannot make
                    // a later branch match in the same call.
                    fragment.currentPhotographNumber = 1
                    fragment.apply {
                        layoutParams?.topMargin = cameraSize.height / 2
                    }
                    // The target ImageView is picked by the counter value before the update, one
                    // view per slot. The !! throws if cameraView is null or does not contain this
                    // id, so the collage view for this type has to be present before the first
                    // capture.
                    Glide.with(fragment.requireActivity()).load(fragment.savedUri)
                        .into(fragment.cameraView?.findViewById<ImageView>(R.id.img_shortcut1)!!)
                    fragment.view!!.findViewById<ImageView>(R.id.home_camera_image_mine)
                        .visibility = View.GONE
                    fragment.view!!.findViewById<TextView>(R.id.home_camera_image_proportion)
                        .visibility = View.GONE
                    // While slots remain, the switch button is shown and upload hidden. The
                    // take-picture button and the preview are not touched, so capturing continues.
                    fragment.view!!.findViewById<ImageView>(R.id.home_camera_image_switch)
                        .visibility = View.VISIBLE
                    fragment.view!!.findViewById<ImageView>(R.id.home_camera_image_upload)
                        .visibility = View.GONE
                }else if (fragment.currentPhotographNumber == 1){
                    // Last slot: the counter wraps to 0, so the next capture of this type starts a
                    // new collage.
                    fragment.currentPhotographNumber = 0
                    Glide.with(fragment.requireActivity()).load(fragment.savedUri)
                        .into(fragment.cameraView?.findViewById<ImageView>(R.id.img_shortcut2)!!)
                    fragment.view!!.findViewById<ImageView>(R.id.home_camera_image_mine)
                        .visibility = View.GONE
                    fragment.view!!.findViewById<TextView>(R.id.home_camera_image_proportion)
                        .visibility = View.GONE
                    fragment.view!!.findViewById<ImageView>(R.id.home_camera_image_switch)
                        .visibility = View.GONE
                    // Same finishing step as type 0: the capture button and the preview are hidden
                    // and upload is shown.
                    fragment.view!!.findViewById<ImageView>(R.id.home_camera_image_take_picture)
                        .visibility = View.GONE
                    fragment.view!!.findViewById<PreviewView>(R.id.home_camera_previewView)
                        .visibility = View.GONE
                    fragment.view!!.findViewById<ImageView>(R.id.home_camera_image_upload)
                        .visibility = View.VISIBLE
                    // Gravity and margin go back to the top slot so a new collage starts where its
                    // first photo belongs; width and height keep the values set at the start of
                    // this branch.
                    fragment.apply {
                        layoutParams?.gravity = Gravity.TOP
                    }
                    fragment.apply {
                        layoutParams?.topMargin = 0
                    }
                }
            }

            // Two-by-two grid of cells, each half width and half height, filled top-start,
            // top-end, bottom-start, bottom-end, with the preview moved one cell ahead after each
            // photo. With 1080x1440 each cell is 540x720.
            2 -> {
                fragment.currentViewState = 3
                fragment.apply {
                    layoutParams?.width = cameraSize.width / 2
                }
                fragment.apply {
                    layoutParams?.height = cameraSize.height / 2
                }
                fragment.view!!.findViewById<RelativeLayout>(R.id.home_camera_complete_all)
                    .visibility = View.VISIBLE
                fragment.view!!.findViewById<ImageView>(R.id.home_camera_image_return)
                    .visibility = View.VISIBLE
                // After the top-start photo the preview moves to the top-end cell. topMargin is
                // not written here, so it keeps its current value, which this type's last-slot
                // reset leaves at 0.
                if(fragment.currentPhotographNumber == 0){
                    fragment.currentPhotographNumber = 1
                    fragment.apply {
                        layoutParams?.gravity = Gravity.TOP or Gravity.END
                    }
                    // The four cells of this type use img_shortcut3 to img_shortcut6, in filling
                    // order.
                    Glide.with(fragment.requireActivity()).load(fragment.savedUri)
                        .into(fragment.cameraView?.findViewById<ImageView>(R.id.img_shortcut3)!!)
                    fragment.view!!.findViewById<ImageView>(R.id.home_camera_image_mine)
                        .visibility = View.GONE
                    fragment.view!!.findViewById<TextView>(R.id.home_camera_image_proportion)
                        .visibility = View.GONE
                    fragment.view!!.findViewById<ImageView>(R.id.home_camera_image_switch)
                        .visibility = View.VISIBLE
                    fragment.view!!.findViewById<ImageView>(R.id.home_camera_image_upload)
                        .visibility = View.GONE
                }else if (fragment.currentPhotographNumber == 1){
                    // The second photo went into the top-end cell. The preview drops to the bottom
                    // row (topMargin 720 for a 1440 height) and moves back to the start side.
                    fragment.currentPhotographNumber = 2
                    fragment.apply {
                        layoutParams?.topMargin = cameraSize.height / 2
                    }
                    fragment.apply {
                        // Plain START replaces the earlier TOP|END, so the vertical position now
                        // comes from topMargin.
                        layoutParams?.gravity = Gravity.START
                    }
                    Glide.with(fragment.requireActivity()).load(fragment.savedUri)
                        .into(fragment.cameraView?.findViewById<ImageView>(R.id.img_shortcut4)!!)
                    fragment.view!!.findViewById<ImageView>(R.id.home_camera_image_mine)
                        .visibility = View.GONE
                    fragment.view!!.findViewById<TextView>(R.id.home_camera_image_proportion)
                        .visibility = View.GONE
                    fragment.view!!.findViewById<ImageView>(R.id.home_camera_image_switch)
                        .visibility = View.VISIBLE
                    fragment.view!!.findViewById<ImageView>(R.id.home_camera_image_upload)
                        .visibility = View.GONE
                }else if (fragment.currentPhotographNumber == 2){
                    // Third photo in the bottom-start cell; the preview keeps the bottom-row
                    // margin and only moves to the end side for the fourth cell.
                    fragment.currentPhotographNumber = 3
                    fragment.apply {
                        layoutParams?.topMargin = cameraSize.height / 2
                    }
                    fragment.apply {
                        layoutParams?.gravity = Gravity.END
                    }
                    Glide.with(fragment.requireActivity()).load(fragment.savedUri)
                        .into(fragment.cameraView?.findViewById<ImageView>(R.id.img_shortcut5)!!)
                    fragment.view!!.findViewById<ImageView>(R.id.home_camera_image_mine)
                        .visibility = View.GONE
                    fragment.view!!.findViewById<TextView>(R.id.home_camera_image_proportion)
                        .visibility = View.GONE
                    fragment.view!!.findViewById<ImageView>(R.id.home_camera_image_switch)
                        .visibility = View.VISIBLE
                    fragment.view!!.findViewById<ImageView>(R.id.home_camera_image_upload)
                        .visibility = View.GONE
                }else if (fragment.currentPhotographNumber == 3){
                    // Fourth cell filled: the counter wraps to 0, capture ends, and the preview
                    // goes back to the top-start cell with no margin.
                    fragment.currentPhotographNumber = 0
                    Glide.with(fragment.requireActivity()).load(fragment.savedUri)
                        .into(fragment.cameraView?.findViewById<ImageView>(R.id.img_shortcut6)!!)
                    fragment.view!!.findViewById<ImageView>(R.id.home_camera_image_mine)
                        .visibility = View.GONE
                    fragment.view!!.findViewById<TextView>(R.id.home_camera_image_proportion)
                        .visibility = View.GONE
                    fragment.view!!.findViewById<ImageView>(R.id.home_camera_image_switch)
                        .visibility = View.GONE
                    fragment.view!!.findViewById<ImageView>(R.id.home_camera_image_take_picture)
                        .visibility = View.GONE
                    fragment.view!!.findViewById<PreviewView>(R.id.home_camera_previewView)
                        .visibility = View.GONE
                    fragment.view!!.findViewById<ImageView>(R.id.home_camera_image_upload)
                        .visibility = View.VISIBLE
                    fragment.apply {
                        layoutParams?.gravity = Gravity.TOP or Gravity.START
                    }
                    fragment.apply {
                        layoutParams?.topMargin = 0
                    }
                }
            }

            // Two side-by-side columns, each half width and full height (540x1440 for a 1080x1440
            // camera). The first photo fills the start column, then the preview moves to the end
            // column.
            3 -> {
                fragment.currentViewState = 3
                fragment.apply {
                    layoutParams?.width = cameraSize.width / 2
                }
                fragment.apply {
                    layoutParams?.height = cameraSize.height
                }
                fragment.view!!.findViewById<RelativeLayout>(R.id.home_camera_complete_all)
                    .visibility = View.VISIBLE
                fragment.view!!.findViewById<ImageView>(R.id.home_camera_image_return)
                    .visibility = View.VISIBLE
                // topMargin is never raised by this type, so only the horizontal gravity decides
                // which column the preview covers.
                if(fragment.currentPhotographNumber == 0){
                    fragment.currentPhotographNumber = 1
                    fragment.apply {
                        layoutParams?.gravity = Gravity.END
                    }
                    Glide.with(fragment.requireActivity()).load(fragment.savedUri)
                        .into(fragment.cameraView?.findViewById<ImageView>(R.id.img_long1)!!)
                    fragment.view!!.findViewById<ImageView>(R.id.home_camera_image_mine)
                        .visibility = View.GONE
                    fragment.view!!.findViewById<TextView>(R.id.home_camera_image_proportion)
                        .visibility = View.GONE
                    fragment.view!!.findViewById<ImageView>(R.id.home_camera_image_switch)
                        .visibility = View.VISIBLE
                    fragment.view!!.findViewById<ImageView>(R.id.home_camera_image_upload)
                        .visibility = View.GONE
                }else if (fragment.currentPhotographNumber == 1){
                    // Second column filled: capture ends and the preview goes back to the start
                    // side. Zeroing topMargin leaves the preview at the top for the next round.
                    fragment.currentPhotographNumber = 0
                    Glide.with(fragment.requireActivity()).load(fragment.savedUri)
                        .into(fragment.cameraView?.findViewById<ImageView>(R.id.img_long2)!!)
                    fragment.view!!.findViewById<ImageView>(R.id.home_camera_image_mine)
                        .visibility = View.GONE
                    fragment.view!!.findViewById<TextView>(R.id.home_camera_image_proportion)
                        .visibility = View.GONE
                    fragment.view!!.findViewById<ImageView>(R.id.home_camera_image_switch)
                        .visibility = View.GONE
                    fragment.view!!.findViewById<ImageView>(R.id.home_camera_image_take_picture)
                        .visibility = View.GONE
                    fragment.view!!.findViewById<PreviewView>(R.id.home_camera_previewView)
                        .visibility = View.GONE
                    fragment.view!!.findViewById<ImageView>(R.id.home_camera_image_upload)
                        .visibility = View.VISIBLE
                    fragment.apply {
                        layoutParams?.gravity = Gravity.START
                    }
                    fragment.apply {
                        layoutParams?.topMargin = 0
                    }
                }
            }

            // Three stacked bands, each full width and a third of the height; with a 1440 height
            // the bands start at 0, 480 and 960.
            4 -> {
                fragment.currentViewState = 3
                fragment.apply {
                    layoutParams?.width = cameraSize.width
                }
                fragment.apply {
                    layoutParams?.height = cameraSize.height / 3
                }
                fragment.view!!.findViewById<RelativeLayout>(R.id.home_camera_complete_all)
                    .visibility = View.VISIBLE
                fragment.view!!.findViewById<ImageView>(R.id.home_camera_image_return)
                    .visibility = View.VISIBLE
                if(fragment.currentPhotographNumber == 0){
                    fragment.currentPhotographNumber = 1
                    // After the top band, the preview moves down one band height to cover the
                    // middle band.
                    fragment.apply {
                        layoutParams?.topMargin = cameraSize.height / 3
                    }
                    Glide.with(fragment.requireActivity()).load(fragment.savedUri)
                        .into(fragment.cameraView?.findViewById<ImageView>(R.id.img_short_long1)!!)
                    fragment.view!!.findViewById<ImageView>(R.id.home_camera_image_mine)
                        .visibility = View.GONE
                    fragment.view!!.findViewById<TextView>(R.id.home_camera_image_proportion)
                        .visibility = View.GONE
                    fragment.view!!.findViewById<ImageView>(R.id.home_camera_image_switch)
                        .visibility = View.VISIBLE
                    fragment.view!!.findViewById<ImageView>(R.id.home_camera_image_upload)
                        .visibility = View.GONE
                }else if (fragment.currentPhotographNumber == 1){
                    fragment.currentPhotographNumber = 2
                    fragment.apply {
                        // The division happens before the doubling, so the offset is always
                        // exactly twice the band height. For example, a height of 1441 gives 480 *
                        // 2 = 960, keeping this band flush with the 480 offset used for the middle
                        // band.
                        layoutParams?.topMargin = cameraSize.height / 3 * 2
                    }
                    Glide.with(fragment.requireActivity()).load(fragment.savedUri)
                        .into(fragment.cameraView?.findViewById<ImageView>(R.id.img_short_long2)!!)
                    fragment.view!!.findViewById<ImageView>(R.id.home_camera_image_mine)
                        .visibility = View.GONE
                    fragment.view!!.findViewById<TextView>(R.id.home_camera_image_proportion)
                        .visibility = View.GONE
                    fragment.view!!.findViewById<ImageView>(R.id.home_camera_image_switch)
                        .visibility = View.VISIBLE
                    fragment.view!!.findViewById<ImageView>(R.id.home_camera_image_upload)
                        .visibility = View.GONE
                    fragment.apply {
                        layoutParams?.gravity = Gravity.START
                    }
                }else if (fragment.currentPhotographNumber == 2){
                    // Third band filled: capture ends and the preview goes back to the top band
                    // with zero margin.
                    fragment.currentPhotographNumber = 0
                    Glide.with(fragment.requireActivity()).load(fragment.savedUri)
                        .into(fragment.cameraView?.findViewById<ImageView>(R.id.img_short_long3)!!)
                    fragment.view!!.findViewById<ImageView>(R.id.home_camera_image_mine)
                        .visibility = View.GONE
                    fragment.view!!.findViewById<TextView>(R.id.home_camera_image_proportion)
                        .visibility = View.GONE
                    fragment.view!!.findViewById<ImageView>(R.id.home_camera_image_switch)
                        .visibility = View.GONE
                    fragment.view!!.findViewById<ImageView>(R.id.home_camera_image_take_picture)
                        .visibility = View.GONE
                    fragment.view!!.findViewById<PreviewView>(R.id.home_camera_previewView)
                        .visibility = View.GONE
                    fragment.view!!.findViewById<ImageView>(R.id.home_camera_image_upload)
                        .visibility = View.VISIBLE
                    fragment.apply {
                        layoutParams?.gravity = Gravity.TOP
                    }
                    fragment.apply {
                        layoutParams?.topMargin = 0
                    }
                }
            }

            // Mixed layout: one full-width, half-height slot on top, then two half-width cells on
            // the bottom row. Because the slots differ in size, this type writes width and height
            // inside each branch instead of once for the whole type.
            5 -> {
                fragment.currentViewState = 3
                fragment.view!!.findViewById<RelativeLayout>(R.id.home_camera_complete_all)
                    .visibility = View.VISIBLE
                fragment.view!!.findViewById<ImageView>(R.id.home_camera_image_return)
                    .visibility = View.VISIBLE
                // After the top photo, the preview shrinks to a cell (540x720 for 1080x1440) and
                // moves to the bottom-start position.
                if(fragment.currentPhotographNumber == 0){
                    fragment.apply {
                        layoutParams?.width = cameraSize.width / 2
                    }
                    fragment.apply {
                        layoutParams?.height = cameraSize.height / 2
                    }
                    // Only this type assigns fragment.layoutParams to the preview itself.
                    // Assigning layout params to a view requests a new layout pass, so the new
                    // cell size takes effect.
                    fragment.view!!.findViewById<PreviewView>(R.id.home_camera_previewView)
                        .layoutParams = fragment.layoutParams
                    fragment.currentPhotographNumber = 1
                    fragment.apply {
                        layoutParams?.gravity = Gravity.START
                    }
                    fragment.apply {
                        layoutParams?.topMargin = cameraSize.height / 2
                    }
                    Glide.with(fragment.requireActivity()).load(fragment.savedUri)
                        .into(fragment.cameraView?.findViewById<ImageView>(R.id.img_long_short1)!!)
                    fragment.view!!.findViewById<ImageView>(R.id.home_camera_image_mine)
                        .visibility = View.GONE
                    fragment.view!!.findViewById<TextView>(R.id.home_camera_image_proportion)
                        .visibility = View.GONE
                    fragment.view!!.findViewById<ImageView>(R.id.home_camera_image_switch)
                        .visibility = View.VISIBLE
                    fragment.view!!.findViewById<ImageView>(R.id.home_camera_image_upload)
                        .visibility = View.GONE
                }else if (fragment.currentPhotographNumber == 1){
                    // Second cell: the same cell size is applied again and the preview moves to
                    // the bottom-end cell at the same half-height margin.
                    fragment.apply {
                        layoutParams?.width = cameraSize.width / 2
                    }
                    fragment.apply {
                        layoutParams?.height = cameraSize.height / 2
                    }
                    fragment.view!!.findViewById<PreviewView>(R.id.home_camera_previewView)
                        .layoutParams = fragment.layoutParams
                    fragment.currentPhotographNumber = 2
                    fragment.apply {
                        layoutParams?.gravity = Gravity.END
                    }
                    fragment.apply {
                        layoutParams?.topMargin = cameraSize.height / 2
                    }
                    Glide.with(fragment.requireActivity()).load(fragment.savedUri)
                        .into(fragment.cameraView?.findViewById<ImageView>(R.id.img_long_short2)!!)
                    fragment.view!!.findViewById<ImageView>(R.id.home_camera_image_mine)
                        .visibility = View.GONE
                    fragment.view!!.findViewById<TextView>(R.id.home_camera_image_proportion)
                        .visibility = View.GONE
                    fragment.view!!.findViewById<ImageView>(R.id.home_camera_image_switch)
                        .visibility = View.VISIBLE
                    fragment.view!!.findViewById<ImageView>(R.id.home_camera_image_upload)
                        .visibility = View.GONE
                }else if (fragment.currentPhotographNumber == 2){
                    // Last cell: the counter wraps to 0 and capture ends. The preview is then
                    // given back the full-width top-slot shape that this type's first photo is
                    // taken in.
                    fragment.currentPhotographNumber = 0
                    Glide.with(fragment.requireActivity()).load(fragment.savedUri)
                        .into(fragment.cameraView?.findViewById<ImageView>(R.id.img_long_short3)!!)
                    fragment.view!!.findViewById<ImageView>(R.id.home_camera_image_mine)
                        .visibility = View.GONE
                    fragment.view!!.findViewById<TextView>(R.id.home_camera_image_proportion)
                        .visibility = View.GONE
                    fragment.view!!.findViewById<ImageView>(R.id.home_camera_image_switch)
                        .visibility = View.GONE
                    fragment.view!!.findViewById<ImageView>(R.id.home_camera_image_take_picture)
                        .visibility = View.GONE
                    fragment.view!!.findViewById<PreviewView>(R.id.home_camera_previewView)
                        .visibility = View.GONE
                    fragment.view!!.findViewById<ImageView>(R.id.home_camera_image_upload)
                        .visibility = View.VISIBLE
                    fragment.apply {
                        layoutParams?.gravity = Gravity.TOP
                    }
                    fragment.apply {
                        layoutParams?.topMargin = 0
                    }
                    // Width and height are restored here, after gravity and margin, because the
                    // two bottom cells halved the width. The params are then assigned to the
                    // preview again so the restored size takes effect.
                    fragment.apply {
                        layoutParams?.width = cameraSize.width
                    }
                    fragment.apply {
                        layoutParams?.height = cameraSize.height / 2
                    }
                    fragment.view!!.findViewById<PreviewView>(R.id.home_camera_previewView)
                        .layoutParams = fragment.layoutParams
                }
            }

            // Three rows of two cells, each half width and a third of the height, filled row by
            // row from start to end. With 1080x1440 each cell is 540x480 and the rows begin at 0,
            // 480 and 960.
            6 -> {
                fragment.currentViewState = 3
                fragment.apply {
                    layoutParams?.width = cameraSize.width / 2
                }
                fragment.apply {
                    layoutParams?.height = cameraSize.height / 3
                }
                fragment.view!!.findViewById<RelativeLayout>(R.id.home_camera_complete_all)
                    .visibility = View.VISIBLE
                fragment.view!!.findViewById<ImageView>(R.id.home_camera_image_return)
                    .visibility = View.VISIBLE
                // First cell filled at top-start; the preview moves to the top-end cell and keeps
                // its margin.
                if(fragment.currentPhotographNumber == 0){
                    fragment.currentPhotographNumber = 1
                    fragment.apply {
                        layoutParams?.gravity = Gravity.TOP or Gravity.END
                    }
                    Glide.with(fragment.requireActivity()).load(fragment.savedUri)
                        .into(fragment.cameraView?.findViewById<ImageView>(R.id.img_long_short_long1)!!)
                    fragment.view!!.findViewById<ImageView>(R.id.home_camera_image_mine)
                        .visibility = View.GONE
                    fragment.view!!.findViewById<TextView>(R.id.home_camera_image_proportion)
                        .visibility = View.GONE
                    fragment.view!!.findViewById<ImageView>(R.id.home_camera_image_switch)
                        .visibility = View.VISIBLE
                    fragment.view!!.findViewById<ImageView>(R.id.home_camera_image_upload)
                        .visibility = View.GONE
                }else if (fragment.currentPhotographNumber == 1){
                    // Second row, start side: the margin moves down one row height and gravity
                    // switches back to START.
                    fragment.currentPhotographNumber = 2
                    fragment.apply {
                        layoutParams?.topMargin = cameraSize.height / 3
                    }
                    fragment.apply {
                        layoutParams?.gravity = Gravity.START
                    }
                    Glide.with(fragment.requireActivity()).load(fragment.savedUri)
                        .into(fragment.cameraView?.findViewById<ImageView>(R.id.img_long_short_long2)!!)
                    fragment.view!!.findViewById<ImageView>(R.id.home_camera_image_mine)
                        .visibility = View.GONE
                    fragment.view!!.findViewById<TextView>(R.id.home_camera_image_proportion)
                        .visibility = View.GONE
                    fragment.view!!.findViewById<ImageView>(R.id.home_camera_image_switch)
                        .visibility = View.VISIBLE
                    fragment.view!!.findViewById<ImageView>(R.id.home_camera_image_upload)
                        .visibility = View.GONE
                }else if (fragment.currentPhotographNumber == 2){
                    // Second row, end side: the margin equals the previous call's, so only the
                    // gravity flips.
                    fragment.currentPhotographNumber = 3
                    fragment.apply {
                        layoutParams?.topMargin = cameraSize.height / 3
                    }
                    fragment.apply {
                        layoutParams?.gravity = Gravity.END
                    }
                    Glide.with(fragment.requireActivity()).load(fragment.savedUri)
                        .into(fragment.cameraView?.findViewById<ImageView>(R.id.img_long_short_long3)!!)
                    fragment.view!!.findViewById<ImageView>(R.id.home_camera_image_mine)
                        .visibility = View.GONE
                    fragment.view!!.findViewById<TextView>(R.id.home_camera_image_proportion)
                        .visibility = View.GONE
                    fragment.view!!.findViewById<ImageView>(R.id.home_camera_image_switch)
                        .visibility = View.VISIBLE
                    fragment.view!!.findViewById<ImageView>(R.id.home_camera_image_upload)
                        .visibility = View.GONE
                }else if (fragment.currentPhotographNumber == 3){
                    // Third row, start side, at height / 3 * 2, divided before doubling as in type
                    // 4, so the rows stay exactly one cell height apart.
                    fragment.currentPhotographNumber = 4
                    fragment.apply {
                        layoutParams?.topMargin = cameraSize.height / 3 * 2
                    }
                    fragment.apply {
                        layoutParams?.gravity = Gravity.START
                    }
                    Glide.with(fragment.requireActivity()).load(fragment.savedUri)
                        .into(fragment.cameraView?.findViewById<ImageView>(R.id.img_long_short_long4)!!)
                    fragment.view!!.findViewById<ImageView>(R.id.home_camera_image_mine)
                        .visibility = View.GONE
                    fragment.view!!.findViewById<TextView>(R.id.home_camera_image_proportion)
                        .visibility = View.GONE
                    fragment.view!!.findViewById<ImageView>(R.id.home_camera_image_switch)
                        .visibility = View.VISIBLE
                    fragment.view!!.findViewById<ImageView>(R.id.home_camera_image_upload)
                        .visibility = View.GONE
                }else if (fragment.currentPhotographNumber == 4){
                    // Third row, end side: same margin as the previous call, with gravity flipped
                    // to END.
                    fragment.currentPhotographNumber = 5
                    fragment.apply {
                        layoutParams?.topMargin = cameraSize.height / 3 * 2
                    }
                    fragment.apply {
                        layoutParams?.gravity = Gravity.END
                    }
                    Glide.with(fragment.requireActivity()).load(fragment.savedUri)
                        .into(fragment.cameraView?.findViewById<ImageView>(R.id.img_long_short_long5)!!)
                    fragment.view!!.findViewById<ImageView>(R.id.home_camera_image_mine)
                        .visibility = View.GONE
                    fragment.view!!.findViewById<TextView>(R.id.home_camera_image_proportion)
                        .visibility = View.GONE
                    fragment.view!!.findViewById<ImageView>(R.id.home_camera_image_switch)
                        .visibility = View.VISIBLE
                    fragment.view!!.findViewById<ImageView>(R.id.home_camera_image_upload)
                        .visibility = View.GONE
                }else if (fragment.currentPhotographNumber == 5){
                    // Sixth cell filled: the counter wraps to 0, capture ends, and the preview
                    // goes back to the top-start cell with no margin.
                    fragment.currentPhotographNumber = 0

                    Glide.with(fragment.requireActivity()).load(fragment.savedUri)
                        .into(fragment.cameraView?.findViewById<ImageView>(R.id.img_long_short_long6)!!)
                    fragment.view!!.findViewById<ImageView>(R.id.home_camera_image_mine)
                        .visibility = View.GONE
                    fragment.view!!.findViewById<TextView>(R.id.home_camera_image_proportion)
                        .visibility = View.GONE
                    fragment.view!!.findViewById<ImageView>(R.id.home_camera_image_switch)
                        .visibility = View.GONE
                    fragment.view!!.findViewById<ImageView>(R.id.home_camera_image_take_picture)
                        .visibility = View.GONE
                    fragment.view!!.findViewById<PreviewView>(R.id.home_camera_previewView)
                        .visibility = View.GONE
                    fragment.view!!.findViewById<ImageView>(R.id.home_camera_image_upload)
                        .visibility = View.VISIBLE
                    fragment.apply {
                        layoutParams?.gravity = Gravity.TOP or Gravity.START
                    }
                    fragment.apply {
                        layoutParams?.topMargin = 0
                    }
                }
            }

            else -> {

            }
        }
    }

}
