package com.torteren.secondmoveliveproject.activity.circle

import com.torteren.secondmoveliveproject.base.BaseActivityNew

/** Opened with the circle under "data" to set who may post; its screen is outside this code. */
class CircleReleasePermissionsActivity : BaseActivityNew()
