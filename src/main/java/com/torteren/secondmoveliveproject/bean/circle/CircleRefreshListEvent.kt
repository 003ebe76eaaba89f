package com.torteren.secondmoveliveproject.bean.circle

/** The user's membership of circle groupId changed: circle lists reload. */
class CircleRefreshListEvent(val groupId: String)
