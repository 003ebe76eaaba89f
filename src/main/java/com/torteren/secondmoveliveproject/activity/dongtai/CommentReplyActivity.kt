package com.torteren.secondmoveliveproject.activity.dongtai

import com.torteren.secondmoveliveproject.base.BaseActivityNew

/** Opened with a comment's extras; its screen is outside this code. */
class CommentReplyActivity : BaseActivityNew()
