/*
 * Holds one pending join request; approving or rejecting it uses id, not userId.
 */
package com.torteren.secondmoveliveproject.bean.group

/** A pending request to join a group; id is the request's id. */
class JoinGroupCheckBean {
    var id = 0
    var userId = 0
    var nick: String? = null
    var pic: String? = null
}
