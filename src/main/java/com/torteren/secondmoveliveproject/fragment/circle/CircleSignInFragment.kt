/*
 * The sign-in info and the state text view are kept as separate nullable fields, and
 * showSignInInfo writes only when both are there. So the info can arrive before or after the view
 * is built.
 */
package com.torteren.secondmoveliveproject.fragment.circle

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.base.BaseFragment2
import com.torteren.secondmoveliveproject.bean.circle.CircleSignInInfoBean

/** A page of the sign-in list: shows the sign-in info given under "data", or later by setSignInInfo. */
open class CircleSignInFragment : BaseFragment2() {
    private var tvSignState: TextView? = null
    private var signInInfo: CircleSignInInfoBean? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_circle_sign_in, container, false)

    override fun initView() {
        tvSignState = requireView().findViewById(R.id.tv_sign_state)
    }

    override fun initData() {
        // A bean from an earlier setSignInInfo call wins over the "data" argument; a missing
        // argument leaves it null.
        signInInfo = signInInfo ?: arguments?.getSerializable("data") as CircleSignInInfoBean?
        showSignInInfo()
    }

    override fun initListener() {
    }

    fun setSignInInfo(bean: CircleSignInInfoBean) {
        signInInfo = bean
        showSignInInfo()
    }

    private fun showSignInInfo() {
        val info = signInInfo ?: return
        val tv = tvSignState ?: return
        // The text is one of two string resources, chosen by whether isSign equals 1.
        tv.setText(if (info.isSign == 1) R.string.circle_sign_in_not_yet else R.string.circle_sign_in_done)
    }
}
