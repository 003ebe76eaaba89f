package com.torteren.secondmoveliveproject.event

import com.torteren.secondmoveliveproject.bean.DynamicBean

/** An article changed elsewhere: the list replaces its row (index, or -1 when unknown). */
class ArticleRefreshEvent(val index: Int, val bean: DynamicBean)
