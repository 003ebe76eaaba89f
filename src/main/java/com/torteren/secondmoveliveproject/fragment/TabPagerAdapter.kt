/*
 * Pager adapter that serves a fixed list of fragments by position, with titles from a parallel
 * list, and falls back to the default title when no titles are given.
 */
package com.torteren.secondmoveliveproject.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class TabPagerAdapter(fm: FragmentManager, private val list: List<Fragment>, private val titles: ArrayList<String>) : FragmentStatePagerAdapter(fm) {
    override fun getCount(): Int {
        return list.size
    }

    override fun getItem(position: Int): Fragment {
        return list[position]
    }

    override fun getPageTitle(position: Int): CharSequence? {
        if (titles.isEmpty()) {
            return super.getPageTitle(position)
        }
        return titles[position]
    }
}
