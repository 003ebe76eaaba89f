/*
 * Offers three payment periods in a plain Dialog and reports the chosen one as an integer code.
 * The constructor inflates the layout, requires five views by id, builds the binding and wires
 * each row to its own handler. The owner sets listener and shows dialog. Each period handler calls
 * the listener first and then dismisses, while cancel only dismisses.
 */
package com.torteren.secondmoveliveproject.dialog.circle

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.databinding.CirclePayModelBinding
import com.torteren.secondmoveliveproject.dialog.DialogUtils

class CirclePayModelDialog(private val activity: Activity) {

    private var binding: CirclePayModelBinding
    lateinit var dialog: Dialog
    /**
     * Optional; when it is null a period tap still closes the dialog but reports nothing.
     */
    var listener: OnPeriodSelectedListener? = null

    init {
        val view = activity.layoutInflater.inflate(R.layout.dialog_circle_pay_model, null, false)
        val llForever = view.findViewById<LinearLayout>(R.id.ll_forever)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.ll_forever))
        val llMonth = view.findViewById<LinearLayout>(R.id.ll_month)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.ll_month))
        val llYear = view.findViewById<LinearLayout>(R.id.ll_year)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.ll_year))
        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_cancel))
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_title))
        // Every findViewById above throws on a missing id, so the binding never holds nulls; the
        // root must be a LinearLayout.
        binding = CirclePayModelBinding(view as LinearLayout, llForever, llMonth, llYear, tvCancel, tvTitle)

        dialog = DialogUtils.createDialog(binding.rootView)
        binding.tvCancel.setOnClickListener(this::onCancel)
        binding.llMonth.setOnClickListener(this::onMonthClick)
        binding.llYear.setOnClickListener(this::onYearClick)
        binding.llForever.setOnClickListener(this::onForeverClick)
    }

    private fun onCancel(view: View) {
        dialog.dismiss()
    }

    private fun onMonthClick(view: View) {
        // Month maps to code 1, year to 2 and forever to 3, so callers must decode these same
        // numbers.
        listener?.onPeriodSelected(1)
        dialog.dismiss()
    }

    private fun onYearClick(view: View) {
        listener?.onPeriodSelected(2)
        dialog.dismiss()
    }

    private fun onForeverClick(view: View) {
        listener?.onPeriodSelected(3)
        dialog.dismiss()
    }

    /**
     * Receives 1, 2 or 3 from the handlers above; this class sends no other value.
     */
    interface OnPeriodSelectedListener {
        fun onPeriodSelected(value: Int)
    }
}
