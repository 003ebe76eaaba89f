package com.torteren.secondmoveliveproject.activity.circle

import com.torteren.secondmoveliveproject.base.BaseActivityNew

/** Opened from the empty joined-circles view; its screen is outside this code. */
class CircleSearchActivity : BaseActivityNew()
