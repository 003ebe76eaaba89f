/*
 * Holds one guard row: user id, nick, avatar and intimacy score.
 */
package com.torteren.secondmoveliveproject.bean.circle

/** One guard of a circle's ranking. */
class CircleGuardBean {
    var userId = 0
    var nick: String? = null
    var pic: String? = null
    var intimacy = 0
}
