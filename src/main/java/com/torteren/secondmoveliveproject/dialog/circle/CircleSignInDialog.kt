/*
 * Shows a sign-in prompt in an AlertDialog and, on confirm, opens CircleSignInActivity carrying
 * the given sign-in info. The constructor inflates the layout, requires tvConfirm, builds the
 * dialog with DialogUtils and wires confirm. The caller shows the public dialog.
 */
package com.torteren.secondmoveliveproject.dialog.circle

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.activity.circle.CircleSignInActivity
import com.torteren.secondmoveliveproject.bean.circle.CircleSignInInfoBean
import com.torteren.secondmoveliveproject.databinding.CircleSignInBinding
import com.torteren.secondmoveliveproject.dialog.DialogUtils

class CircleSignInDialog(
    private val activity: AppCompatActivity,
    private val signInInfo: CircleSignInInfoBean
) {
    lateinit var dialog: AlertDialog
    private var binding: CircleSignInBinding

    init {
        val view = activity.layoutInflater.inflate(R.layout.dialog_circle_sign_in, null, false)
        val tvConfirm = view.findViewById<TextView>(R.id.tvConfirm)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tvConfirm))
        // The root must be a LinearLayout; a missing tvConfirm has already failed above with its
        // resource name.
        binding = CircleSignInBinding(view as LinearLayout, tvConfirm)
        dialog =
            DialogUtils.createAlertDialog(
                activity,
                binding.rootView,
                20,
                true
            )
        binding.tvConfirm.setOnClickListener(this::openSignInDetail)
    }


    /**
     * Launches the detail screen and then dismisses, so each confirm tap opens one screen and
     * closes the prompt.
     */
    private fun openSignInDetail(view: View) {
        // The receiving screen reads the "signInData" key.
        activity.startActivity(
            Intent(activity, CircleSignInActivity::class.java).putExtra(
                "signInData",
                signInInfo
            )
        )
        dialog.dismiss()
    }

}
