/*
 * Records one income or expense entry, new or edited, into a month, day and entry hierarchy stored
 * as a list of QnLocalBillInfo under the "billInfoList" key of JDSharedPreUtils. initV shows the
 * default expense tab and, when isAppend is 2, fills the fields from intent extras. initD wires
 * the tabs, category radio groups, date picker, keypad and finish button. The text of tv_amount is
 * the keypad's working buffer: appendNumber, dotInput and the operator and clear keys edit it, and
 * calculateNumber folds a two-operand expression into one value. Saving reads that text together
 * with billType, billName and billDate, and updates the totals through appendMonthBillDate.
 */
package com.rs.camera.universal.ui.home

import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import app.util.view.helper.keyboard.KeyboardHelper
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.configure.PickerOptions
import com.bigkoo.pickerview.view.TimePickerView
import com.rs.camera.universal.R
import com.rs.camera.universal.bean.QnHomeBillBean
import com.rs.camera.universal.bean.QnLocalBillInfo
import com.rs.camera.universal.bean.QnSingleBillBean
import com.rs.camera.universal.ui.base.BaseActivity
import com.rs.camera.universal.util.DateUtil
import com.rs.camera.universal.util.JDSharedPreUtils
import com.rs.camera.universal.util.RxUtils
import com.rs.camera.universal.util.StatusBarUtil
import com.blankj.utilcode.util.ToastUtils
import com.rs.camera.universal.view.HQContainsEmojiEditText
import com.rs.camera.universal.view.MultiLineRadioGroup
import com.umeng.analytics.MobclickAgent
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Editing state lives in public fields shared by the setup in initV, the listeners set in initD
 * and the save helpers. The rest of the state is kept in view text, above all tv_amount, tv_time
 * and et_remarks, which the save code reads back directly.
 */
class AppendBillMSActivity : BaseActivity() {
    /**
     * 2 goes with the expense group and the "支出" label, 1 with the income group and "收入".
     * appendMonthBillDate treats 1 as income and every other value as expense. In edit mode it
     * changes only when a category radio is picked, not when a tab is tapped.
     */
    var billType = 2
    /**
     * Category label taken from the checked radio or from the billName extra. Tab resets set it to
     * "", and an unmatched radio id also yields "". Saving dereferences it with !!, so it must not
     * be null, while "" passes through and is stored as is.
     */
    var billName: String? = null
    /**
     * Held in yyyy-MM-dd form when set here. Its first seven characters are the month key compared
     * with QnLocalBillInfo.date, and appendMonthBillDate splits it on "-" and parses it with the
     * same pattern.
     */
    var billDate: String? = null
    // 记录选中的控件id
    var chooseCheckedId = -1
    /**
     * 1 selects the new-entry save path and makes tab switches reset the form. 2 turns on the
     * prefill in initV, the first-key clearing of the amount and the edit save path. The save code
     * checks only for 1, so any other value is handled as an edit.
     */
    var isAppend = 1
    /**
     * Month key of the stored QnLocalBillInfo that holds the edited entry; the edit search
     * compares it with each month's date. If nothing matches, the stored list is left unchanged
     * apart from the empty-month cleanup.
     */
    var chooseMonth: String? = null
    /**
     * Together with dailyBillId, this is the id of the entry inside its day, read from the intent.
     * The edit search needs both ids to match, and this id is returned in the QnSingleBillBean
     * result.
     */
    var billId:Long = 0
    var dailyBillId:Long = 0
    var billDateId:Long = 0
    /**
     * Date the edited entry had when the screen opened. On save, a billDate that differs from it,
     * or a billType that differs from the stored entry, moves the entry instead of updating it in
     * place.
     */
    var billOldDate:String? = null
    /**
     * Pixel height of the display, filled in initV. Half of it is the offset used by the scroll
     * calls that bring lower category rows into view.
     */
    var screenHeight = 0
    // 第一次点击编辑输入框内容
    var isFistEdit = true

    override fun setLayoutId() = R.layout.activity_append_bill

    /**
     * Applies the default expense tab and today's date first, then reads the intent extras, so in
     * edit mode the prefilled values overwrite the defaults.
     */
    override fun initV(savedInstanceState: Bundle?) {
        val relativeLayout = findViewById<RelativeLayout>(R.id.rl_title)
        StatusBarUtil.setPaddingSmart(this@AppendBillMSActivity, relativeLayout)

        // Keeps the remarks text free of spaces while it is typed.
        findViewById<HQContainsEmojiEditText>(R.id.et_remarks)?.addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // 1.判断是否有空格
                if (s.toString().contains(" ")) {
                    // 2.删除空格
                    val strings = s.toString().split(" ")
                    // Joining the split pieces drops every space; for example "a b  c" splits into
                    // "a", "b", "", "c" and joins to "abc".
                    val stringBuffer = StringBuffer()
                    for (i in strings.indices) {
                        stringBuffer.append(strings[i])
                    }
                    // setText fires onTextChanged again, but the new text has no space, so the
                    // second pass does nothing and the recursion ends. The cursor is then placed
                    // at start, the offset where the change began, so a single typed space leaves
                    // the cursor where it was typed.
                    findViewById<HQContainsEmojiEditText>(R.id.et_remarks)?.setText(stringBuffer.toString())
                    // 3.将光标移到原空格所在位置
                    findViewById<HQContainsEmojiEditText>(R.id.et_remarks)?.setSelection(start)
                }
            }
        })

        //软键盘开关监听事件
        val keyboardListener = object : KeyboardHelper.OnKeyboardListener {
            override fun onKeyboardChange(isShow: Boolean) {
                // Only reacts while the category detail panel is shown; with the panel hidden,
                // keyboard changes are ignored.
                if (findViewById<LinearLayout>(R.id.ll_append_bill_info).visibility == View.VISIBLE) {
                    if (isShow) {
                        // While the soft keyboard is up, ll_bottom is hidden and the remarks
                        // cursor is shown; the else branch restores both when the keyboard closes.
                        findViewById<LinearLayout>(R.id.ll_bottom).visibility = GONE
                        findViewById<HQContainsEmojiEditText>(R.id.et_remarks).isCursorVisible = true
                    } else {
                        findViewById<LinearLayout>(R.id.ll_bottom).visibility = VISIBLE
                        findViewById<HQContainsEmojiEditText>(R.id.et_remarks).isCursorVisible = false
                    }
                }
            }
        }
        // The helper instance is not kept in a field; the listener passed here carries all the
        // behaviour.
        KeyboardHelper(this, true, keyboardListener)

        // 获取屏幕高度
        val dm = DisplayMetrics()
        this.windowManager.defaultDisplay.getMetrics(dm)
        // Read once from the default display, in pixels, and used only for the half-height scroll
        // offsets.
        screenHeight = dm.heightPixels

        // Default visual state of the expense tab: underline shown, bold label, expense radio
        // group visible. The ll_expend click applies the same settings.
        findViewById<View>(R.id.view_expend).visibility = VISIBLE
        findViewById<View>(R.id.view_income).visibility = INVISIBLE
        findViewById<TextView>(R.id.tv_expend).typeface = Typeface.DEFAULT_BOLD
        findViewById<TextView>(R.id.tv_income).typeface = Typeface.DEFAULT
        findViewById<MultiLineRadioGroup>(R.id.mrg_expend).visibility = VISIBLE
        findViewById<MultiLineRadioGroup>(R.id.mrg_income).visibility = GONE
        // The detail panel stays hidden until a category is chosen; the radio listeners and the
        // edit prefill are what show it.
        findViewById<LinearLayout>(R.id.ll_append_bill_info).visibility = GONE

        // 默认当前日期
        val c = Calendar.getInstance()
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        // The default date is today, formatted with the same yyyy-MM-dd pattern that the save code
        // and appendMonthBillDate parse.
        findViewById<TextView>(R.id.tv_time).text = sdf.format(c.time)
        billDate = sdf.format(c.time)

        // A missing extra gives 1, the new-entry mode.
        isAppend = intent.getIntExtra("isAppend", 1)

        billId = intent.getLongExtra("billId", 0)
        billDateId = intent.getLongExtra("billDateId", 0)
        // Edit mode: every field is filled from the extras of the entry being changed.
        if (isAppend == 2) {
            intent.getStringExtra("chooseMonth")?.let {
                chooseMonth = it
            }
            billName = intent.getStringExtra("billName")
            // The stored amount text goes into tv_amount as is. isFistEdit makes the first keypad
            // press clear it rather than append to it.
            val billAmount = intent.getStringExtra("billAmount")
            findViewById<TextView>(R.id.tv_amount).text = billAmount
            // Kept separately from billDate so the save can tell whether the date was changed.
            billOldDate = intent.getStringExtra("billDate")
            billDate = billOldDate
            findViewById<TextView>(R.id.tv_time).text = billDate
            val remarks = intent.getStringExtra("remarks")
            findViewById<HQContainsEmojiEditText>(R.id.et_remarks).setText(remarks)
            val billTypeName = intent.getStringExtra("billTypeName")
            dailyBillId = intent.getLongExtra("dailyBillId", 0)
            // The billTypeName extra is required here, since !! throws when it is missing. Any
            // value other than "支出" takes the income branch.
            if (billTypeName!!.equals("支出")) {
                billType = 2
                findViewById<View>(R.id.view_expend).visibility = VISIBLE
                findViewById<View>(R.id.view_income).visibility = INVISIBLE
                findViewById<TextView>(R.id.tv_expend).typeface = Typeface.DEFAULT_BOLD
                findViewById<TextView>(R.id.tv_income).typeface = Typeface.DEFAULT
                findViewById<MultiLineRadioGroup>(R.id.mrg_expend).visibility = VISIBLE
                findViewById<MultiLineRadioGroup>(R.id.mrg_income).visibility = GONE
                // Maps the category name back to the numeric id of its radio button; an unknown
                // name falls back to the same id as "餐饮". Some names also scroll the list.
                // scrollToShow jumps to the bottom, the postDelayed branches scroll down by half
                // the screen height 300 ms later, and the remaining names do not scroll.
                val realCheckedId = when (billName) {
                    "亲友" -> {
                        scrollToShow()
                        2131231287
                    }
                    "书籍" -> {
                        scrollToShow()
                        2131231291
                    }
                    "住房" -> 2131231303
                    "交通" -> 2131231276
                    "其他" -> {
                        scrollToShow()
                        2131231267
                    }
                    "办公" -> {
                        scrollToShow()
                        2131231262
                    }
                    "医疗" -> {
                        scrollToShow()
                        2131231299
                    }
                    "娱乐" -> 2131231301
                    "学习" -> {
                        scrollToShow()
                        2131231297
                    }
                    "孩子" -> 2131231271
                    "居家" -> 2131231275
                    "宠物" -> {
                        scrollToShow()
                        2131231264
                    }
                    "彩票" -> {
                        scrollToShow()
                        2131231263
                    }
                    "快递" -> {
                        scrollToShow()
                        2131231279
                    }
                    "捐赠" -> {
                        scrollToShow()
                        2131231278
                    }
                    "数码" -> {
                        findViewById<ScrollView>(R.id.scroll).postDelayed({
                            findViewById<ScrollView>(R.id.scroll).scrollBy(0, screenHeight / 2)
                        },300)
                        2131231293
                    }
                    "日用" -> 2131231288
                    "旅行" -> {
                        findViewById<ScrollView>(R.id.scroll).postDelayed({
                            findViewById<ScrollView>(R.id.scroll).scrollBy(0, screenHeight / 2)
                        },300)
                        2131231283
                    }
                    "服饰" -> 2131231268
                    "水果" -> 2131231290
                    "汽车" -> {
                        scrollToShow()
                        2131231285
                    }
                    "烟酒" -> {
                        findViewById<ScrollView>(R.id.scroll).postDelayed({
                            findViewById<ScrollView>(R.id.scroll).scrollBy(0, screenHeight / 2)
                        },300)
                        2131231300
                    }
                    "社交" -> {
                        findViewById<ScrollView>(R.id.scroll).postDelayed({
                            findViewById<ScrollView>(R.id.scroll).scrollBy(0, screenHeight / 2)
                        },300)
                        2131231292
                    }
                    "礼物" -> {
                        scrollToShow()
                        2131231282
                    }
                    "礼金" -> {
                        scrollToShow()
                        2131231266
                    }
                    "维修" -> {
                        scrollToShow()
                        2131231296
                    }
                    "美容" -> 2131231284
                    "蔬菜" -> 2131231289
                    "购物" -> 2131231269
                    "运动" -> 2131231298
                    "通讯" -> 2131231295
                    "长辈" -> 2131231302
                    "零食" -> 2131231281
                    "餐饮" -> 2131231265
                    else -> 2131231265
                }
                // The id is kept in three places that must agree: the button's checked flag,
                // chooseCheckedId and the group's mCheckedId. The tab handlers later read
                // chooseCheckedId and mCheckedId to uncheck this button.
                findViewById<RadioButton>(realCheckedId).isChecked = true
                chooseCheckedId = realCheckedId
                findViewById<MultiLineRadioGroup>(R.id.mrg_expend).mCheckedId = realCheckedId
            } else {
                billType = 1
                findViewById<View>(R.id.view_expend).visibility = INVISIBLE
                findViewById<View>(R.id.view_income).visibility = VISIBLE
                findViewById<TextView>(R.id.tv_expend).typeface = Typeface.DEFAULT
                findViewById<TextView>(R.id.tv_income).typeface = Typeface.DEFAULT_BOLD
                findViewById<MultiLineRadioGroup>(R.id.mrg_expend).visibility = GONE
                findViewById<MultiLineRadioGroup>(R.id.mrg_income).visibility = VISIBLE
                // Income names map to ids the same way. An unknown name falls back to the id used
                // for "工资", and no income choice scrolls.
                val realCheckedId = when (billName) {
                    "工资" -> 2131231270
                    "礼金" -> 2131231272
                    "其他" -> 2131231273
                    "兼职" -> 2131231274
                    "理财" -> 2131231280
                    else -> 2131231270
                }
                findViewById<RadioButton>(realCheckedId).isChecked = true
                chooseCheckedId = realCheckedId
                findViewById<MultiLineRadioGroup>(R.id.mrg_income).mCheckedId = realCheckedId
            }
            // In edit mode the category is already known, so the detail panel is shown at once.
            findViewById<LinearLayout>(R.id.ll_append_bill_info).visibility = VISIBLE
        }
    }

    /**
     *  滚动到底部
     */
    fun scrollToShow() {
        // The scroll is posted to the view's message queue instead of running inline.
        // fullScroll(FOCUS_DOWN) then moves to the bottom of the scroll content.
        findViewById<ScrollView>(R.id.scroll).post(Runnable {
            findViewById<ScrollView>(R.id.scroll).fullScroll(ScrollView.FOCUS_DOWN)
        })
    }

    /**
     * Registers every click and check listener. The handlers share state only through the fields
     * and the view texts.
     */
    override fun initD() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        // In edit mode a tab tap only changes the visuals. billType, the category and the entered
        // values stay as loaded, and billType changes only when a radio is picked.
        findViewById<LinearLayout>(R.id.ll_expend).setOnClickListener {
            MobclickAgent.onEvent(this, "expend")
            if (isAppend != 2) {
                billType = 2
                // A checked income radio is cleared through chooseCheckedId. Both groups'
                // mCheckedId are then set back to -1, so neither group reports a selection.
                if (findViewById<MultiLineRadioGroup>(R.id.mrg_income).mCheckedId != -1) {
                    findViewById<RadioButton>(chooseCheckedId).isChecked = false
                    findViewById<MultiLineRadioGroup>(R.id.mrg_income).mCheckedId = -1
                    findViewById<MultiLineRadioGroup>(R.id.mrg_expend).mCheckedId = -1
                }

                // In new-entry mode a tab switch starts the form over: panel hidden, category
                // cleared, remarks and amount reset, date back to today.
                findViewById<LinearLayout>(R.id.ll_append_bill_info).visibility = GONE
                billName = ""
                findViewById<HQContainsEmojiEditText>(R.id.et_remarks).setText("")
                findViewById<TextView>(R.id.tv_amount).text = "0"
                // 默认当前日期
                val c = Calendar.getInstance()
                val sdf = SimpleDateFormat("yyyy-MM-dd")
                findViewById<TextView>(R.id.tv_time).text = sdf.format(c.time)
                billDate = sdf.format(c.time)
            }

            findViewById<View>(R.id.view_expend).visibility = VISIBLE
            findViewById<View>(R.id.view_income).visibility = INVISIBLE
            findViewById<TextView>(R.id.tv_expend).typeface = Typeface.DEFAULT_BOLD
            findViewById<TextView>(R.id.tv_income).typeface = Typeface.DEFAULT
            findViewById<MultiLineRadioGroup>(R.id.mrg_expend).visibility = VISIBLE
            findViewById<MultiLineRadioGroup>(R.id.mrg_income).visibility = GONE
        }

        // Mirrors the expense tab, but the test here is chooseCheckedId itself, so an earlier
        // selection in either group is unchecked.
        findViewById<LinearLayout>(R.id.ll_income).setOnClickListener {
            MobclickAgent.onEvent(this, "income")
            if (isAppend != 2) {
                billType = 1
                if (chooseCheckedId != -1) {
                    findViewById<RadioButton>(chooseCheckedId).isChecked = false
                    findViewById<MultiLineRadioGroup>(R.id.mrg_income).mCheckedId = -1
                    findViewById<MultiLineRadioGroup>(R.id.mrg_expend).mCheckedId = -1
                }
                billName = ""
                findViewById<HQContainsEmojiEditText>(R.id.et_remarks).setText("")
                findViewById<TextView>(R.id.tv_amount).text = "0"
                // 默认当前日期
                val c = Calendar.getInstance()
                val sdf = SimpleDateFormat("yyyy-MM-dd")
                findViewById<TextView>(R.id.tv_time).text = sdf.format(c.time)
                billDate = sdf.format(c.time)
                findViewById<LinearLayout>(R.id.ll_append_bill_info).visibility = GONE
            }

            findViewById<View>(R.id.view_expend).visibility = INVISIBLE
            findViewById<View>(R.id.view_income).visibility = VISIBLE
            findViewById<TextView>(R.id.tv_expend).typeface = Typeface.DEFAULT
            findViewById<TextView>(R.id.tv_income).typeface = Typeface.DEFAULT_BOLD
            findViewById<MultiLineRadioGroup>(R.id.mrg_expend).visibility = GONE
            findViewById<MultiLineRadioGroup>(R.id.mrg_income).visibility = VISIBLE
        }

        // 支出
        findViewById<MultiLineRadioGroup>(R.id.mrg_expend).setOnCheckedChangeListener(object :
            MultiLineRadioGroup.OnCheckedIdChangeListener {
            // Fires when an expense radio is chosen. It records the id, forces billType to 2 and
            // derives billName from the id.
            override fun onCheckedChanged(group: MultiLineRadioGroup, checkedId: Int) {
                MobclickAgent.onEvent(this@AppendBillMSActivity, "expendType")
                // 记录选中的控件id
                chooseCheckedId = checkedId
                billType = 2
                // Reverses the mapping in initV; an unknown id gives an empty name. Lower rows
                // also scroll. scrollToShow goes to the bottom, scrollTo moves to an absolute
                // offset of half the screen height, and the other choices leave the scroll
                // position alone.
                billName = when (checkedId) {
                    2131231262 -> {
                        scrollToShow()
                        "办公"
                    }
                    2131231263 -> {
                        scrollToShow()
                        "彩票"
                    }
                    2131231264 -> {
                        scrollToShow()
                        "宠物"
                    }
                    2131231265 -> {
                        "餐饮"
                    }
                    2131231266 -> {
                        scrollToShow()
                        "礼金"
                    }
                    2131231267 -> {
                        scrollToShow()
                        "其他"
                    }
                    2131231268 -> {
                        "服饰"
                    }
                    2131231269 -> {
                        "购物"
                    }
                    2131231271 -> {
                        "孩子"
                    }
                    2131231275 -> {
                        "居家"
                    }
                    2131231276 -> {
                        "交通"
                    }
                    2131231278 -> {
                        scrollToShow()
                        "捐赠"
                    }
                    2131231279 -> {
                        scrollToShow()
                        "快递"
                    }
                    2131231281 -> {
                        "零食"
                    }
                    2131231282 -> {
                        scrollToShow()
                        "礼物"
                    }
                    2131231283 -> {
                        findViewById<ScrollView>(R.id.scroll).scrollTo(0, screenHeight / 2)
                        "旅行"
                    }
                    2131231284 -> {
                        "美容"
                    }
                    2131231285 -> {
                        findViewById<ScrollView>(R.id.scroll).scrollTo(0, screenHeight / 2)
                        "汽车"
                    }
                    2131231287 -> {
                        scrollToShow()
                        "亲友"
                    }
                    2131231288 -> {
                        "日用"
                    }
                    2131231289 -> {
                        "蔬菜"
                    }
                    2131231290 -> {
                        "水果"
                    }
                    2131231291 -> {
                        findViewById<ScrollView>(R.id.scroll).scrollTo(0, screenHeight / 2)
                        "书籍"
                    }
                    2131231292 -> {
                        findViewById<ScrollView>(R.id.scroll).scrollTo(0, screenHeight / 2)
                        "社交"
                    }
                    2131231293 -> {
                        findViewById<ScrollView>(R.id.scroll).scrollTo(0, screenHeight / 2)
                        "数码"
                    }
                    2131231295 -> {
                        "通讯"
                    }
                    2131231296 -> {
                        scrollToShow()
                        "维修"
                    }
                    2131231297 -> {
                        findViewById<ScrollView>(R.id.scroll).scrollTo(0, screenHeight / 2)
                        "学习"
                    }
                    2131231298 -> {
                        "运动"
                    }
                    2131231299 -> {
                        findViewById<ScrollView>(R.id.scroll).scrollTo(0, screenHeight / 2)
                        "医疗"
                    }
                    2131231300 -> {
                        findViewById<ScrollView>(R.id.scroll).scrollTo(0, screenHeight / 2)
                        "烟酒"
                    }
                    2131231301 -> {
                        "娱乐"
                    }
                    2131231302 -> {
                        "长辈"
                    }
                    2131231303 -> {
                        "住房"
                    }
                    else -> {
                        ""
                    }
                }
                // Picking any category shows the detail panel with the amount, date and remarks.
                findViewById<LinearLayout>(R.id.ll_append_bill_info).visibility = VISIBLE
            }
        })

        // 收入
        findViewById<MultiLineRadioGroup>(R.id.mrg_income).setOnCheckedChangeListener(object :
            MultiLineRadioGroup.OnCheckedIdChangeListener {
            override fun onCheckedChanged(group: MultiLineRadioGroup, checkedId: Int) {
                MobclickAgent.onEvent(this@AppendBillMSActivity, "incomeType")
                // 记录选中的控件id
                chooseCheckedId = checkedId
                billType = 1
                // Income ids map to names the same way. An unknown id gives "", and no income
                // choice scrolls.
                billName = when (checkedId) {
                    2131231270 -> {
                        "工资"
                    }
                    2131231272 -> {
                        "礼金"
                    }
                    2131231273 -> {
                        "其他"
                    }
                    2131231274 -> {
                        "兼职"
                    }
                    2131231280 -> {
                        "理财"
                    }
                    else -> {
                        ""
                    }
                }
                findViewById<LinearLayout>(R.id.ll_append_bill_info).visibility = VISIBLE
            }
        })

        // 双击时间事件
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_time), object : RxUtils.OnEvent {
            // Opening the picker is bound through RxUtils.doubleClick on the date text. A date
            // confirmed in the picker replaces billDate.
            override fun onEventClick() {
                showChooseTime()
            }
        })

        // Every digit key follows this pattern. In edit mode the first press empties the prefilled
        // amount, so appendNumber sees ""; a loaded "25.00" followed by 3 gives "3". Later
        // presses, and every press in new-entry mode, go straight to appendNumber.
        findViewById<TextView>(R.id.tv_0).setOnClickListener {
            if (isAppend == 2) {
                if (isFistEdit) {
                    isFistEdit = false
                    findViewById<TextView>(R.id.tv_amount).text = ""
                    appendNumber("0")
                } else {
                    appendNumber("0")
                }
            } else {
                appendNumber("0")
            }
        }
        findViewById<TextView>(R.id.tv_1).setOnClickListener {
            if (isAppend == 2) {
                if (isFistEdit) {
                    isFistEdit = false
                    findViewById<TextView>(R.id.tv_amount).text = ""
                    appendNumber("1")
                } else {
                    appendNumber("1")
                }
            } else {
                appendNumber("1")
            }
        }
        findViewById<TextView>(R.id.tv_2).setOnClickListener {
            if (isAppend == 2) {
                if (isFistEdit) {
                    isFistEdit = false
                    findViewById<TextView>(R.id.tv_amount).text = ""
                    appendNumber("2")
                } else {
                    appendNumber("2")
                }
            } else {
                appendNumber("2")
            }
        }
        findViewById<TextView>(R.id.tv_3).setOnClickListener {
            if (isAppend == 2) {
                if (isFistEdit) {
                    isFistEdit = false
                    findViewById<TextView>(R.id.tv_amount).text = ""
                    appendNumber("3")
                } else {
                    appendNumber("3")
                }
            } else {
                appendNumber("3")
            }
        }
        findViewById<TextView>(R.id.tv_4).setOnClickListener {
            if (isAppend == 2) {
                if (isFistEdit) {
                    isFistEdit = false
                    findViewById<TextView>(R.id.tv_amount).text = ""
                    appendNumber("4")
                } else {
                    appendNumber("4")
                }
            } else {
                appendNumber("4")
            }
        }
        findViewById<TextView>(R.id.tv_5).setOnClickListener {
            if (isAppend == 2) {
                if (isFistEdit) {
                    isFistEdit = false
                    findViewById<TextView>(R.id.tv_amount).text = ""
                    appendNumber("5")
                } else {
                    appendNumber("5")
                }
            } else {
                appendNumber("5")
            }
        }
        findViewById<TextView>(R.id.tv_6).setOnClickListener {
            if (isAppend == 2) {
                if (isFistEdit) {
                    isFistEdit = false
                    findViewById<TextView>(R.id.tv_amount).text = ""
                    appendNumber("6")
                } else {
                    appendNumber("6")
                }
            } else {
                appendNumber("6")
            }
        }
        findViewById<TextView>(R.id.tv_7).setOnClickListener {
            if (isAppend == 2) {
                if (isFistEdit) {
                    isFistEdit = false
                    findViewById<TextView>(R.id.tv_amount).text = ""
                    appendNumber("7")
                } else {
                    appendNumber("7")
                }
            } else {
                appendNumber("7")
            }
        }
        findViewById<TextView>(R.id.tv_8).setOnClickListener {
            if (isAppend == 2) {
                if (isFistEdit) {
                    isFistEdit = false
                    findViewById<TextView>(R.id.tv_amount).text = ""
                    appendNumber("8")
                } else {
                    appendNumber("8")
                }
            } else {
                appendNumber("8")
            }
        }
        findViewById<TextView>(R.id.tv_9).setOnClickListener {
            if (isAppend == 2) {
                if (isFistEdit) {
                    isFistEdit = false
                    findViewById<TextView>(R.id.tv_amount).text = ""
                    appendNumber("9")
                } else {
                    appendNumber("9")
                }
            } else {
                appendNumber("9")
            }
        }
        // On the first press in edit mode the amount is set to "0" rather than "", so dotInput
        // takes its "0" case and produces "0.".
        findViewById<TextView>(R.id.tv_dot).setOnClickListener {
            if (isAppend == 2) {
                if (isFistEdit) {
                    isFistEdit = false
                    findViewById<TextView>(R.id.tv_amount).text = "0"
                    dotInput()
                } else {
                    dotInput()
                }
            } else {
                dotInput()
            }
        }

        // Appends a plus operator while keeping at most one operator in the text. A trailing "-"
        // is swapped for "+", a trailing "+" is left alone, and an existing expression is
        // evaluated first; for example "3+4" becomes "7.00" and then "7.00+".
        findViewById<TextView>(R.id.tv_plus).setOnClickListener {
            val text = findViewById<TextView>(R.id.tv_amount).text.toString()
            // 如果末尾是- 则变+
            val bitEnd = text.substring(text.length - 1, text.length)
            // Swapping the trailing operator leaves the left operand untouched, so "8-" becomes
            // "8+".
            if (bitEnd.equals("-")) {
                val totalText = text.substring(0, text.length - 1)
                findViewById<TextView>(R.id.tv_amount).text = totalText + "+"
            } else if (bitEnd.equals("+")) {
                // 如果是连续+ 则不理会
            } else {
                // 如果首数字为负号 则判断是否有运算符
                val bit = if (text.length >= 1) text.substring(0, 1) else ""
                // A leading minus is a sign, not an operator, so only the rest of the text is
                // searched. "-5" gets "+" appended directly, while "-5-2" is evaluated first.
                if (bit.equals("-")) {
                    val subNumber = text.substring(1, text.length)
                    if (subNumber.contains("-") || subNumber.contains("+")) {
                        calculateNumber()
                    }
                } else {
                    if (text.contains("-") || text.contains("+")) {
                        // 如果已经是计算形式，先算出来再拼接新的形式
                        calculateNumber()
                    }
                }
                // Read again because calculateNumber may have just replaced the text.
                val newText = findViewById<TextView>(R.id.tv_amount).text.toString()
                findViewById<TextView>(R.id.tv_amount).text = newText + "+"
            }
            // The "=" label puts the finish button into evaluate mode. It stays there until the
            // expression is folded or its operator is deleted.
            findViewById<TextView>(R.id.tv_finish).text = "="
        }
        // Same rules as the plus key with the operators swapped. A trailing "+" becomes "-", a
        // trailing "-" is ignored, and a pending expression is evaluated before "-" is appended.
        findViewById<TextView>(R.id.tv_minus).setOnClickListener {
            // 如果加号，则变-号，如果-号，不理会，否则拼-号
            val text = findViewById<TextView>(R.id.tv_amount).text.toString()
            val bitEnd = text.substring(text.length - 1, text.length)
            if (bitEnd.equals("-")) {
                // 如果是连续-，则不理会
            } else if (bitEnd.equals("+")) {
                val totalText = text.substring(0, text.length - 1)
                findViewById<TextView>(R.id.tv_amount).text = totalText + "-"
            } else {
                // 如果首数字为负号 则判断是否有+、-
                val bit = if (text.length >= 1) text.substring(0, 1) else ""
                if (bit.equals("-")) {
                    val subNumber = text.substring(1, text.length)
                    if (subNumber.contains("-") || subNumber.contains("+")) {
                        calculateNumber()
                    }
                } else {
                    if (text.contains("-") || text.contains("+")) {
                        // 如果已经是计算形式，先算出来再拼接新的形式
                        calculateNumber()
                    }
                }
                val newText = findViewById<TextView>(R.id.tv_amount).text.toString()
                findViewById<TextView>(R.id.tv_amount).text = newText + "-"
            }
            findViewById<TextView>(R.id.tv_finish).text = "="
        }
        findViewById<TextView>(R.id.tv_finish).setOnClickListener {
            // One button has two modes. With the "=" label it evaluates the expression and
            // switches back to "完成"; with any other label it saves.
            if (findViewById<TextView>(R.id.tv_finish).text.equals("=")) {
                calculateNumber()
                findViewById<TextView>(R.id.tv_finish).text = "完成"
            } else {
                MobclickAgent.onEvent(this, "appendBill")
                // Rejects the zero forms listed here and any text containing "-". This covers
                // negative results such as "-3.00" as well as unfinished subtractions.
                if (findViewById<TextView>(R.id.tv_amount).text.equals("0") || findViewById<TextView>(R.id.tv_amount).text.equals("0.0")
                    || findViewById<TextView>(R.id.tv_amount).text.equals("0.00") || findViewById<TextView>(R.id.tv_amount).text.equals("0.") || findViewById<TextView>(
                        R.id.tv_amount
                    ).text.contains("-")
                ) {
                    ToastUtils.showShort("输入金额必须大于0~")
                } else {
                    // 从SP读取本地账单
                    val billInfoList: MutableList<QnLocalBillInfo>? = JDSharedPreUtils.getInstance().getDataList("billInfoList")

                    // Month key in yyyy-MM form, taken as the first seven characters of the
                    // yyyy-MM-dd date.
                    val month = billDate!!.substring(0, 7)
                    // New entry: the amount is added to an existing month bucket or to a newly
                    // created one, and then the whole list is stored.
                    if (isAppend == 1) {
                        // 新增账单
                        val localBillInfoList = billInfoList ?: ArrayList()
                        var billInfoMine: QnHomeBillBean? = null
                        // Every month whose date equals the key receives the entry. billInfoMine
                        // stays null only when no month matches.
                        for (qnLocalBillInfo in localBillInfoList) {
                            if (qnLocalBillInfo.date.equals(month)) {
                                billInfoMine =
                                    qnLocalBillInfo.qnHomeBillBean
                                appendMonthBillDate(
                                    billInfoMine!!
                                )
                            }
                        }
                        // No bucket exists for this month yet, so one is built, filled through
                        // appendMonthBillDate and inserted.
                        if (billInfoMine == null) {
                            // 如果本地没月账单收支数据
                            val localBillInfo = QnLocalBillInfo()
                            localBillInfo.date = month
                            val qnHomeBillBean =
                                QnHomeBillBean()
                            appendMonthBillDate(qnHomeBillBean)
                            localBillInfo.qnHomeBillBean = qnHomeBillBean
                            // The new month is inserted before the first stored month that
                            // compareMonth reports as later than it. If there is none it is
                            // appended, and an empty list simply receives it.
                            if (localBillInfoList.size > 0) {
                                var located = false
                                var position = 0
                                for (qnLocalBillInfo in localBillInfoList) {
                                    if (compareMonth(month, qnLocalBillInfo.date)) {
                                        located = true
                                        break
                                    }
                                    position++
                                }
                                if (located) {
                                    localBillInfoList.add(position, localBillInfo)
                                }
                                else {
                                    localBillInfoList.add(localBillInfo)
                                }
                            }
                            else {
                                localBillInfoList.add(localBillInfo)
                            }
                        }
                        // The whole list is written back under the same key, and the screen closes
                        // without setting a result.
                        JDSharedPreUtils.getInstance().setDataList("billInfoList", localBillInfoList)
                        finish()
                    } else if (billInfoList != null) {
                        // The list is read a second time, and this copy is the one changed and
                        // written back.
                        val billInfoList1: MutableList<QnLocalBillInfo>? = JDSharedPreUtils.getInstance().getDataList("billInfoList")
                        if (billInfoList1 != null) {
                            // 日期或收支类型改变后需要以新日期、新类型重新添加
                            var needAppend = false
                            // 只能修改一项，一经修改便不再判定
                            var changed = false
                            // Finds the entry by month key chooseMonth, then by day id
                            // dailyBillId, then by entry id billId. The changed flag stops every
                            // loop level after the first match, so at most one entry is updated or
                            // moved.
                            for (qnLocalBillInfo in billInfoList1) {
                                if (chooseMonth.equals(qnLocalBillInfo.date) && !changed) {
                                    val qnHomeBillBean =
                                        qnLocalBillInfo.qnHomeBillBean!!
                                    val dailyBillDetailList =
                                        qnHomeBillBean.dailyBillDetailList!!
                                    for (dailyBillDetail in dailyBillDetailList) {
                                        if (dailyBillDetail.id == dailyBillId && !changed) {
                                            val userAccountBooks =
                                                dailyBillDetail.userAccountBooks!!
                                            for (userAccountBook1 in userAccountBooks) {
                                                if (billId == userAccountBook1.id && !changed) {
                                                    // Same date and same type: the entry is updated in
                                                    // place. Otherwise it is taken out here and added
                                                    // again below under its new date or type.
                                                    if (billOldDate.equals(billDate) && userAccountBook1.billType == billType) {
                                                        // 日期和收支类型都没变 只用改变这次记录即可 修改本单日收入/支出、总收入/支出
                                                        val newAmount =
                                                            BigDecimal(
                                                                findViewById<TextView>(R.id.tv_amount).text.toString()
                                                            ).toString()
                                                        // Totals are corrected according to the stored
                                                        // billTypeName, not billType. Both the day total and
                                                        // the month total lose the old amount and gain the
                                                        // new one; a day income of 100 with an old amount of
                                                        // 30 and a new amount of 45 becomes 115.
                                                        if (userAccountBook1.billTypeName.equals(
                                                                "收入"
                                                            )
                                                        ) {
                                                            // 日
                                                            dailyBillDetail.incomeAmount =
                                                                BigDecimal(
                                                                    dailyBillDetail.incomeAmount
                                                                ).subtract(
                                                                    BigDecimal(
                                                                        userAccountBook1.billAmount
                                                                    )
                                                                ).add(
                                                                    BigDecimal(newAmount)
                                                                ).toString()
                                                            // 月
                                                            qnHomeBillBean.totalIncomeAmount =
                                                                BigDecimal(
                                                                    qnHomeBillBean.totalIncomeAmount
                                                                ).subtract(
                                                                    BigDecimal(
                                                                        userAccountBook1.billAmount
                                                                    )
                                                                ).add(
                                                                    BigDecimal(newAmount)
                                                                ).toString()
                                                        } else {
                                                            // 日
                                                            dailyBillDetail.expenditureAmount =
                                                                BigDecimal(
                                                                    dailyBillDetail.expenditureAmount
                                                                ).subtract(
                                                                    BigDecimal(
                                                                        userAccountBook1.billAmount
                                                                    )
                                                                ).add(
                                                                    BigDecimal(newAmount)
                                                                ).toString()
                                                            // 月
                                                            qnHomeBillBean.totalExpenditureAmount =
                                                                BigDecimal(
                                                                    qnHomeBillBean.totalExpenditureAmount
                                                                ).subtract(
                                                                    BigDecimal(
                                                                        userAccountBook1.billAmount
                                                                    )
                                                                ).add(
                                                                    BigDecimal(newAmount)
                                                                ).toString()
                                                        }
                                                        // The stored amount becomes BigDecimal's string form
                                                        // of the typed text, so "12." is stored as "12" and
                                                        // "0.50" stays "0.50". Date, name, type and remarks
                                                        // are overwritten from the current screen state.
                                                        userAccountBook1.billAmount =
                                                            BigDecimal(
                                                                findViewById<TextView>(R.id.tv_amount).text.toString()
                                                            ).toString()
                                                        userAccountBook1.billDate =
                                                            billDate as String
                                                        userAccountBook1.billName =
                                                            billName.toString()
                                                        userAccountBook1.billType =
                                                            billType
                                                        userAccountBook1.remarks =
                                                            findViewById<HQContainsEmojiEditText>(R.id.et_remarks).text.toString()
                                                    } else {
                                                        // 如果日期或收支类型改变 首先在原日期原账单下删除本条记录
                                                        if (userAccountBook1.billTypeName.equals(
                                                                "收入"
                                                            )
                                                        ) {
                                                            // 日
                                                            dailyBillDetail.incomeAmount =
                                                                BigDecimal(
                                                                    dailyBillDetail.incomeAmount
                                                                ).subtract(
                                                                    BigDecimal(
                                                                        userAccountBook1.billAmount
                                                                    )
                                                                ).toString()
                                                            // 月
                                                            qnHomeBillBean.totalIncomeAmount =
                                                                BigDecimal(
                                                                    qnHomeBillBean.totalIncomeAmount
                                                                ).subtract(
                                                                    BigDecimal(
                                                                        userAccountBook1.billAmount
                                                                    )
                                                                ).toString()
                                                        } else {
                                                            // 日
                                                            dailyBillDetail.expenditureAmount =
                                                                BigDecimal(
                                                                    dailyBillDetail.expenditureAmount
                                                                ).subtract(
                                                                    BigDecimal(
                                                                        userAccountBook1.billAmount
                                                                    )
                                                                ).toString()
                                                            // 月
                                                            qnHomeBillBean.totalExpenditureAmount =
                                                                BigDecimal(
                                                                    qnHomeBillBean.totalExpenditureAmount
                                                                ).subtract(
                                                                    BigDecimal(
                                                                        userAccountBook1.billAmount
                                                                    )
                                                                ).toString()
                                                        }
                                                        // The old amount has just been taken off the day and
                                                        // month totals under the old type. The entry is now
                                                        // removed, its day is dropped when no entries
                                                        // remain, and needAppend makes the code below add it
                                                        // again under the new date and type. The breaks that
                                                        // follow stop iteration over the lists just changed.
                                                        userAccountBooks.remove(
                                                            userAccountBook1
                                                        )
                                                        if (userAccountBooks.size == 0) {
                                                            dailyBillDetailList.remove(
                                                                dailyBillDetail
                                                            )
                                                        }
                                                        needAppend = true
                                                    }
                                                    changed = true
                                                    break
                                                }
                                            }
                                            // Leaves the day loop as soon as a move has been
                                            // prepared, since the day list may have just lost an
                                            // element.
                                            if (needAppend) {
                                                changed = true
                                                break
                                            }
                                        }
                                    }
                                }
                            }
                            // 以新日期、新类型保存
                            if (needAppend) {
                                // Adds the moved entry again exactly as a new entry would be
                                // added: into the month that matches the new date, or into a new
                                // month bucket inserted in compareMonth order.
                                var billInfoMine: QnHomeBillBean? = null
                                for (qnLocalBillInfo in billInfoList1) {
                                    if (qnLocalBillInfo.date.equals(month)) {
                                        billInfoMine =
                                            qnLocalBillInfo.qnHomeBillBean
                                        appendMonthBillDate(billInfoMine!!)
                                    }
                                }
                                if (billInfoMine == null) {
                                    // 如果本地没月账单收支数据
                                    val localBillInfo = QnLocalBillInfo()
                                    localBillInfo.date = month
                                    val qnHomeBillBean =
                                        QnHomeBillBean()
                                    appendMonthBillDate(qnHomeBillBean)
                                    localBillInfo.qnHomeBillBean = qnHomeBillBean
                                    if (billInfoList1.size > 0) {
                                        var position = 0
                                        var located = false
                                        for (billInfo in billInfoList1) {
                                            if (compareMonth(month, billInfo.date)) {
                                                located = true
                                                break
                                            }
                                            position++
                                        }
                                        if (located) {
                                            billInfoList1.add(position, localBillInfo)
                                        } else {
                                            // 没定位到具体的月份，则添加到末尾
                                            billInfoList1.add(localBillInfo)
                                        }
                                    }
                                    else {
                                        billInfoList1.add(localBillInfo)
                                    }
                                }
                            }
                            // Removes a month whose day list is empty, which a move can leave
                            // behind; months with a null day list are skipped. The loop stops at
                            // the first removal, so at most one month is removed per save and the
                            // list is not iterated after it changes.
                            for (qnLocalBillInfo in billInfoList1) {
                                if (qnLocalBillInfo.qnHomeBillBean!!.dailyBillDetailList == null) {
                                    continue
                                }
                                val dailyBillDetailList =
                                    qnLocalBillInfo.qnHomeBillBean!!.dailyBillDetailList!!
                                if (dailyBillDetailList.size <= 0) {
                                    // 沒數據要刪除最外層數據
                                    billInfoList1.remove(qnLocalBillInfo)
                                    break
                                }
                            }
                            JDSharedPreUtils.getInstance()
                                .setDataList("billInfoList", billInfoList1)
                            // Result returned to the caller: the amount parsed from the text, the
                            // current date, name, type and remarks, and billId.
                            val singleBillBean =
                                QnSingleBillBean()
                            singleBillBean.billAmount =
                                BigDecimal(findViewById<TextView>(R.id.tv_amount).text.toString())
                            singleBillBean.billDate = billDate!!
                            singleBillBean.billName = billName!!
                            singleBillBean.billType = billType
                            singleBillBean.remarks =
                                findViewById<HQContainsEmojiEditText>(R.id.et_remarks).text.toString()
                            singleBillBean.id = billId
                            ToastUtils.showShort("修改成功")
                            // The result bean is put on the intent that started this activity and
                            // returned with result code 100.
                            intent.putExtra("singleBillBean", singleBillBean)
                            setResult(100, intent)
                            finish()
                        }
                    }
                }
            }
        }

        // Backspace on the amount text: it removes the last character and never leaves the text
        // empty.
        findViewById<RelativeLayout>(R.id.rl_clear).setOnClickListener {
            val text = findViewById<TextView>(R.id.tv_amount).text.toString()
            // A lone "0" stays "0". Deleting the only other character also yields "0", so "7"
            // becomes "0".
            if (text.length == 1 && text.equals("0")) {
                findViewById<TextView>(R.id.tv_amount).text = "0"
            } else {
                val numberStr = text.substring(0, text.length - 1)
                if (numberStr.isEmpty()) {
                    findViewById<TextView>(R.id.tv_amount).text = "0"
                } else {
                    findViewById<TextView>(R.id.tv_amount).text = numberStr
                }
            }
            // 如果不包含运算符
            if (!findViewById<TextView>(R.id.tv_amount).text.contains("+") && !findViewById<TextView>(R.id.tv_amount).text.contains("-")) {
                // Once no operator remains, the button returns to its save label; for example "7+"
                // becomes "7" and the label becomes "完成".
                findViewById<TextView>(R.id.tv_finish).text = "完成"
            }

            // Text longer than 19 characters gets the smaller size; appendNumber applies the same
            // rule.
            if (findViewById<TextView>(R.id.tv_amount).text.length > 19) {
                findViewById<TextView>(R.id.tv_amount).textSize = 15f
            }
            else {
                findViewById<TextView>(R.id.tv_amount).textSize = 18f
            }
        }
    }

    /**
     * 判断两个日期那个在前那个在后
     * 结果如果是ture 前一个日期在前
     * @param nowDate
     * @param compareDate
     * @return
     */
    fun compareDate(nowDate: String, compareDate: String): Boolean {
        // Parses both strings with this pattern and returns true only when the first parsed time
        // is strictly earlier, so equal values give false. A string the pattern cannot parse makes
        // parse throw ParseException.
        val df = SimpleDateFormat("yyyy-mm-dd")
        return df.parse(nowDate).before(df.parse(compareDate))
    }

    /**
     * 判断两个日期那个在前那个在后
     * 结果如果是ture 前一个日期在前
     * @param nowDate
     * @param compareDate
     * @return
     */
    fun compareMonth(nowDate: String, compareDate: String): Boolean {
        // Same contract for month keys: strictly earlier gives true, equal gives false, and an
        // unparsable key throws.
        val df = SimpleDateFormat("yyyy-mm")
        return df.parse(nowDate).before(df.parse(compareDate))
    }

    /**
     * Adds the current amount to one month bucket. The month total is updated first, then the
     * matching day, and a missing day is created and inserted; finally a new entry is appended. It
     * reads tv_amount, billType, billName, billDate and the remarks, so all must be set before the
     * call, and every amount string involved must parse as a BigDecimal.
     */
    fun appendMonthBillDate(beanQn: QnHomeBillBean) {
        // 修改月收入/支出、本日收入/支出、本日账单收支
        // 首先判断此时账单是收入还是支出 总月收入和总月支出
        if (billType == 1) {
            // 月
            beanQn.totalIncomeAmount = BigDecimal(beanQn.totalIncomeAmount).add(
                BigDecimal(findViewById<TextView>(R.id.tv_amount).text.toString())
            ).toString()
        } else {
            // 月
            beanQn.totalExpenditureAmount = BigDecimal(
                beanQn.totalExpenditureAmount
            ).add(BigDecimal(findViewById<TextView>(R.id.tv_amount).text.toString())).toString()
        }
        val splitBillDate = billDate!!.split("-")
        // Day label used to match days within a month. A yyyy-MM-dd date splits into year, month
        // and day, and the label is month + "月" + day + "日" with leading zeros kept.
        val billDateGet = splitBillDate[1] + "月" + splitBillDate[2] + "日"
        val date = DateUtil.strToDate(billDate, "yyyy-MM-dd")
        val calendar = Calendar.getInstance()
        calendar.time = date
        // weekFlag is computed here but stored only when a new day is created.
        val weekFlag = toWeek(date!!)
        // A null day list is replaced by a local empty list, which is written back into the bean
        // only when an entry is added.
        var dailyBillDetailList = beanQn.dailyBillDetailList
        if (beanQn.dailyBillDetailList == null) {
            dailyBillDetailList = ArrayList()
        }
        var isContains = false
        // Every day whose label matches gets the amount and a new entry; the loop does not stop at
        // the first match.
        for (detail in dailyBillDetailList!!) {
            if (billDateGet == detail.billDate) {
                isContains = true
                // 此时月份账单数据中的某天数据包含正要添加的这天
                if (billType == 1) {
                    // 日
                    detail.incomeAmount = BigDecimal(detail.incomeAmount).add(
                        BigDecimal(findViewById<TextView>(R.id.tv_amount).text.toString())
                    ).toString()
                } else {
                    // 日
                    detail.expenditureAmount = BigDecimal(detail.expenditureAmount).add(
                        BigDecimal(findViewById<TextView>(R.id.tv_amount).text.toString())
                    ).toString()
                }
                // A day without an entry list starts a new one here.
                val userAccountBooks: MutableList<QnHomeBillBean.DailyBillDetail.UserAccountBook>? =
                    if (detail.userAccountBooks == null) ArrayList() else detail.userAccountBooks
                val userAccountBook = QnHomeBillBean.DailyBillDetail.UserAccountBook()
                userAccountBook.remarks =
                    findViewById<HQContainsEmojiEditText>(R.id.et_remarks).text.toString()
                userAccountBook.billType = billType
                userAccountBook.billName = billName!!
                // The new id is one above the largest id in the day, or 1 in an empty list; with
                // ids 1, 2 and 5 present the new entry gets 6. dailyBillId links the entry to its
                // day, which the edit search relies on.
                userAccountBook.id = (userAccountBooks!!.maxOfOrNull { it.id } ?: 0) + 1
                userAccountBook.dailyBillId = detail.id
                if (billType == 1) {
                    userAccountBook.billTypeName = "收入"
                } else {
                    userAccountBook.billTypeName = "支出"
                }
                userAccountBook.billDate = billDate!!
                // The amount is stored as the raw text of tv_amount.
                userAccountBook.billAmount =
                    findViewById<TextView>(R.id.tv_amount).text.toString()
                userAccountBooks.add(userAccountBook)
                detail.userAccountBooks = userAccountBooks
                beanQn.dailyBillDetailList = dailyBillDetailList
            }
        }

        // 此时月份账单数据中无正要添加的这天
        if (!isContains) {
            // 创建一个新实例
            val dailyBillDetail = QnHomeBillBean.DailyBillDetail()
            // A new day starts from the default amount values of a fresh DailyBillDetail. Only the
            // income or expense side matching billType is increased.
            if (billType == 1) {
                // 日
                dailyBillDetail.incomeAmount =
                    BigDecimal(dailyBillDetail.incomeAmount).add(
                        BigDecimal(findViewById<TextView>(R.id.tv_amount).text.toString())
                    ).toString()
            } else {
                // 日
                dailyBillDetail.expenditureAmount =
                    BigDecimal(dailyBillDetail.expenditureAmount).add(
                        BigDecimal(findViewById<TextView>(R.id.tv_amount).text.toString())
                    ).toString()
            }
            dailyBillDetail.billDate = billDateGet
            dailyBillDetail.weekFlag = weekFlag
            // Day ids are one above the largest id in this month, or 1 for the first day.
            dailyBillDetail.id = (dailyBillDetailList.maxOfOrNull { it.id } ?: 0) + 1

            val userAccountBooks: MutableList<QnHomeBillBean.DailyBillDetail.UserAccountBook>? =
                if (dailyBillDetail.userAccountBooks == null) ArrayList() else dailyBillDetail.userAccountBooks
            val userAccountBook = QnHomeBillBean.DailyBillDetail.UserAccountBook()
            userAccountBook.remarks =
                findViewById<HQContainsEmojiEditText>(R.id.et_remarks).text.toString()
            userAccountBook.billType = billType
            userAccountBook.billName = billName!!
            if (billType == 1) {
                userAccountBook.billTypeName = "收入"
            } else {
                userAccountBook.billTypeName = "支出"
            }
            userAccountBook.billDate = billDate!!
            // The id is the list size plus one, so with an empty list the first entry of a new day
            // gets id 1.
            userAccountBook.id = userAccountBooks!!.size + 1.toLong()
            userAccountBook.dailyBillId = dailyBillDetail.id
            userAccountBook.billAmount =
                findViewById<TextView>(R.id.tv_amount).text.toString()
            userAccountBooks.add(userAccountBook)
            dailyBillDetail.userAccountBooks = userAccountBooks
            // Days are placed in compareDate order: the new day goes before the first stored day
            // that the new date is not earlier than, or at the end otherwise. Each stored day's
            // date is read from its first entry, so every stored day needs at least one entry; the
            // edit path removes days that become empty.
            if (dailyBillDetailList.size > 0) {
                var position = 0
                var located = false
                for (oneDayBillLocal in dailyBillDetailList) {
                    val billDateLocal = oneDayBillLocal.userAccountBooks!![0].billDate
                    if (!compareDate(billDate!!, billDateLocal)) {
                        located = true
                        break
                    }
                    position++
                }
                if (!located) {
                    // 没定位到具体到日期，则添加到末尾
                    dailyBillDetailList.add(dailyBillDetail)
                } else {
                    // 定位到的日期处插入
                    dailyBillDetailList.add(position, dailyBillDetail)
                }
            } else {
                dailyBillDetailList.add(dailyBillDetail)
            }
            beanQn.dailyBillDetailList = dailyBillDetailList
        }
    }

    /**
     * Maps a date to a weekday label using Calendar.DAY_OF_WEEK.
     */
    fun toWeek(date: Date): String {
        val weekDays = arrayListOf("星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六")
        val calendar: Calendar = Calendar.getInstance()
        calendar.time = date
        // DAY_OF_WEEK 从1(星期日)开始，数组下标从0开始
        var w = calendar.get(Calendar.DAY_OF_WEEK) - 1
        // Keeps the index at zero or above before the list lookup.
        if (w < 0) {
            w = 0
        }
        return weekDays[w]
    }

    /**
     * Opens a year-month-day picker that starts on today. Confirming a date writes it to tv_time
     * and billDate.
     */
    private fun showChooseTime() {
        val selectedDate = Calendar.getInstance() //系统当前时间
        val startDate = Calendar.getInstance()
        // The indexed assignment calls Calendar.set(year, month, day) with a zero-based month.
        // This sets the lower bound of the picker's range, and endDate below sets the upper bound
        // the same way.
        startDate[1900, 0] = 1
        val endDate = Calendar.getInstance()
        endDate[2100, 0] = 1

        val timeSelectListener = object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date?, v: View?) { //选中事件回调
                val sdf = SimpleDateFormat("yyyy-MM-dd")
                findViewById<TextView>(R.id.tv_time).text = sdf.format(date)
                billDate = sdf.format(date)
                MobclickAgent.onEvent(this@AppendBillMSActivity, "appendBillDate")
            }
        }

        //时间选择器
        val pickerOptions = PickerOptions(2)
        pickerOptions.context = this
        pickerOptions.timeSelectListener = timeSelectListener
        pickerOptions.type = booleanArrayOf(true, true, true, false, false, false) // 只显示年月日
        pickerOptions.textContentCancel = "取消" //取消按钮文字
        pickerOptions.textContentConfirm = "确定" //确认按钮文字
        pickerOptions.textSizeTitle = 20
        pickerOptions.textSizeContent = 20
        pickerOptions.textContentTitle = "选择日期"
        pickerOptions.cyclic = false
        pickerOptions.cancelable = false
        pickerOptions.textColorConfirm = resources.getColor(R.color.account_white)
        pickerOptions.textColorCancel = resources.getColor(R.color.account_gray)
        pickerOptions.bgColorWheel = resources.getColor(R.color.account_gray)
        pickerOptions.textColorTitle = resources.getColor(R.color.account_gray)
        pickerOptions.textColorCenter = resources.getColor(R.color.account_white)
        // The picker opens on today, not on the billDate currently shown.
        pickerOptions.date = selectedDate
        pickerOptions.startDate = startDate
        pickerOptions.endDate = endDate
        pickerOptions.label_year = "年"
        pickerOptions.label_month = "月"
        pickerOptions.label_day = "日"
        pickerOptions.label_hours = ""
        pickerOptions.label_minutes = ""
        pickerOptions.label_seconds = ""
        pickerOptions.isCenterLabel = false
        pickerOptions.isDialog = false

        TimePickerView(pickerOptions).show()
    }

    /**
     * Appends one digit to the amount text. Each operand is limited to eight integer digits and
     * two decimals, and a leading zero in the right operand is collapsed. A leading "-" is treated
     * as a sign: it is stripped, the rules are applied to the rest, and it is put back.
     */
    fun appendNumber(number: String) {
        val text = findViewById<TextView>(R.id.tv_amount).text.toString()
        // A lone "0" counts as empty, so the first digit replaces it instead of producing "05".
        val amount = if (text.equals("0")) "" else text
        // 如果首数字为负号 则判断是否有+、-
        val strHead = if (amount.isNotEmpty()) amount.substring(0, 1) else ""
        // A negative first operand, as left by an earlier calculation.
        if (strHead.equals("-")) {
            val number1 = amount.substring(1, amount.length)
            if (number1.contains("+")) {
                // Index 1 is the right operand; the left operand was already limited when it was
                // typed.
                val numberSplit = number1.split("+")
                // 如果小数点后已有两位则不追加
                if (numberSplit[1].contains(".")) {
                    val splitStr = numberSplit[1].split(".")
                    // At most two decimals: "-3+1.5" accepts one more digit, while "-3+1.55"
                    // ignores it.
                    if (splitStr[1].length < 2) {
                        findViewById<TextView>(R.id.tv_amount).text = "-$number1$number"
                    }
                } else {
                    // 如果后侧数第一位有0
                    if (numberSplit[1].isNotEmpty() && numberSplit[1].substring(0, 1).equals("0")) {
                        // A right operand that is just "0" is replaced by a non-zero digit, and a
                        // further "0" is ignored. "-3+0" with 7 becomes "-3+7", because number2
                        // drops the last character.
                        if (!number.equals("0") && numberSplit[1].length < 8) {
                            val number2 = number1.substring(0, number1.length - 1)
                            findViewById<TextView>(R.id.tv_amount).text = "-$number2$number"
                        }
                    } else {
                        // The right operand is limited to eight integer digits.
                        if (numberSplit[1].length < 8) {
                            findViewById<TextView>(R.id.tv_amount).text = "-$number1$number"
                        }
                    }
                }
            } else if (number1.contains("-")) {
                // Same rules when the remaining operator is "-".
                val numberSplit = number1.split("-")
                // 如果小数点后已有两位则不追加
                if (numberSplit[1].contains(".")) {
                    val splitStr = numberSplit[1].split(".")
                    if (splitStr[1].length < 2) {
                        // 让其小数点后增加一位数
                        findViewById<TextView>(R.id.tv_amount).text = "-$number1$number"
                    }
                } else {
                    // 如果后侧数第一位有0
                    if (numberSplit[1].isNotEmpty() && numberSplit[1].substring(0, 1).equals("0")) {
                        if (!number.equals("0") && numberSplit[1].length < 8) {
                            val number2 = number1.substring(0, number1.length - 1)
                            findViewById<TextView>(R.id.tv_amount).text = "-$number2$number"
                        }
                    } else {
                        if (numberSplit[1].length < 8) {
                            findViewById<TextView>(R.id.tv_amount).text = "-$number1$number"
                        }
                    }
                }
            } else {
                // 这里要检查是否有点
                if (number1.contains(".")) {
                    // A single negative number: at most two decimals, or at most eight integer
                    // digits without a dot.
                    val numberSplit = number1.split(".")
                    if (numberSplit[1].length < 2) {
                        findViewById<TextView>(R.id.tv_amount).text = "-$number1$number"
                    }
                } else {
                    if (number1.length < 8) {
                        findViewById<TextView>(R.id.tv_amount).text = "-$number1$number"
                    }
                }
            }
        } else {
            // 这里要检查是否带有.
            if (amount.contains(".")) {
                // 这里要检查是否带有+或-
                if (amount.contains("+")) {
                    // The expression contains a dot somewhere. The right operand is checked on its
                    // own, so a dot only in the left operand leaves the right one treated as an
                    // integer.
                    val numberSplit = amount.split("+")
                    // 如果小数点后已有两位则不追加
                    if (numberSplit[1].contains(".")) {
                        val splitStr1 = numberSplit[1].split(".")
                        if (splitStr1[1].length < 2) {
                            findViewById<TextView>(R.id.tv_amount).text = "$amount$number"
                        }
                    } else {
                        // 如果后侧数第一位有0
                        if (numberSplit[1].isNotEmpty() && numberSplit[1].substring(0, 1).equals(
                                "0"
                            )
                        ) {
                            if (!number.equals("0") && numberSplit[1].length < 8) {
                                val number2 = amount.substring(0, amount.length - 1)
                                findViewById<TextView>(R.id.tv_amount).text = "$number2$number"
                            }
                        } else {
                            if (numberSplit[1].length < 8) {
                                findViewById<TextView>(R.id.tv_amount).text = "$amount$number"
                            }
                        }
                    }
                } else if (amount.contains("-")) {
                    // Same checks with "-" as the operator.
                    val numberSplit = amount.split("-")
                    // 如果小数点后已有两位则不追加
                    if (numberSplit[1].contains(".")) {
                        val splitStr1 = numberSplit[1].split(".")
                        if (splitStr1[1].length < 2) {
                            findViewById<TextView>(R.id.tv_amount).text = "$amount$number"
                        }
                    } else {
                        // 如果后侧数第一位有0
                        if (numberSplit[1].isNotEmpty() && numberSplit[1].substring(0, 1).equals(
                                "0"
                            )
                        ) {
                            if (!number.equals("0") && numberSplit[1].length < 8) {
                                val number2 = amount.substring(0, amount.length - 1)
                                findViewById<TextView>(R.id.tv_amount).text = "$number2$number"
                            }
                        } else {
                            if (numberSplit[1].length < 8) {
                                findViewById<TextView>(R.id.tv_amount).text = "$amount$number"
                            }
                        }
                    }
                } else {
                    // 如果小数点后已有两位则不追加
                    val splitStr1 = amount.split(".")
                    // A plain decimal has only its decimal count limited; "12.3" with 4 gives
                    // "12.34", and a further 5 is ignored.
                    if (splitStr1[1].length < 2) {
                        // 让其小数点后增加一位数
                        findViewById<TextView>(R.id.tv_amount).text = "$amount$number"
                    }
                }
            } else {
                // Integer expression: the right operand follows the leading-zero and eight-digit
                // rules, so "12+0" with 5 gives "12+5".
                if (amount.contains("+")) {
                    val numberSplit = amount.split("+")
                    // 如果后侧数第一位有0
                    if (numberSplit[1].isNotEmpty() && numberSplit[1].substring(0, 1).equals(
                                "0")) {
                        if (!number.equals("0") && numberSplit[1].length < 8) {
                            val number2 = amount.substring(0, amount.length - 1)
                            findViewById<TextView>(R.id.tv_amount).text = "$number2$number"
                        }
                    }
                    else {
                        if (numberSplit[1].length < 8) {
                            findViewById<TextView>(R.id.tv_amount).text = "$amount$number"
                        }
                    }
                } else if (amount.contains("-")) {
                    val numberSplit = amount.split("-")
                    // 如果后侧数第一位有0
                    if (numberSplit[1].isNotEmpty() && numberSplit[1].substring(0, 1).equals("0")) {
                        if (!number.equals("0") && numberSplit[1].length < 8) {
                            val number2 = amount.substring(0, amount.length - 1)
                            findViewById<TextView>(R.id.tv_amount).text = "$number2$number"
                        }
                    }
                    else {
                        if (numberSplit[1].length < 8) {
                            findViewById<TextView>(R.id.tv_amount).text = "$amount$number"
                        }
                    }
                } else {
                    // 整数最多输入8位
                    if (amount.length < 8) {
                        // A plain integer takes no further digits once it has eight, as in
                        // "12345678".
                        findViewById<TextView>(R.id.tv_amount).text = "$amount$number"
                    }
                }
            }
        }

        // Same size rule as the clear key.
        if (findViewById<TextView>(R.id.tv_amount).text.length > 19) {
            findViewById<TextView>(R.id.tv_amount).textSize = 15f
        }
        else {
            findViewById<TextView>(R.id.tv_amount).textSize = 18f
        }
    }

    /**
     * Evaluates the amount text as an optional leading "-" followed by one "+" or "-" operator.
     * The text is replaced with the result rounded to two decimals. An empty operand counts as
     * zero, so "12+" becomes "12.00".
     */
    fun calculateNumber() {
        val text = findViewById<TextView>(R.id.tv_amount).text.toString()
        val strHead = if (text.isNotEmpty()) text.substring(0, 1) else ""
        // Without an operator, result stays 0.0 and the text becomes "0.00".
        var result = 0.0
        if (strHead.equals("-")) {
            // The sign is stripped so the split happens on the operator. "-5-3" splits "5-3" into
            // "5" and "3"; the left part is signed again as -5, giving -8.0 and the text "-8.00".
            val nowCalculateNumber = text.substring(1, text.length)
            if (nowCalculateNumber.contains("+")) {
                val strSplit = nowCalculateNumber.split("+")
                // The left operand gets its sign back, and an empty left part is read as -0.0.
                result = (if (strSplit[0].equals("")) BigDecimal("-0.0") else BigDecimal("-" + strSplit[0]))
                    .add(
                        if (strSplit[1].equals("")) BigDecimal("0.0") else BigDecimal(strSplit[1])
                    ).toDouble()
            }
            if (nowCalculateNumber.contains("-")) {
                val strSplit = nowCalculateNumber.split("-")
                result = (if (strSplit[0].equals("")) BigDecimal("-0.0") else BigDecimal("-" + strSplit[0]))
                    .subtract(
                        if (strSplit[1].equals("")) BigDecimal(0.0) else BigDecimal(strSplit[1])
                    ).toDouble()
            }
        } else {
            // Without a leading sign the text is split on the operator directly; "12.5+3" gives
            // 15.5 and the text "15.50".
            if (text.contains("+")) {
                val strSplit = text.split("+")
                result = (if (strSplit[0].equals("")) BigDecimal("0.0") else BigDecimal(strSplit[0]))
                    .add(
                        if (strSplit[1].equals("")) BigDecimal("0.0") else BigDecimal(strSplit[1])
                    ).toDouble()
            }
            if (text.contains("-")) {
                val strSplit = text.split("-")
                result = (if (strSplit[0].equals("")) BigDecimal("0.0") else BigDecimal(strSplit[0]))
                    .subtract(
                        if (strSplit[1].equals("")) BigDecimal(0.0) else BigDecimal(strSplit[1])
                    ).toDouble()
            }
        }
        // The double is converted to its exact binary value and rounded half up to two places. For
        // example 0.3 is exactly 0.29999999999999998889…, which still shows as "0.30".
        val decimal = BigDecimal(result).setScale(
            2,
            BigDecimal.ROUND_HALF_UP
        )
        findViewById<TextView>(R.id.tv_amount).text = decimal.toString()
    }

    /**
     * Adds a decimal point to the operand being typed, and "0" becomes "0.". With a pending
     * operator the dot goes to the right operand only, and an empty right operand gets "0.", so
     * "5+" becomes "5+0.".
     */
    fun dotInput() {
        val text = findViewById<TextView>(R.id.tv_amount).text.toString()
        if (text.equals("0")) {
            findViewById<TextView>(R.id.tv_amount).text = "0."
        } else {
            // The text already has a dot, so only a right operand without one can still take a
            // dot; "1.5+2" becomes "1.5+2.". A single number that already has a dot, such as
            // "1.5", is left as is.
            if (text.contains(".")) {
                // 如果包含+ -运算符，再判断是否点在+ - 号后存在
                if (text.contains("+")) {
                    val numberSplit = text.split("+")
                    // 如果后侧没有点
                    if (!numberSplit[numberSplit.size - 1].contains(".")) {
                        if (numberSplit[numberSplit.size - 1].equals("")) {
                            // 运算符后为空则补0
                            findViewById<TextView>(R.id.tv_amount).text = "$text" + "0."
                        } else {
                            findViewById<TextView>(R.id.tv_amount).text = "$text" + "."
                        }
                    }
                } else if (text.contains("-")) {
                    // A leading sign also counts in this split: "-5" splits into "" and "5", so
                    // the dot goes after the 5.
                    val numberSplit = text.split("-")
                    // 如果后侧没有点
                    if (!numberSplit[numberSplit.size - 1].contains(".")) {
                        if (numberSplit[numberSplit.size - 1].equals("")) {
                            findViewById<TextView>(R.id.tv_amount).text = "$text" + "0."
                        } else {
                            findViewById<TextView>(R.id.tv_amount).text = "$text" + "."
                        }
                    }
                }
            } else {
                // No dot yet: expressions follow the same right-operand rules, and a plain number
                // just gets "." appended, so "12" becomes "12.".
                if (text.contains("+")) {
                    val numberSplit = text.split("+")
                    // 如果后侧没有点
                    if (!numberSplit[numberSplit.size - 1].contains(".")) {
                        if (numberSplit[numberSplit.size - 1].equals("")) {
                            // 运算符后为空则补0
                            findViewById<TextView>(R.id.tv_amount).text = "$text" + "0."
                        } else {
                            findViewById<TextView>(R.id.tv_amount).text = "$text" + "."
                        }
                    }
                } else if (text.contains("-")) {
                    val numberSplit = text.split("-")
                    // 如果后侧没有点
                    if (!numberSplit[numberSplit.size - 1].contains(".")) {
                        if (numberSplit[numberSplit.size - 1].equals("")) {
                            findViewById<TextView>(R.id.tv_amount).text = "$text" + "0."
                        } else {
                            findViewById<TextView>(R.id.tv_amount).text = "$text" + "."
                        }
                    }
                } else {
                    findViewById<TextView>(R.id.tv_amount).text = "$text" + "."
                }
            }
        }
    }
}
