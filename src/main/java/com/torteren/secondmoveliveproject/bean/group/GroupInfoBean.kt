/*
 * Describes one group to one user and is Serializable so it can be passed between screens. isJoin
 * starts at 0, which is not 2, so a fresh bean reads as not a member. Example: isMoney 2 and sex 2
 * make nvMoney the price.
 */
package com.torteren.secondmoveliveproject.bean.group

import java.io.Serializable

/** A group as the API answers it for one user; isJoin 2 means that user is a member. */
class GroupInfoBean : Serializable {
    var id = 0
    var shortId: String? = null
    var minGroupName: String? = null
    var groupHeads: String? = null
    var content: String? = null
    var isJoin = 0
    /** 1: free for everyone; otherwise nanMoney (sex 1) or nvMoney (sex 2) is the price. */
    var isMoney = 0
    var nanMoney: String? = null
    var nvMoney: String? = null
}
