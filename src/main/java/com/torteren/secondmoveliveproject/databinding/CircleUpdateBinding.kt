package com.torteren.secondmoveliveproject.databinding

import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/** fragment_msg_circle_update: the joined circles grid and its empty view. */
class CircleUpdateBinding(val root: SmartRefreshLayout, val emptyView: RelativeLayout, val rvJoin: RecyclerView, val srlUpdate: SmartRefreshLayout)
