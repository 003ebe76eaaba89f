/*
 * Inflates the discovery page's layout and looks up its refresh layout, scroll view, user list,
 * dynamic list and back-to-top text by id. All of them go to the constructor in that order.
 */
package com.torteren.secondmoveliveproject.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.torteren.secondmoveliveproject.R

class FragmentMsgCircleFindBinding(
    val root: FrameLayout, val refreshLayout: SmartRefreshLayout, val nsView: NestedScrollView,
    val userRecyclerView: RecyclerView, val dynamicRecyclerView: RecyclerView, val tvBackToTop: TextView
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentMsgCircleFindBinding {
            // Inflating against parent without attaching gives the root its layout params. The
            // next line attaches it only when attachToParent is true and parent is not null.
            val root = inflater.inflate(R.layout.fragment_msg_circle_find, parent, false) as FrameLayout
            if (attachToParent) parent?.addView(root)
            return FragmentMsgCircleFindBinding(
                root, root.findViewById(R.id.refresh_layout), root.findViewById(R.id.ns_view),
                root.findViewById(R.id.user_recycler_view), root.findViewById(R.id.dynamic_recycler_view),
                root.findViewById(R.id.tv_back_to_top)
            )
        }
    }
}
