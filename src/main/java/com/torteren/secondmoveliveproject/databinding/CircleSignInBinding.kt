package com.torteren.secondmoveliveproject.databinding

import android.widget.LinearLayout
import android.widget.TextView

/** dialog_circle_sign_in. */
class CircleSignInBinding(val rootView: LinearLayout, val tvConfirm: TextView)
