/*
 * Any states value other than 1 counts as not logged in. finish removes this screen, so going back
 * from the sign-in does not return here.
 */
package com.torteren.secondmoveliveproject.activity

import android.content.Intent
import android.os.Bundle
import com.torteren.secondmoveliveproject.activity.login.QuickLoginActivity
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.fragment.circle.MsgCircleFragment

/** The launcher: the circle tabs for the logged-in user, the sign-in when nobody is logged in. */
class MainActivity : BaseActivityNew() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (userDataBean.states != 1) {
            startActivity(Intent(this, QuickLoginActivity::class.java))
            finish()
            return
        }
        // On recreation the fragment manager restores the fragment itself, and adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(android.R.id.content, MsgCircleFragment()).commit()
        }
    }
}
