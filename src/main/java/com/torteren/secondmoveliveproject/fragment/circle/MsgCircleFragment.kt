/*
 * Builds the pager on each view creation from four new page fragments, the tab titles from a
 * string array, and an adapter on the child fragment manager. It then links the tab strip to the
 * pager.
 */
package com.torteren.secondmoveliveproject.fragment.circle

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.databinding.FragmentMsgCircleBinding
import com.torteren.secondmoveliveproject.fragment.TabPagerAdapter

/** The circle tabs: discovery, joined circles' updates, my joined and my created circles. */
class MsgCircleFragment : Fragment() {
    /**
     * This is public so others, such as the startup test, can read the tabs and pager; reading it
     * before onCreateView throws.
     */
    lateinit var binding: FragmentMsgCircleBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentMsgCircleBinding.inflate(inflater, container, false)
        val fragments = listOf(CircleFindFragment(), CircleUpdateFragment(), MyJoinCircleFragment(), MyCreateCircleFragment())
        // The spread copies the array into the ArrayList the adapter takes.
        val titles = arrayListOf(*resources.getStringArray(R.array.msg_circle_tabs))
        binding.viewPager.adapter = TabPagerAdapter(childFragmentManager, fragments, titles)
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        return binding.root
    }
}
