/*
 * Feeds a ViewPager from the fragment list mFragments. Position i shows mFragments[i], and the
 * page count is the list size.
 */
package com.privelor.exam.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import java.util.ArrayList

class MyFragmentPagerAdapter(
    fm: FragmentManager,
    var mFragments: ArrayList<Fragment>
) :
    FragmentStatePagerAdapter(fm) {

    /** 每个Item
     */
    override fun getItem(position: Int): Fragment {
        // position must lie in 0 until mFragments.size, or the list index throws.
        return mFragments[position]
    }

    /**
     * @return 返回fragment的个数
     */
    override fun getCount(): Int {
        return mFragments.size
    }
}
