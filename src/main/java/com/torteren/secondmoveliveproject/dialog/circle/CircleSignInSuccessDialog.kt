/*
 * Shows a sign-in success message with a diamond amount in an AlertDialog built by DialogUtils.
 * The constructor inflates the layout, requires tvConfirm and tv_diamond_number, builds the dialog
 * and writes the amount. The caller shows the public dialog.
 */
package com.torteren.secondmoveliveproject.dialog.circle

import android.app.AlertDialog
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.databinding.CircleSignInSuccessBinding
import com.torteren.secondmoveliveproject.dialog.DialogUtils

/**
 * The diamond text is displayed as it is, with no formatting or number parsing.
 */
class CircleSignInSuccessDialog(
    private val activity: AppCompatActivity,
    private val diamond: String
) {
    lateinit var dialog: AlertDialog
    var binding: CircleSignInSuccessBinding

    init {
        val view = activity.layoutInflater.inflate(R.layout.dialog_circle_sign_in_success, null, false)
        val tvConfirm = view.findViewById<TextView>(R.id.tvConfirm)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tvConfirm))
        val tvDiamondNumber = view.findViewById<TextView>(R.id.tv_diamond_number)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_diamond_number))
        binding = CircleSignInSuccessBinding(view as LinearLayout, tvConfirm, tvDiamondNumber)
        dialog =
            DialogUtils.createAlertDialog(
                activity,
                binding.rootView,
                20,
                false
            )
        // Set after the dialog is created; the text still appears because the dialog holds this
        // same root view.
        binding.tvDiamondNumber.text = diamond
    }


}
