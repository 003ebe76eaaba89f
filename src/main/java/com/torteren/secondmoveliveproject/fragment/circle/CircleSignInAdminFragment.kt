package com.torteren.secondmoveliveproject.fragment.circle

/** The sign-in page the circle's owner (role 2) gets; it shows the same sign-in info. */
class CircleSignInAdminFragment : CircleSignInFragment()
