/*
 * Binds a photo grid with two row kinds: type 1 rows load a picture with Glide and draw a round
 * selection marker, and type 2 rows are a footer whose height is forced to zero. Selection is kept
 * in two maps keyed by adapter position. intentType decides which map drives the marker: 7 reads
 * chooseTwoPicture, and 1 to 6 or 8 read chooseOnePicture. Callers change the maps through the
 * set, delete and clear methods, then rebind rows, because convert reads the maps only when a row
 * is bound.
 */
package com.rs.camera.universal.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rs.camera.universal.R
import com.rs.camera.universal.bean.ChoosePicBean

class QnChoosePicAdapter(context: Context, list: MutableList<ChoosePicBean>?, intentType: Int) :
    BaseMultiItemQuickAdapter<ChoosePicBean, BaseViewHolder>(list) {
    /**
     * Selection flags for intentType 7, keyed by adapter position; true means selected, while
     * false or a missing key means not selected.
     */
    val chooseTwoPicture: MutableMap<Int, Boolean>
    /**
     * Holds the same kind of flags as chooseTwoPicture, but is read when intentType is 1 to 6 or
     * 8.
     */
    val chooseOnePicture: MutableMap<Int, Boolean>
    /**
     * The constructor value overwrites this in init, so the default of 3 only holds until then.
     */
    private var intentType: Int = 3

    init {
        chooseTwoPicture = LinkedHashMap()
        chooseOnePicture = LinkedHashMap()
        // convert switches on these same type numbers: 1 is a picture cell and 2 is the footer.
        addItemType(1, R.layout.adapter_choose_pic)
        addItemType(2, R.layout.adapter_choose_pic_footview)
        // Taps on ivPicture are reported through the adapter's child click listener rather than as
        // a whole-row click.
        addChildClickViewIds(R.id.ivPicture)
        this.intentType = intentType
    }

    /**
     * Empties both maps, so every row shows round_normal on its next bind.
     */
    fun deleteAllChoosePicture() {
        chooseOnePicture.clear()
        chooseTwoPicture.clear()
    }

    /**
     * Only this key is dropped; the other keys keep their positions, and the row shows
     * round_normal on its next bind.
     */
    fun deleteChooseTwoPicture(position: Int) {
        chooseTwoPicture.remove(position)
    }

    override fun convert(holder: BaseViewHolder, item: ChoosePicBean) {
        when (holder.itemViewType) {
            2 -> {
                // Collapse the footer item
                val llIos = holder.getView<FrameLayout>(R.id.llIos)
                // Setting the height to 0 hides the footer while it stays in the list.
                val layoutParams: ViewGroup.LayoutParams = llIos.getLayoutParams()
                layoutParams.height = 0
                llIos.setLayoutParams(layoutParams)
            }
            1 -> {
                // The error image also serves as the placeholder, so a row shows it while loading
                // and when loading fails.
                val requestOptions = RequestOptions()
                    .centerCrop()
                    .error(R.mipmap.glide_error_img)
                    .placeholder(R.mipmap.glide_error_img)
                Glide.with(context)
                    .load(item.url)
                    .apply(requestOptions)
                    .into(holder.getView<ImageView>(R.id.ivPicture))
                val ivChoose = holder.getView<ImageView>(R.id.ivChoose)
                when (intentType) {
                    // An empty map means nothing is selected, so the marker is round_normal with
                    // no lookup.
                    1, 2, 3, 4, 5, 6, 8 -> if (chooseOnePicture.size == 0) {
                        Glide.with(context).load(context.resources.getDrawable(R.mipmap.round_normal))
                            .into(ivChoose)
                    } else {
                        // Every pass tests the same key, holder.adapterPosition, so the marker
                        // ends as round_choose only when that position maps to true. For example,
                        // with {0=true, 3=false}, position 0 gets round_choose, and positions 3
                        // and 5 get round_normal.
                        for ((key, value) in chooseOnePicture) {
                            if (chooseOnePicture.containsKey(holder.adapterPosition)) {
                                if (chooseOnePicture[holder.adapterPosition]!!) {
                                    Glide.with(context).load(
                                        context.resources.getDrawable(R.mipmap.round_choose)
                                    )
                                        .into(ivChoose)
                                } else {
                                    Glide.with(context).load(
                                        context.resources.getDrawable(R.mipmap.round_normal)
                                    )
                                        .into(ivChoose)
                                }
                            } else {
                                Glide.with(context).load(context.resources.getDrawable(R.mipmap.round_normal))
                                    .into(ivChoose)
                            }
                        }
                    }
                    // Uses the same marker logic, driven by chooseTwoPicture; an intentType
                    // outside the listed values leaves ivChoose as it was.
                    7 -> if (chooseTwoPicture.size == 0) {
                        Glide.with(context).load(context.resources.getDrawable(R.mipmap.round_normal))
                            .into(ivChoose)
                    } else {
                        for ((key, value) in chooseTwoPicture) {
                            if (chooseTwoPicture.containsKey(holder.adapterPosition)) {
                                if (chooseTwoPicture[holder.adapterPosition]!!) {
                                    Glide.with(context).load(
                                        context.resources.getDrawable(R.mipmap.round_choose)
                                    )
                                        .into(ivChoose)
                                } else {
                                    Glide.with(context).load(
                                        context.resources.getDrawable(R.mipmap.round_normal)
                                    )
                                        .into(ivChoose)
                                }
                            } else {
                                Glide.with(context).load(context.resources.getDrawable(R.mipmap.round_normal))
                                    .into(ivChoose)
                            }
                        }
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Converts dp to pixels with a +0.5 rounding offset but returns the unrounded Float; for
     * example, 10 dp at density 2.0 gives 20.5.
     */
    fun dip2px(context: Context, dpValue: Int): Float {
        val scale: Float = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f)
    }

    /**
     * Stores the flag for a position; the marker only changes once that row is rebound.
     */
    fun setChooseTwoPicture(position: Int, isSelect: Boolean) {
        chooseTwoPicture[position] = isSelect
    }

    /**
     * Works like setChooseTwoPicture, for the map read when intentType is 1 to 6 or 8.
     */
    fun setChooseOnePicture(position: Int, isSelect: Boolean) {
        chooseOnePicture[position] = isSelect
    }
}
