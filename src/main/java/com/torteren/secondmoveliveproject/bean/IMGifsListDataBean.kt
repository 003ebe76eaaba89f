/*
 * Only the nested GiftListBean holds data, and price is a whole number.
 */
package com.torteren.secondmoveliveproject.bean

/** Gifts of the IM gift list. */
class IMGifsListDataBean {
    class DataBean {
        class GiftListBean {
            var id = 0
            var name: String? = null
            var pic: String? = null
            var price = 0
        }
    }
}
