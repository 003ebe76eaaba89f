/*
 * Declares an activity that takes all its behaviour from BaseActivityNew.
 */
package com.torteren.secondmoveliveproject.activity.circle

import com.torteren.secondmoveliveproject.base.BaseActivityNew

class CircleGuardVipBuyActivity : BaseActivityNew()
