/*
 * Holds one circle dynamic as the current user sees it, with its author, text, likes and pay
 * state. isTop and isEssence start at 1, their "not" value, while the other flags start at 0, so a
 * fresh bean reads as an ordinary, unliked, free dynamic.
 */
package com.torteren.secondmoveliveproject.bean.circle

/** A dynamic (post) of a circle as the API describes it to the current user. */
class CircleDynamicBean {
    var id = 0
    var userId = 0
    var nick: String? = null
    var pic: String? = null
    var content: String? = null
    var laudCount = 0
    /** 1 liked by the user, 0 not. */
    var action = 0
    /** 2 topped, 1 not. */
    var isTop = 1
    /** 2 essence, 1 not. */
    var isEssence = 1
    /** 1 a paid dynamic. */
    var isMoney = 0
    /**
     * A String price, read only when isMoney is 1.
     */
    var moneyNum: String? = null
    /** 1 bought by the user. */
    var isBuy = 0
}
