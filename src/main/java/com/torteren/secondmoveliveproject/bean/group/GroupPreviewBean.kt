/*
 * Bundles the group page's preview. Both lists start empty, so a caller can iterate without a null
 * check, while the jackpot stays null until filled.
 */
package com.torteren.secondmoveliveproject.bean.group

/** The group page's preview: its members (with online state), its jackpot and a page of sign-ins. */
class GroupPreviewBean {
    var allGroupUser = ArrayList<GroupUserBean>()
    var rongMinGroupJackpot: JackpotBean? = null
    var signInList = ArrayList<SignInBean>()

    class GroupUserBean {
        var id = 0
        var nick: String? = null
        var pic: String? = null
        /** 1 online. */
        var onlinestatus = 0
    }

    /**
     * The diamond and count fields are plain ints that start at 0.
     */
    class JackpotBean {
        var taskType = 0
        var visitNum = 0
        var signinNum = 0
        var onlineNum = 0
        var surplusDia = 0
        var receiveDia = 0
        var manDia = 0
        var woManDia = 0
    }

    class SignInBean {
        var userId = 0
        var nick: String? = null
        var pic: String? = null
        var createTime: String? = null
    }
}
