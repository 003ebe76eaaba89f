/*
 * Edits the paid-content settings of a CircleDynamicRequest in a plain Dialog and hands the same
 * request object back on confirm. The constructor binds eight views, registers click handlers and
 * a text watcher on the count field, then restores state from the request. Three flags hold the
 * state: moneyEnabled for the pay switch, and unlimited and numberLimited for two mutually
 * exclusive preview options that the checkbox mirrors. submit validates, writes fields back into
 * the request in place and calls the listener.
 */
package com.torteren.secondmoveliveproject.dialog.circle

import android.app.Activity
import android.app.Dialog
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.bean.circle.CircleDynamicRequest
import com.torteren.secondmoveliveproject.databinding.CircleDynamicPayBinding
import com.torteren.secondmoveliveproject.dialog.DialogUtils
import com.torteren.secondmoveliveproject.utils.ToastUtils

class DynamicPayDialog(
    private val activity: Activity,
    private val request: CircleDynamicRequest
) {
    lateinit var dialog: Dialog
    private var binding: CircleDynamicPayBinding

    /**
     * Pay switch state; it drives the switch icon and is the first check in submit.
     */
    private var moneyEnabled = false
    /**
     * Unlimited preview option; true is saved as a count of "0". Turning it on clears
     * numberLimited.
     */
    private var unlimited = false
    /**
     * Preview-count option; when true, submit requires a count that is neither blank nor "0".
     */
    private var numberLimited = false
    var listener: OnPayConfirmListener? = null

    init {
        val view = activity.layoutInflater.inflate(R.layout.dialog_circle_dynamic_pay_model, null, false)
        val cbImage = view.findViewById<CheckBox>(R.id.cb_image)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.cb_image))
        val etPrice = view.findViewById<EditText>(R.id.et_price)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.et_price))
        val etTotal = view.findViewById<EditText>(R.id.et_total)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.et_total))
        val ivOpenPay = view.findViewById<ImageView>(R.id.iv_open_pay)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.iv_open_pay))
        val llImage = view.findViewById<LinearLayout>(R.id.ll_image)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.ll_image))
        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_cancel))
        val tvConfirm = view.findViewById<TextView>(R.id.tv_confirm)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_confirm))
        val tvTextImage = view.findViewById<TextView>(R.id.tv_text_image)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_text_image))
        binding = CircleDynamicPayBinding(
            view as LinearLayout,
            cbImage,
            etPrice,
            etTotal,
            ivOpenPay,
            llImage,
            tvCancel,
            tvConfirm,
            tvTextImage
        )

        dialog = DialogUtils.createDialog(binding.rootView)
        binding.tvCancel.setOnClickListener { dialog.dismiss() }
        binding.tvConfirm.setOnClickListener(this::submit)
        binding.ivOpenPay.setOnClickListener(this::toggleMoney)
        binding.llImage.setOnClickListener(this::toggleUnlimited)
        binding.tvTextImage.setOnClickListener(this::toggleNumberLimited)
        // Registered before the request is restored below, so the setText on etTotal there also
        // runs this watcher.
        binding.etTotal.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Any non-empty count highlights the count option and clears unlimited; the
                // checkbox then mirrors numberLimited, which this watcher does not change.
                // Clearing the field changes nothing.
                if (!TextUtils.isEmpty(s)) {
                    binding.tvTextImage.setBackgroundResource(R.drawable.circle_shape_release_pay_select_bg)
                    unlimited = false
                    binding.llImage.setBackgroundResource(R.drawable.circle_shape_release_pay_bg)
                    binding.cbImage.isChecked = numberLimited

                }
            }

            override fun afterTextChanged(s: Editable?) = Unit
        })

        // Only isMoney == 1 counts as on; any other value, including 0, leaves the switch off.
        moneyEnabled = request.isMoney == 1
        binding.ivOpenPay.setImageResource(if (moneyEnabled) R.drawable.mine_switch_open else R.drawable.mine_switch_close)
        binding.etPrice.setText(request.moneyNum)

        if (request.isMoneyVideo == 1 || request.isMoneyimage == 1) {
            // Only the selected state is restored here. The checked state, which submit tests,
            // follows the preview-count option restored below.
            binding.cbImage.isSelected = true
        }

        // A preview count of "0" stands for the unlimited option
        if (!TextUtils.isEmpty(request.isMoneyimageNum)) {
            // Example: "0" selects unlimited and checks the box; "5" sets numberLimited before
            // setText, so the watcher run by setText checks the box too. Setting the flag after
            // setText would leave it unchecked.
            if (request.isMoneyimageNum == "0") {
                unlimited = true
                binding.llImage.setBackgroundResource(R.drawable.circle_shape_release_pay_select_bg)
                binding.cbImage.isChecked = unlimited
            } else {
                numberLimited = true
                binding.tvTextImage.setBackgroundResource(R.drawable.circle_shape_release_pay_select_bg)
                binding.etTotal.setText(request.isMoneyimageNum ?: "")
            }
        }


    }

    private fun toggleMoney(view: View) {
        moneyEnabled = !moneyEnabled
        binding.ivOpenPay.setImageResource(if (moneyEnabled) R.drawable.mine_switch_open else R.drawable.mine_switch_close)
    }

    /**
     * Flips unlimited; turning it on also drops the count option, and the checkbox ends equal to
     * the new unlimited value.
     */
    private fun toggleUnlimited(view: View) {
        unlimited = !unlimited
        if (!unlimited) {
            binding.llImage.setBackgroundResource(R.drawable.circle_shape_release_pay_bg)
        } else {
            binding.llImage.setBackgroundResource(R.drawable.circle_shape_release_pay_select_bg)
            numberLimited = false
            binding.tvTextImage.setBackgroundResource(R.drawable.circle_shape_release_pay_bg)
        }
        binding.cbImage.isChecked = unlimited

    }

    /**
     * Mirrors toggleUnlimited for the count option; turning it on drops unlimited, and the
     * checkbox ends equal to numberLimited.
     */
    private fun toggleNumberLimited(view: View) {
        numberLimited = !numberLimited
        if (!numberLimited) {
            binding.tvTextImage.setBackgroundResource(R.drawable.circle_shape_release_pay_bg)
        } else {
            binding.tvTextImage.setBackgroundResource(R.drawable.circle_shape_release_pay_select_bg)
            unlimited = false
            binding.llImage.setBackgroundResource(R.drawable.circle_shape_release_pay_bg)

        }
        binding.cbImage.isChecked = numberLimited

    }

    /**
     * Checks run in order: pay switch on, non-blank price, checkbox checked, then for the count
     * option a count that is neither blank nor "0". The first failure shows a toast and returns
     * with nothing written.
     */
    private fun submit(view: View) {
        if (!moneyEnabled) {
            ToastUtils.showToast("未开启付费")
            return
        }
        val price = binding.etPrice.text.toString().trim()
        if (price.isBlank()) {
            ToastUtils.showToast("未设置付费金额")
            return
        }
        if (binding.cbImage.isChecked.not()) {
            ToastUtils.showToast("付费内容未填写完整，请选择付费内容")
            return
        }

        if (numberLimited) {
            val viewCount = binding.etTotal.text.toString().trim()
            if (viewCount.isBlank() || viewCount == "0") {
                ToastUtils.showToast("请设置大于0预览数量")
                return
            }
        }

        // Example: unlimited stores "0"; with the count option and "12" typed, the trimmed "12" is
        // stored.
        if (unlimited) {
            request.isMoneyimageNum = "0"
        } else {
            request.isMoneyimageNum = binding.etTotal.text.toString().trim()
        }

        // Always 1 here, since submit returned earlier when moneyEnabled was false.
        request.isMoney = if (moneyEnabled) 1 else 0
        request.moneyNum = binding.etPrice.text.toString().trim()
        // All three content flags take the single checkbox value, so they are set and cleared
        // together.
        request.isMoneyVideo = if (binding.cbImage.isChecked) 1 else 0
        request.isMoneyimage = if (binding.cbImage.isChecked) 1 else 0
        request.isMoneyvoice = if (binding.cbImage.isChecked) 1 else 0

        // The request has already been changed in place here; with no listener the method returns
        // and the dialog stays open.
        listener ?: return
        listener!!.onConfirm(request)
        dialog.dismiss()
    }

    interface OnPayConfirmListener {
        fun onConfirm(request: CircleDynamicRequest)
    }
}
