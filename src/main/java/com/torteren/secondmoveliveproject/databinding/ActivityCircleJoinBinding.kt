/*
 * Wraps the views of the circle join screen. The constructor looks up every child once by id from
 * the given root, so all fields point into the same view tree as root and stay fixed afterwards.
 * inflate builds that root with no parent and no attaching, then casts it to LinearLayout; a
 * layout whose root is another type fails at that cast with a ClassCastException. The caller then
 * shows root, for example with setContentView.
 */
package com.torteren.secondmoveliveproject.databinding

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.torteren.secondmoveliveproject.R

/** activity_circle_join. */
class ActivityCircleJoinBinding(val root: LinearLayout) {
    /**
     * The same object as root, exposed under the layout's own name.
     */
    val llRoot: LinearLayout = root
    val ivBack: TextView = root.findViewById(R.id.iv_back)
    val ivCover: ImageView = root.findViewById(R.id.iv_cover)
    val ivCoverBg: ImageView = root.findViewById(R.id.iv_cover_bg)
    val tvTitle: TextView = root.findViewById(R.id.tv_title)
    val tvCircleId: TextView = root.findViewById(R.id.tv_circle_id)
    val tvCircleDynamic: TextView = root.findViewById(R.id.tv_circle_dynamic)
    val tvCircleTime: TextView = root.findViewById(R.id.tv_circle_time)
    val tvIntro: TextView = root.findViewById(R.id.tv_intro)
    val tvPrice: TextView = root.findViewById(R.id.tv_price)
    val tvDuration: TextView = root.findViewById(R.id.tv_duration)
    val llPay: LinearLayout = root.findViewById(R.id.ll_pay)
    /**
     * Two pay options side by side: llZfb with ivZfb and llWchat with ivWchat, each row paired
     * with its own image.
     */
    val llZfb: LinearLayout = root.findViewById(R.id.ll_zfb)
    val ivZfb: ImageView = root.findViewById(R.id.iv_zfb)
    val llWchat: LinearLayout = root.findViewById(R.id.ll_wchat)
    val ivWchat: ImageView = root.findViewById(R.id.iv_wchat)
    val tvSave: TextView = root.findViewById(R.id.tv_save)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ActivityCircleJoinBinding(inflater.inflate(R.layout.activity_circle_join, null, false) as LinearLayout)
    }
}
