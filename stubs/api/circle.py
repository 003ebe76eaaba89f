"""Stand-in for the app's backend API: circle detail, dynamics, joining and their orders (see core.py).

Orders are only recorded (state 0): payment is a billing service that is not rebuilt, so nothing
here ever marks an order paid.
"""
import hashlib
import time
import uuid
from datetime import date

from core import route, ok, fail, find, need, num, page, next_id, db, Refused

for _table in ("circle_orders", "circle_lauds", "circle_browses", "circle_notice_reads"):
    db.setdefault(_table, [])


def member(group_id, user_id):
    return next((m for m in db["circle_members"] if m["groupId"] == group_id and m["userId"] == user_id), None)


def guard(group_id, user_id):
    return next((g for g in db["circle_guards"] if g["groupId"] == group_id and g["userId"] == user_id), None)


def paid(kind, target, user_id):
    return any(o for o in db["circle_orders"]
               if o["kind"] == kind and o["targetId"] == target and o["userId"] == user_id and o["state"] == 1)


def circle_view(c, uid):
    m, g = member(c["id"], uid), guard(c["id"], uid)
    read = any(r for r in db["circle_notice_reads"] if r["groupId"] == c["id"] and r["userId"] == uid)
    return dict(c, isJoin=2 if m else 1, role=m["role"] if m else 0,
                trendsNum=sum(1 for d in db["circle_dynamics"] if d["groupId"] == c["id"]),
                isUpNotice=0 if read else c.get("isUpNotice", 0),
                intimacy=g["intimacy"] if g else 0, isBuyGuard=1 if g else 0)


def dynamic_view(d, uid):
    user = find("users", d["userId"]) or {}
    charged = d.get("isMoney", 0) == 1
    bought = d["userId"] == uid or paid("dynamic", d["id"], uid)
    liked = any(x for x in db["circle_lauds"] if x["trendsId"] == d["id"] and x["userId"] == uid)
    return dict(d, nick=user.get("nick"), pic=user.get("pic"), laudCount=d.get("laudCount", 0),
                action=1 if liked else 0, isTop=d.get("isTop", 1), isEssence=d.get("isEssence", 1),
                isMoney=1 if charged else 0, isBuy=1 if bought else 0,
                content=d["content"] if bought or not charged else "")


def can_manage(d, uid):
    m = member(d["groupId"], uid)
    return m is not None and m["role"] in (2, 3)


def order(kind, target, uid, p, money):
    """Records an unpaid order and answers what the chosen way of paying needs (1 Alipay, 2 WeChat, 4 WeChat H5)."""
    kind_of_pay = num(p, "type")
    if kind_of_pay not in (1, 2, 4):
        return fail(1, "不支持的支付方式")
    o = {"id": next_id("circle_orders"), "kind": kind, "targetId": target, "userId": uid,
         "type": kind_of_pay, "money": money, "state": 0}
    db["circle_orders"].append(o)
    no = "CO%d" % o["id"]
    if kind_of_pay == 1:
        return ok("app_id=stand-in&out_trade_no=%s&subject=%s&total_amount=%s" % (no, kind, money))
    if kind_of_pay == 4:
        return ok({"mwebUrl": "https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?prepay_id=" + no})
    stamp, nonce = str(int(time.time())), uuid.uuid4().hex
    sign = hashlib.md5(("%s%s%s" % (no, nonce, stamp)).encode()).hexdigest().upper()
    return ok({"partnerid": "stand-in", "prepayid": no, "package": "Sign=WXPay", "noncestr": nonce,
               "timestamp": stamp, "sign": sign})


def circle_of(p):
    return need("circles", num(p, "groupId", "circleId"), "圈子不存在")


@route("circle/info")
def circle_info(p):
    return ok(circle_view(circle_of(p), num(p, "userId")))


@route("circle/browse")
def circle_browse(p):
    c = circle_of(p)
    db["circle_browses"].append({"groupId": c["id"], "userId": num(p, "userId"), "time": int(time.time())})
    return ok(sum(1 for b in db["circle_browses"] if b["groupId"] == c["id"]))


@route("circle/noticeRead")
def circle_notice_read(p):
    c = circle_of(p)
    db["circle_notice_reads"].append({"groupId": c["id"], "userId": num(p, "userId")})
    return ok()


@route("circle/dynamicList")
def circle_dynamic_list(p):
    c, uid, label = circle_of(p), num(p, "userId"), p.get("trendsLabel") or ""
    rows = [d for d in db["circle_dynamics"] if d["groupId"] == c["id"] and (not label or d["trendsLabel"] == label)]
    rows.sort(key=lambda d: (d.get("isTop", 1) != 2, -d["id"]))
    return ok([dynamic_view(d, uid) for d in page(rows, p)])


def dynamic_of(p):
    return need("circle_dynamics", num(p, "trendsId", "id"), "动态不存在")


@route("circle/dynamicLaud")
def circle_dynamic_laud(p):
    d, uid = dynamic_of(p), num(p, "userId")
    if any(x for x in db["circle_lauds"] if x["trendsId"] == d["id"] and x["userId"] == uid):
        return fail(1, "已经点过赞了")
    db["circle_lauds"].append({"trendsId": d["id"], "userId": uid})
    d["laudCount"] = d.get("laudCount", 0) + 1
    return ok("1")


@route("circle/dynamicCancelLaud")
def circle_dynamic_cancel_laud(p):
    d, uid = dynamic_of(p), num(p, "userId")
    laud = next((x for x in db["circle_lauds"] if x["trendsId"] == d["id"] and x["userId"] == uid), None)
    if not laud:
        return fail(1, "还没有点赞")
    db["circle_lauds"].remove(laud)
    d["laudCount"] = d.get("laudCount", 0) - 1
    return ok()


def set_flag(p, key):
    d = dynamic_of(p)
    if not can_manage(d, num(p, "userId")):
        return fail(1, "没有权限")
    d[key] = 2 if num(p, key) == 2 else 1
    return ok()


@route("circle/dynamicTop")
def circle_dynamic_top(p):
    return set_flag(p, "isTop")


@route("circle/dynamicEssence")
def circle_dynamic_essence(p):
    return set_flag(p, "isEssence")


@route("circle/dynamicDelete")
def circle_dynamic_delete(p):
    d, uid = dynamic_of(p), num(p, "userId")
    if d["userId"] != uid and not can_manage(d, uid):
        return fail(1, "只能删除自己的动态")
    db["circle_dynamics"].remove(d)
    return ok()


@route("circle/dynamicOrder")
def circle_dynamic_order(p):
    d, uid = dynamic_of(p), num(p, "userId")
    if d.get("isMoney", 0) != 1 or dynamic_view(d, uid)["isBuy"] == 1:
        return fail(1, "无需购买")
    return order("dynamic", d["id"], uid, p, d["moneyNum"])


@route("circle/unlockWechatStatus")
def circle_unlock_wechat_status(p):
    c, uid = circle_of(p), num(p, "userId")
    return ok({"isBuyWechat": 1 if c["userId"] == uid or paid("wechat", c["id"], uid) else 0})


@route("circle/unlockWechatOrder")
def circle_unlock_wechat_order(p):
    c = circle_of(p)
    if c.get("isLookWechat") != 1:
        return fail(1, "圈主未开放联系方式")
    return order("wechat", c["id"], num(p, "userId"), p, c["wechatNumMoney"])


@route("circle/join")
def circle_join(p):
    c, uid = circle_of(p), num(p, "userId")
    if member(c["id"], uid):
        return fail(1, "已加入该圈子")
    if c["isMoney"] != 2:
        return fail(1, "该圈子可免费加入")
    return order("join", c["id"], uid, p, c["moneyNum"])


@route("circle/joinFree")
def circle_join_free(p):
    c, uid = circle_of(p), num(p, "userId")
    if member(c["id"], uid):
        return fail(1, "已加入该圈子")
    if c["isMoney"] != 1:
        return fail(1, "该圈子需付费加入")
    db["circle_members"].append({"groupId": c["id"], "userId": uid, "role": 4})
    return ok()


@route("circle/signInInfo")
def circle_sign_in_info(p):
    c, uid = circle_of(p), num(p, "userId")
    today = date.today().isoformat()
    signed = any(s for s in db["circle_signs"] if s["groupId"] == c["id"] and s["userId"] == uid and s["day"] == today)
    return ok({"isSign": 2 if signed else 1})


@route("circle/onlineUsers")
def circle_online_users(p):
    c = circle_of(p)
    users = [find("users", m["userId"]) for m in db["circle_members"] if m["groupId"] == c["id"]]
    return ok([{"id": u["id"], "nick": u["nick"], "pic": u["pic"]} for u in page([u for u in users if u], p)])


@route("circle/guardRanking")
def circle_guard_ranking(p):
    c = circle_of(p)
    return ok(sorted((g for g in db["circle_guards"] if g["groupId"] == c["id"]), key=lambda g: -g["intimacy"]))


def give_gift(sender, receiver, gift, count=1, **extra):
    """Takes the gift's price times count from the sender's diamonds (refused with code 1002 when they fall short)
    and records it in "gift_records", the gifts each user received (summed by the gift wall)."""
    balance = db["diamonds"].get(str(sender), 0)
    if balance < gift["price"] * count:
        raise Refused("钻石不足", 1002)
    db["diamonds"][str(sender)] = balance - gift["price"] * count
    record = dict(id=next_id("gift_records"), userId=sender, toUserId=receiver, giftId=gift["id"], num=count, **extra)
    db["gift_records"].append(record)
    return record


def sold_gifts():
    """The gifts bought with diamonds: all but the heart, which only the 心动 button sends (user/beckoningGift)."""
    return [gift for gift in db["gifts"] if not gift.get("beckoning")]


@route("gift/list")
def gift_list(p):
    return ok(sold_gifts())


# The gift that unlocks another user's contact (CircleDetailActivity's otherVM/chatVM chain).
@route("gift/unlockGift")
def gift_unlock_gift(p):
    if not find("users", num(p, "userId")):
        return fail(1, "用户不存在")
    return ok(min(sold_gifts(), key=lambda g: g["price"]))


@route("gift/sendUnlock")
def gift_send_unlock(p):
    to, me, gift = find("users", num(p, "userId")), num(p, "myId"), find("gifts", num(p, "giftId"))
    if not to or not gift:
        return fail(1, "用户或礼物不存在")
    give_gift(me, to["id"], gift, unlock=True)
    return ok()


@route("user/otherInfo")
def user_other_info(p):
    """A user as myId sees them: once myId has unlocked the contact, nanid/nvid name the pair and wechatNum is set."""
    user, me = find("users", num(p, "userId")), num(p, "myId")
    if not user:
        return fail(1, "用户不存在")
    unlocked = any(r for r in db["gift_records"] if r.get("unlock") and r["userId"] == me and r["toUserId"] == user["id"])
    return ok(dict(user, nanid=str(me) if unlocked else "", nvid=str(user["id"]) if unlocked else "",
                   wechatNum=db["user_wechat"].get(str(user["id"]), "") if unlocked else ""))
