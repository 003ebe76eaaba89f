package com.torteren.secondmoveliveproject.activity.group

import com.torteren.secondmoveliveproject.base.BaseActivityNew

/** The group notice screen; opened by GroupManageActivity with the group as "data". */
class GroupNoticeActivity : BaseActivityNew()
