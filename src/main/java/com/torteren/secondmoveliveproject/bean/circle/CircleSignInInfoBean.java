package com.torteren.secondmoveliveproject.bean.circle;

import java.io.Serializable;

/** The user's sign-in state in a circle: isSign 1 = not signed in yet (the detail screen then offers it). */
public class CircleSignInInfoBean implements Serializable {
    public int isSign;
}
