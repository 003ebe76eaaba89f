/*
 * Collects the pay switches of a dynamic about to be released. Every switch starts at 0 (off) and
 * both Strings start null, so a fresh request describes a free dynamic.
 */
package com.torteren.secondmoveliveproject.bean.circle

/** The pay settings of a dynamic being released: 1 = on, 0 = off; isMoneyimageNum "0" = unlimited preview. */
class CircleDynamicRequest {
    var isMoney: Int = 0
    var moneyNum: String? = null
    var isMoneyVideo: Int = 0
    var isMoneyimage: Int = 0
    var isMoneyvoice: Int = 0
    var isMoneyimageNum: String? = null
}
