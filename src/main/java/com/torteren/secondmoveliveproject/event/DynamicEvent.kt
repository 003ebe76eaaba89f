package com.torteren.secondmoveliveproject.event

import com.torteren.secondmoveliveproject.bean.FindDynamicBean

/** A dynamic was deleted (isDel) or its counts changed; bean holds its id and new counts. */
class DynamicEvent(val bean: FindDynamicBean, val isDel: Boolean)
