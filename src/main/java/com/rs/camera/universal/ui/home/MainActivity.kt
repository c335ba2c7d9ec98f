/*
 * Hosts a five-tab bottom bar (ll_one to ll_five) that swaps fragments inside the R.id.fl_fragment
 * container. Each tab's fragment is created the first time the tab is picked and is then only
 * hidden and shown, so the instance survives tab switches. A tab switch runs in a fixed order:
 * hideFragment hides every existing fragment, updateDefault greys out every tab, then the chosen
 * tab adds or shows its fragment and highlights itself. The isSelected flag on each tab view
 * records which tab is active. A second back press within two seconds closes the activity.
 */
package com.rs.camera.universal.ui.home

import android.os.Bundle
import android.widget.Toast

import androidx.fragment.app.FragmentTransaction

import com.gyf.immersionbar.ImmersionBar
import com.rs.camera.universal.R
import com.rs.camera.universal.ui.base.BaseActivity
import com.rs.camera.universal.util.AuthService

import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseActivity() {

    // Each of these five fields stays null until its tab is first picked. After that it holds the
    // instance that hideFragment hides and the tab's listener shows again.
    var effectsFragment: EffectsFragment? = null

    var photographFragment: PhotographFragment? = null

    var ringFragment: RingFragment? = null

    var accountFragment: AccountFragment? = null

    var taxFragment: TaxFragment? = null

    override fun setLayoutId(): Int = R.layout.activity_main

    override fun initD() {

    }

    // Time in milliseconds of the last back press that showed the toast. It starts at 0, so the
    // first press is always more than 2000 ms later and only shows the toast.
    var firstTime: Long = 0

    override fun onBackPressed() {
        //如果两次按键时间间隔大于2秒，则不退出
        val secondTime = System.currentTimeMillis()
        // Example: a press at 10000 shows the toast and stores 10000. A press at 11500 differs by
        // 1500, which is not over 2000, so the activity finishes.
        if (secondTime - firstTime > 2000) {
            Toast.makeText(this, "请再按一次退出程序", Toast.LENGTH_SHORT).show()
            firstTime = secondTime
        } else {
            finish()
        }
    }


    override fun initV(savedInstanceState: Bundle?) {
        // Applies the dark status bar text and black status bar color once at startup.
        ImmersionBar.with(this)
            .statusBarDarkFont(true, 0.2f)
            .statusBarColor(R.color.colorBlack)
            .init()

        // Must be non-null before setDefaultFragment, which dereferences it with !!.
        if (effectsFragment == null) {
            effectsFragment = EffectsFragment()
        }

        setDefaultFragment()

        ll_one.setOnClickListener {
            // Picking the tab that is already active does nothing, so its fragment is never added
            // twice.
            if (!ll_one.isSelected) {
                val ft =
                    supportFragmentManager.beginTransaction()
                // Hiding, resetting and showing all go into this one transaction, which is
                // committed at the end of the block.
                hideFragment(ft)
                //恢复所有颜色和图片
                updateDefault()
                // On the first visit the fragment is added to the container. Later visits only
                // show the hidden instance.
                if (effectsFragment == null) {
                    effectsFragment = EffectsFragment()
                    ft.add(R.id.fl_fragment, effectsFragment!!)
                } else {
                    ft.show(effectsFragment!!)
                }

                tv_one.setTextColor(resources.getColor(R.color.colorWhite))
                iv_one.setImageResource(R.drawable.ic_practice_check)
                ll_one.isSelected = true

                // Commits even if the activity's state has already been saved. In that case the
                // change can be lost on restore instead of throwing.
                ft.commitAllowingStateLoss()
            }
        }

        ll_three.setOnClickListener {
            if (!ll_three.isSelected) {
                val ft =
                    supportFragmentManager.beginTransaction()
                hideFragment(ft)
                //恢复所有颜色和图片
                updateDefault()
                // Applies the dark status bar text again for this tab. The status bar color is
                // left unchanged.
                ImmersionBar.with(this)
                    .statusBarDarkFont(true, 0.2f)
                    .init()
                if (photographFragment == null) {
                    photographFragment = PhotographFragment()
                    ft.add(R.id.fl_fragment, photographFragment!!)
                } else {
                    ft.show(photographFragment!!)
                }

                tv_three.setTextColor(resources.getColor(R.color.colorWhite))
                iv_three.setImageResource(R.drawable.ic_sport_check)
                ll_three.isSelected = true

                ft.commitAllowingStateLoss()
            }
        }

        ll_five.setOnClickListener {
            if (!ll_five.isSelected) {
                val ft =
                    supportFragmentManager.beginTransaction()
                hideFragment(ft)
                //恢复所有颜色和图片
                updateDefault()
                ImmersionBar.with(this)
                    .statusBarDarkFont(true, 0.2f)
                    .init()
                if (ringFragment == null) {
                    ringFragment = RingFragment()
                    ft.add(R.id.fl_fragment, ringFragment!!)
                } else {
                    ft.show(ringFragment!!)
                }

                tv_five.setTextColor(resources.getColor(R.color.colorWhite))
                iv_five.setImageResource(R.drawable.ic_mine_check)
                ll_five.isSelected = true

                ft.commitAllowingStateLoss()
            }
        }

        // Follows the same hide, reset, add-or-show, highlight sequence as ll_one, for the account
        // tab.
        ll_two.setOnClickListener {
            if (!ll_two.isSelected) {
                val ft = supportFragmentManager.beginTransaction()
                hideFragment(ft)
                updateDefault()
                if (accountFragment == null) {
                    accountFragment = AccountFragment()
                    ft.add(R.id.fl_fragment, accountFragment!!)
                } else {
                    ft.show(accountFragment!!)
                }
                tv_two.setTextColor(resources.getColor(R.color.colorWhite))
                iv_two.setImageResource(R.drawable.ic_account_check)
                ll_two.isSelected = true
                ft.commitAllowingStateLoss()
            }
        }

        ll_four.setOnClickListener {
            if (!ll_four.isSelected) {
                val ft = supportFragmentManager.beginTransaction()
                hideFragment(ft)
                updateDefault()
                if (taxFragment == null) {
                    taxFragment = TaxFragment()
                    ft.add(R.id.fl_fragment, taxFragment!!)
                } else {
                    ft.show(taxFragment!!)
                }
                tv_four.setTextColor(resources.getColor(R.color.colorWhite))
                iv_four.setImageResource(R.drawable.ic_tax_check)
                ll_four.isSelected = true
                ft.commitAllowingStateLoss()
            }
        }

        // Calls AuthService.getAuth on a new thread each time initV runs, keeping it off the main
        // thread. The result is not used here.
        val mThread = Thread { AuthService.getAuth() }
        mThread.start()

    }

    // Null fields are skipped, and every fragment created so far is hidden, whether or not it is
    // currently visible.
    private fun hideFragment(transaction: FragmentTransaction) {
        effectsFragment?.let {
            transaction.hide(it)
        }
        photographFragment?.let {
            transaction.hide(it)
        }
        ringFragment?.let { transaction.hide(it) }
        accountFragment?.let { transaction.hide(it) }
        taxFragment?.let { transaction.hide(it) }
    }


    // Removes every fragment the FragmentManager already holds, then adds effectsFragment and
    // marks tab one as selected.
    private fun setDefaultFragment() {
        // 如果activity中存在fragment，则全部删除
        val fragmentList =
            supportFragmentManager.fragments
        if (fragmentList.size > 0) {
            // Each removal is committed in its own transaction.
            for (i in fragmentList.indices) {
                val fragment = fragmentList[i]
                val fragmentTransaction =
                    supportFragmentManager.beginTransaction()
                fragmentTransaction.remove(fragment)
                fragmentTransaction.commitAllowingStateLoss()
            }
        }
        ImmersionBar.with(this)
            .statusBarDarkFont(true, 0.2f)
            .init()
        // No hideFragment call is needed here because any earlier fragments were just removed.
        val ft = supportFragmentManager.beginTransaction()
        ft.add(
            R.id.fl_fragment,
            effectsFragment!!
        )

        ft.commitAllowingStateLoss()

        tv_one.setTextColor(resources.getColor(R.color.colorWhite))
        iv_one.setImageResource(R.drawable.ic_practice_check)
        ll_one.isSelected = true
    }

    // Resets all five tabs to unselected, grey text and unchecked icons. The caller then
    // highlights only the tab that was picked.
    private fun updateDefault() {

        ll_one.isSelected = false
        ll_three.isSelected = false
        ll_five.isSelected = false
        tv_one.setTextColor(resources.getColor(R.color.colorTextGray))
        tv_three.setTextColor(resources.getColor(R.color.colorTextGray))
        tv_five.setTextColor(resources.getColor(R.color.colorTextGray))
        iv_one.setImageResource(R.drawable.ic_practice)
        iv_three.setImageResource(R.drawable.ic_sport)
        iv_five.setImageResource(R.drawable.ic_mine)
        ll_two.isSelected = false
        ll_four.isSelected = false
        tv_two.setTextColor(resources.getColor(R.color.colorTextGray))
        tv_four.setTextColor(resources.getColor(R.color.colorTextGray))
        iv_two.setImageResource(R.drawable.ic_account)
        iv_four.setImageResource(R.drawable.ic_tax)
    }

}
