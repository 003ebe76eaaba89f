package com.torteren.secondmoveliveproject.activity.circle

import com.torteren.secondmoveliveproject.base.BaseActivityNew

/** Opened with the circle under "data" to edit its notice; its screen is outside this code. */
class CircleNoticeActivity : BaseActivityNew()
