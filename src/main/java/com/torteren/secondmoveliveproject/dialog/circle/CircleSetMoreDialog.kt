/*
 * Builds a plain Dialog from the set-more layout and wires only its cancel view, which dismisses
 * it. The binding is public, so the owner can reach tv_val1 and attach its own handling before
 * showing dialog.
 */
package com.torteren.secondmoveliveproject.dialog.circle

import android.app.Dialog
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.databinding.CircleSetMoreBinding
import com.torteren.secondmoveliveproject.dialog.DialogUtils

class CircleSetMoreDialog(
    private val activity: AppCompatActivity
) {
    lateinit var dialog: Dialog
    /**
     * Public and set in the constructor, so it is ready as soon as the object exists.
     */
    var binding: CircleSetMoreBinding

    init {
        val view = activity.layoutInflater.inflate(R.layout.dialog_circle_set_more, null, false)
        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_cancel))
        val tvVal1 = view.findViewById<TextView>(R.id.tv_val1)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_val1))
        // The inflated root must be a LinearLayout, or the cast throws.
        binding = CircleSetMoreBinding(view as LinearLayout, tvCancel, tvVal1)

        dialog = DialogUtils.createDialog(binding.rootView)
        binding.tvCancel.setOnClickListener(this::onCancel)

    }


    private fun onCancel(view: View) {
        dialog.dismiss()
    }
}
