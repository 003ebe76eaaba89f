package com.torteren.secondmoveliveproject.bean.circle

/** Whether the user has unlocked a circle's WeChat contact. */
class WechatUnlockBean {
    /** 1 unlocked. */
    var isBuyWechat = 0
}
