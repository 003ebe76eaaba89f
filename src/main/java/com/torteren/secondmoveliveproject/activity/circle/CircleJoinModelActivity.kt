package com.torteren.secondmoveliveproject.activity.circle

import com.torteren.secondmoveliveproject.base.BaseActivityNew

/** Opened with the circle under "data" to set how users join; its screen is outside this code. */
class CircleJoinModelActivity : BaseActivityNew()
