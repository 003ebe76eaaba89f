package com.torteren.secondmoveliveproject.bean.circle

/** A dynamic changed elsewhere; position is where the list showed it. */
class CircleDynamicChangeEvent(val position: Int, val bean: CircleDynamicBean)
