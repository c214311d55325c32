/*
 * Hosts three tab fragments (home, study camp, mine) under a bottom title navigator and keeps the
 * selected tab across recreation. initView reads the saved tab position, styles the status bar,
 * and then builds the tabs through initTab. On first open it first shows an agreement popup that
 * cannot be dismissed by touch or back, and builds the tabs only after that popup closes. initTab
 * reuses fragments found by their class-name tag or creates new ones, then wires title clicks to
 * switch fragments and update position, which onSaveInstanceState persists.
 */
package com.privelor.exam.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import com.privelor.exam.R
import com.privelor.exam.manager.SetManager
import com.privelor.exam.ui.dialog.UserAgreementDialog
import com.privelor.exam.ui.fragment.HomeFragment
import com.privelor.exam.ui.fragment.MineFragment
import com.privelor.exam.ui.fragment.TabStudyCampFragment
import com.module.base.activity.BaseViewModelActivity
import com.module.base.fragment.showHideFragment
import com.module.base.fragment.loadFragments
import com.module.base.model.NoViewModel
import com.module.common.ext.click
import com.module.common.tools.StatusBarUtil
import com.module.common.weight.magicindicator.MagicIndicator
import com.module.common.weight.magicindicator.buildins.commonnavigator.CommonNavigator
import com.module.common.weight.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import com.module.common.weight.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import com.module.common.weight.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import com.module.common.weight.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView
import com.module.common.weight.xpopup.XPopup
import com.module.common.weight.xpopup.core.BasePopupView
import com.module.common.weight.xpopup.interfaces.SimpleCallback
import com.module.base.tools.ResourcesUtil

class MainActivity : BaseViewModelActivity<NoViewModel>() {

    /**
     * Index of the selected tab (0 home, 1 study camp, 2 mine). It is read by initTab for the
     * first selection, written by title clicks, and saved with the instance state.
     */
    var position = 0

    /**
     * Both icon arrays are indexed by tab position, matching mTitleTextList. getCount uses the
     * text list's size, so a title without icons would throw in onSelected or onDeselected.
     */
    val mTitleImgSelectedList: Array<Int> by lazy { arrayOf( R.mipmap.aura_tab1_xuanzhong,R.mipmap.aura_tab2_yixuanzhong,R.mipmap.aura_tab3_xuanzhong) }
    val mTitleImgDeselectedList: Array<Int> by lazy { arrayOf( R.mipmap.aura_tab1_weixuanzhong,R.mipmap.aura_tab2_weixuanzhong,R.mipmap.aura_tab3_weixuanzhong) }
    /**
     * Lazy, so getString runs on first use by the adapter, after the activity has resources.
     */
    val mTitleTextList: Array<String> by lazy {
        arrayOf(getString(R.string.aura_home_page),
                getString(R.string.aura_study_camp),
                getString(R.string.aura_mine))
    }

    companion object {
        /**
         * A null context returns without starting anything. A null map adds no extras.
         */
        fun start(context: Context?, keyValue: HashMap<String, String>? = HashMap()) {
            context ?: return
            val intent = Intent(context, MainActivity::class.java)
            // mapValues is used only for its side effect of putting each entry as a String extra,
            // and its result map is discarded.
            keyValue?.mapValues {
                intent.putExtra(it.key, it.value)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Passed to every tab's newInstance; nothing in this class adds entries, so the fragments
     * receive an empty map.
     */
    private val map = HashMap<String, String>()
    override fun initView(savedInstanceState: Bundle?) {
        // Non-null only on recreation; getInt returns 0 when the key is absent, selecting the home
        // tab.
        savedInstanceState?.let {
            position = it.getInt("position")
        }
        //StatusBar
        StatusBarUtil.setTransparentForImageViewInFragment(this, null)
        StatusBarUtil.setLightMode(this)
        // Until the popup is dismissed no fragments are loaded and the navigator is empty.
        if (SetManager.getInstance().isFirstOpenApp()) {
            val builder = XPopup.Builder(this)
            builder.dismissOnTouchOutside(false)
            builder.dismissOnBackPressed(false)
            builder.setPopupCallback(
                object : SimpleCallback(){
                    override fun onDismiss(popupView: BasePopupView?) {
                        initTab()
                    }
                }
            )
            builder.asCustom(UserAgreementDialog(this)).show()
        }else{
            initTab()
        }
    }

    // After recreation the FragmentManager has restored the tabs: reuse them instead of adding a second set.
    private inline fun <reified T : Fragment> restored() = supportFragmentManager.findFragmentByTag(T::class.java.name) as T?

    private fun initTab() {
        //add fragment
        val homeFragment = restored<HomeFragment>() ?: HomeFragment.newInstance(map)
        // Reusing restored instances keeps the click handlers pointing at the fragments the
        // FragmentManager actually holds.
        val mineFragment = restored<MineFragment>() ?: MineFragment.newInstance(map)
        val studyCampFragment = restored<TabStudyCampFragment>() ?: TabStudyCampFragment.newInstance(map)
        // Skipped when home is already attached after recreation, since loading again would add a
        // second copy of each tab. position picks the tab shown first, for example 2 shows
        // mineFragment.
        if (!homeFragment.isAdded) loadFragments(
            R.id.main_content,
            position,
            homeFragment,
            studyCampFragment,
            mineFragment
        )

        //Tab
        val navigator = CommonNavigator(this)
        navigator.adjustMode = true
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mTitleTextList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val commonPagerTitleView = CommonPagerTitleView(context)
                // Inflated with a null parent, so layout_ attributes on the layout's root view are
                // not applied.
                val view: View = LayoutInflater.from(context).inflate(R.layout.tab_main_layout, null)
                val imageView = view.findViewById<AppCompatImageView>(R.id.title_img)
                val textView = view.findViewById<AppCompatTextView>(R.id.title_text)
                textView.text = mTitleTextList[index]
                commonPagerTitleView.contentView = view
                // Selection only swaps the icon and text colour; onLeave and onEnter are empty, so
                // nothing changes partway through a transition.
                commonPagerTitleView.onPagerTitleChangeListener = object : CommonPagerTitleView.OnPagerTitleChangeListener {
                    override fun onSelected(index: Int, totalCount: Int) {
                        imageView.setImageResource(mTitleImgSelectedList[index])
                        textView.setTextColor(ResourcesUtil.getColor(R.color.color_FF3737))
                    }

                    override fun onDeselected(index: Int, totalCount: Int) {
                        imageView.setImageResource(mTitleImgDeselectedList[index])
                        textView.setTextColor(ResourcesUtil.getColor(R.color.color_333333))
                    }

                    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {

                    }

                    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {

                    }
                }
                // index is captured per title view. Indices other than 0, 1 and 2 do nothing.
                // Calling onPageSelected on the indicator fires onSelected and onDeselected, which
                // swap the icons.
                commonPagerTitleView.click {
                    when (index) {
                        0 -> {
                            showHideFragment(homeFragment)
                            findViewById<MagicIndicator>(R.id.magicIndicator).onPageSelected(index)
                            position = index
                        }
                        1 -> {
                            showHideFragment(studyCampFragment)
                            findViewById<MagicIndicator>(R.id.magicIndicator).onPageSelected(index)
                            position = index
                        }
                        2 -> {
                            showHideFragment(mineFragment)
                            findViewById<MagicIndicator>(R.id.magicIndicator).onPageSelected(index)
                            position = index
                        }
                    }
                }
                return commonPagerTitleView
            }

            // Returning null means no indicator is drawn under the titles.
            override fun getIndicator(context: Context): IPagerIndicator? {
                return null
            }
        }
        findViewById<MagicIndicator>(R.id.magicIndicator).navigator = navigator
        // Applies the restored position to the titles, so after recreation with position 1 the
        // study camp title shows its selected icon and red text.
        findViewById<MagicIndicator>(R.id.magicIndicator).onPageSelected(position)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Written before super, which saves the bundle contents with the rest of the activity
        // state.
        outState.putInt("position", position)
        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Reassigns the same saved value that initView already read.
        this.position = savedInstanceState.getInt("position")
    }

    /**
     * The layout must contain main_content and magicIndicator, which initTab looks up.
     */
    override fun layoutRes(): Int = R.layout.activity_main

}
