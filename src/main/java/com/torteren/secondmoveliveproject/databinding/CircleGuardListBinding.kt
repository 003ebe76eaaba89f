package com.torteren.secondmoveliveproject.databinding

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.recyclerview.widget.RecyclerView

/** activity_circle_gurad_list; the activity finds the views and passes them in this order. */
class CircleGuardListBinding(
    val root: RelativeLayout, val ivAvatar: ImageFilterView, val ivAvatarFirst: ImageFilterView,
    val ivAvatarSecond: ImageFilterView, val ivAvatarThird: ImageFilterView, val ivBack: ImageView,
    val llFirst: LinearLayout, val llHeader: LinearLayout, val llRoot: LinearLayout, val llSelf: LinearLayout,
    val llTitle: LinearLayout, val rlBuyVip: RelativeLayout, val rv: RecyclerView,
    val tvIFirst: TextView, val tvISecond: TextView, val tvIThird: TextView, val tvNick: TextView,
    val tvNickFirst: TextView, val tvNickSecond: TextView, val tvNickThird: TextView,
    val tvRanking: TextView, val tvScore: TextView
)
