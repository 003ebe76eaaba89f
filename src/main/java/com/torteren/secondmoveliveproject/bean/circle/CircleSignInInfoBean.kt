package com.torteren.secondmoveliveproject.bean.circle

import java.io.Serializable

/** The user's sign-in state in a circle. */
class CircleSignInInfoBean : Serializable {
    /** 1 not signed in today, 2 signed in. */
    var isSign = 0
}
