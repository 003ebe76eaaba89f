package com.torteren.secondmoveliveproject.bean.circle

/** A circle's settings changed; bean holds the new values. */
class CircleInfoChangeEvent(val bean: CircleBean?)
