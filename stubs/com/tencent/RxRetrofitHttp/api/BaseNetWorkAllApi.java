/* Stand-in for RxRetrofitHttp's path list (see EasyHttp): the API paths the app calls, relative to the base URL. */
package com.tencent.RxRetrofitHttp.api;

public class BaseNetWorkAllApi {
    public static final String APP_USER_INFO = "user/info";
    public static final String getUserOnLine = "user/online";
    public static final String APP_getTgiftQiang = "user/giftWall";
    public static final String APP_USERAUTHSTATUS = "user/authStatus";
    public static final String APP_beckoningGift = "user/beckoningGift";
    public static final String APP_updateDongtaiLike = "dynamic/like";
    public static final String APP_GET_CIRCLE_BROWSER = "circle/browse";
    public static final String APP_CIRCLE_NOTICE_READ = "circle/noticeRead";
    public static final String APP_UNLOCK_WCHAT_STATUS = "circle/unlockWechatStatus";
    public static final String APP_CREATE_UNLOCK_WCHAT = "circle/unlockWechatOrder";
    public static final String APP_CIRCLE_GUARD_RANKING = "circle/guardRanking";
    public static final String APP_CIRCLE_GUARD_MODIFY = "circle/guardModify";
    public static final String APP_JOIN_CIRCLE_FREE = "circle/joinFree";
    public static final String APP_JOIN_CIRCLE = "circle/join";
    public static final String GROUP_PREVIEW_DETAIL = "group/preview";
    public static final String APPLY_GROUP_FREE_JOIN = "group/joinFree";
    public static final String APPLY_GROUP_PAY_JOIN = "group/joinPay";
    public static final String APPLY_AGREE_JOIN_GROUP = "group/agree";
    public static final String APPLY_REJECT_JOIN_GROUP = "group/reject";
    public static final String APP_ARTICLE_LIST_BY_ID = "article/listByAuthor";
    public static final String APP_ARTICLE_COMMENT_LIST = "article/commentList";
    public static final String APP_ARTICLE_ADD_COMMENT = "article/addComment";
    public static final String APP_ARTICLE_LIKE = "article/like";
    public static final String APP_ARTICLE_UNLIKE = "article/unlike";
    public static final String APP_ROOM_USER_INFO = "room/userInfo";
    public static final String APP_ROOM_FOLLOW = "room/follow";
    public static final String APP_ROOM_SEND_GIFT = "room/sendGift";
}
