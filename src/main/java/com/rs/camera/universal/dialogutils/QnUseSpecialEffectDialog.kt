/*
 * Shows a home popup for a special effect in one of two modes. With isRecommend set, it shows a
 * slogan chosen by ttype, a random popularity percentage and a GIF loaded with Glide. Otherwise it
 * shows unlock wording with the lock icon, and isShowTry decides whether the try text is visible.
 * Both modes then set the background from ttype and wire three controls. The unlock row calls
 * sure(), the try text calls tryIt(), and both then dismiss; the close icon only dismisses.
 */
package com.rs.camera.universal.dialogutils

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.rs.camera.universal.R
import java.util.Random
import com.bumptech.glide.Glide

class QnUseSpecialEffectDialog(context: Context, var ttype: Int,var isRecommend: Boolean,var isShowTry: Boolean) : WmBaseDialog(context) {
    private val contentViewId: Int = R.layout.home_special_effect_popup
    var tcontext: Context? = context
    var listener: OnSelectQuitListener? = null
    override fun getContentViewId(): Int = contentViewId

    override fun init() {
        if (isRecommend){
            var text = "网红打卡 爆款漫画"
            // Types 2 to 6 have their own slogans, while 1 and any unknown value fall to else,
            // which sets the same default as the initial value.
            when (ttype) {
                2 -> {
                    text = "黑白上色 轻松一键"
                }
                3 -> {
                    text = "任意照片 大片处理"
                }
                4 -> {
                    text = "风格转换 任你挑选"
                }
                5 -> {
                    text = "图像放大 一键搞定"
                }
                6 -> {
                    text = "想要变美 一键搞定"
                }
                else -> {
                    text = "网红打卡 爆款漫画"
                }
            }
            findViewById<TextView>(R.id.tv_hint).text = text
            findViewById<TextView>(R.id.tv_unlock_home_pop).text = "试试看"
            // a value between 80 and 100
            val percent: Int = Random().nextInt(21) + 80
            // In this mode tv_try_home_popup carries the popularity text but keeps its tryIt()
            // click handler. isShowTry is not applied here, so the view keeps the visibility the
            // layout gives it.
            findViewById<TextView>(R.id.tv_try_home_popup).text = "$percent%的用户都在玩"
            findViewById<ImageView>(R.id.iv_unlock_home_popup).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_gif_recommend).visibility = View.VISIBLE

            // asGif decodes the resource as an animated GIF into the recommend image, which was
            // just made visible while the lock icon was hidden.
            Glide.with(getContext()).asGif().load(R.mipmap.popup_recommend).into(findViewById<ImageView>(R.id.iv_gif_recommend))

        }else{
            findViewById<TextView>(R.id.tv_hint).text = "观看激励视频后解锁"
            findViewById<TextView>(R.id.tv_unlock_home_pop).text = "立即解锁"
            findViewById<TextView>(R.id.tv_try_home_popup).text = "先试试"
            findViewById<ImageView>(R.id.iv_unlock_home_popup).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_gif_recommend).visibility = View.GONE
            if (isShowTry) findViewById<TextView>(R.id.tv_try_home_popup).visibility = View.VISIBLE else findViewById<TextView>(R.id.tv_try_home_popup).visibility = View.GONE
        }


        // The background is set in both modes, after the texts, from the same ttype that chose the
        // slogan.
        setImagebg(ttype)
        findViewById<LinearLayout>(R.id.ll_unlock_home_popup).setOnClickListener {
            listener?.sure()
            dismiss()
        }
        // This handler is attached in both modes, so tapping the popularity line in recommend mode
        // also calls tryIt() and dismisses.
        findViewById<TextView>(R.id.tv_try_home_popup).setOnClickListener {
                listener?.tryIt()
            dismiss()
        }
        findViewById<ImageView>(R.id.iv_close_home_popup).setOnClickListener {
            dismiss()
        }
    }

    /**
     * Maps ttype 1 to 6 to a background image, and any other value reuses the type 1 image. Being
     * public, it can be called again to swap the background. The ?. skips the call when the layout
     * has no iv_bg_home_popup.
     */
    fun setImagebg(ttype: Int) {
        when (ttype) {
            1 -> {
                findViewById<ImageView>(R.id.iv_bg_home_popup)?.setImageResource(R.mipmap.popup_bg_anime)
            }
            2 -> {
                findViewById<ImageView>(R.id.iv_bg_home_popup)?.setImageResource(R.mipmap.popup_bg_colourize)
            }
            3 -> {
                findViewById<ImageView>(R.id.iv_bg_home_popup)?.setImageResource(R.mipmap.popup_bg_contrast)
            }
            4 -> {
                findViewById<ImageView>(R.id.iv_bg_home_popup)?.setImageResource(R.mipmap.popup_bg_style)
            }
            5 -> {
                findViewById<ImageView>(R.id.iv_bg_home_popup)?.setImageResource(R.mipmap.popup_bg_enhance)
            }
            6 -> {
                findViewById<ImageView>(R.id.iv_bg_home_popup)?.setImageResource(R.mipmap.popup_bg_dehaze)
            }
            else -> {
                findViewById<ImageView>(R.id.iv_bg_home_popup)?.setImageResource(R.mipmap.popup_bg_anime)
            }
        }
    }

    override fun setEnterAnim() = null

    override fun setExitAnim() = null

    override fun setWidthScale() = 0.8f

    fun setOnSelectButtonListener(listener: OnSelectQuitListener?) {
        this.listener = listener
    }

    /**
     * Implementers must supply both callbacks. The close icon calls neither, so a dismissal from
     * it reaches no listener.
     */
    interface OnSelectQuitListener {
        fun sure()

        fun tryIt()
    }
}
