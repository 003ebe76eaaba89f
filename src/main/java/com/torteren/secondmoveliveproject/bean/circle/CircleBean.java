/*
 * Describes one circle to the current user: public fields hold its identity, dynamic counts,
 * notice, WeChat contact price, join and pay state, role, display switches and guard prices. It is
 * Serializable, so a whole CircleBean can be passed between screens in an Intent or Bundle. Money
 * values (moneyNum, wechatNumMoney, vipMonth, vipYear, vipEternity) are Strings, so they must be
 * parsed before any arithmetic.
 */
package com.torteren.secondmoveliveproject.bean.circle;

import java.io.Serializable;

/** A circle as the API describes it to the current user (role, join and pay state, settings). */
public class CircleBean implements Serializable {
    public int id;
    public int userId;
    public String shortId;
    public String minGroupName;
    public String content;
    public String groupHeads;
    public String groupCoverImage;
    public int trendsNum;
    /**
     * Days since creation as a whole number.
     */
    public int createDay;
    /** Comma-separated dynamic tabs. */
    public String trendsLabel;
    public int isUpNotice;
    public String noticeTitle;
    public String noticeContent;
    public String wechatNum;
    public String wechatNumMoney;
    /**
     * The isXxx int flags use the API's own numbering; compare them against the values documented
     * on isJoin and isMoney rather than treating them as booleans.
     */
    public int isLookWechat;
    /** 2 joined by the user, 1 not joined (the API's values). */
    public int isJoin;
    /** 1 free to join, 2 paid. */
    public int isMoney;
    public String moneyNum;
    /**
     * Length of a paid membership, paired with moneyNum.
     */
    public int cycleNum;
    /** The user's role in the circle (2 owner, 3 admin, 4 member). */
    public int role;
    public int groupState;
    public int trendsPayLimits;
    public int trendsFreeLimits;
    public int isShare;
    public int isExplicit;
    public int isOnlineLook;
    public int isSignLook;
    public int guardState;
    public String vipMonth;
    public String vipYear;
    public String vipEternity;
    public int intimacy;
    public int isBuyGuard;
    /** Marks the trailing "create a circle" row of a circle list. */
    public boolean isCreate;
}
