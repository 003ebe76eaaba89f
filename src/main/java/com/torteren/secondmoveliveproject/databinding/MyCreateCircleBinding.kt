package com.torteren.secondmoveliveproject.databinding

import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/** fragment_my_create_circle: the created circles list. */
class MyCreateCircleBinding(val rootView: LinearLayout, val rv: RecyclerView, val refreshLayout: SmartRefreshLayout)
