package com.torteren.secondmoveliveproject.activity

import com.torteren.secondmoveliveproject.base.BaseActivityNew

/** Opened with a dynamic's extras; its screen is outside this code. */
class DynamicDetailsActivity : BaseActivityNew()
