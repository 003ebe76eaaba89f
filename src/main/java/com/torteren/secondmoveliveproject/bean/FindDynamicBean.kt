/*
 * A mutable holder whose numbers default to 0 and texts to null, so a field missing from the
 * answer reads as 0 or null rather than failing.
 */
package com.torteren.secondmoveliveproject.bean

/** One item of the discovery feed; lon is the id of the circle it was posted in. */
class FindDynamicBean {
    var id = 0
    var userid = 0
    var nick: String? = null
    var pic: String? = null
    var neirong: String? = null
    var givenum = 0
    var commentnum = 0
    /** 1 liked by the user. */
    var dzstate = 0
    var medal: String? = null
    var toushi: String? = null
    var isBeckoning = 0
    /** 2 when the user is in the circle. */
    var isJoin = 0
    var lon = 0
    var circleName: String? = null
}
