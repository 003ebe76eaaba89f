/*
 * Inflates the circle tabs layout and finds its app bar, tab strip and pager by id.
 * MsgCircleFragment keeps the result and fills the pager and tabs.
 */
package com.torteren.secondmoveliveproject.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.torteren.secondmoveliveproject.R

class FragmentMsgCircleBinding(val root: CoordinatorLayout, val appBarLayout: AppBarLayout, val tabLayout: TabLayout, val viewPager: ViewPager) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentMsgCircleBinding {
            // parent is still passed so the root's layout params are sized for it.
            val root = inflater.inflate(R.layout.fragment_msg_circle, parent, false) as CoordinatorLayout
            // With a null parent the root is never added, even when attachToParent is true.
            if (attachToParent) parent?.addView(root)
            return FragmentMsgCircleBinding(root, root.findViewById(R.id.app_bar_layout), root.findViewById(R.id.tab_layout), root.findViewById(R.id.view_pager))
        }
    }
}
