package com.torteren.secondmoveliveproject.databinding

import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/** fragment_my_join_circle: the joined circles list. */
class MyJoinCircleBinding(val rootView: LinearLayout, val rv: RecyclerView, val rvRefreshLayout: SmartRefreshLayout)
