/*
 * Wraps the views of the circle detail screen: header actions, cover and counts, WeChat and guard
 * rows, online users, a tab list and a refreshable dynamic list. The constructor finds every view
 * once from the given root, so the fields stay tied to that tree. inflate inflates the layout with
 * no parent and casts it to LinearLayout, which throws a ClassCastException if the layout's root
 * is another type. Three separate RecyclerViews each need their own adapter from the caller.
 */
package com.torteren.secondmoveliveproject.databinding

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.torteren.secondmoveliveproject.R

/** activity_circle_detail. */
class CircleDetailBinding(val root: LinearLayout) {
    /**
     * The same object as root, exposed under the layout's own name.
     */
    val llRoot: LinearLayout = root
    val ivBack: TextView = root.findViewById(R.id.iv_back)
    val ivSet: TextView = root.findViewById(R.id.iv_set)
    val ivFootprint: TextView = root.findViewById(R.id.iv_footprint)
    val ivSend: TextView = root.findViewById(R.id.iv_send)
    val ivCover: ImageView = root.findViewById(R.id.iv_cover)
    val ivCoverBg: ImageView = root.findViewById(R.id.iv_cover_bg)
    val tvTitle: TextView = root.findViewById(R.id.tv_title)
    val tvCircleId: TextView = root.findViewById(R.id.tv_circle_id)
    val tvCircleDynamic: TextView = root.findViewById(R.id.tv_circle_dynamic)
    val tvCircleTime: TextView = root.findViewById(R.id.tv_circle_time)
    val tvUpgradeCircle: TextView = root.findViewById(R.id.tv_upgrade_circle)
    val llWx: LinearLayout = root.findViewById(R.id.ll_wx)
    val llGuard: LinearLayout = root.findViewById(R.id.ll_guard)
    /**
     * Online users, tabs and dynamics each get their own RecyclerView and adapter.
     */
    val rlOnlineUser: RecyclerView = root.findViewById(R.id.rl_online_user)
    val rvTab: RecyclerView = root.findViewById(R.id.rv_tab)
    /**
     * Wraps the dynamic list, so pull-to-refresh and paging callbacks go here rather than on
     * rvCircle.
     */
    val refreshLayout: SmartRefreshLayout = root.findViewById(R.id.refresh_layout)
    val rvCircle: RecyclerView = root.findViewById(R.id.rv_circle)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            CircleDetailBinding(inflater.inflate(R.layout.activity_circle_detail, null, false) as LinearLayout)
    }
}
