package com.torteren.secondmoveliveproject.activity.circle

import com.torteren.secondmoveliveproject.base.BaseActivityNew

/**
 * TEMPORARY placeholder while activity/circle is staged out of the build (see pom.xml stage-src):
 * the real src/main/java file of the same path overwrites it in the staged copy. Delete with the staging.
 */
class CircleDetailActivity : BaseActivityNew()
