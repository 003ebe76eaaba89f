"""Stand-in for the app's backend API: group endpoints (see core.py).

Tables: groups (members, online), group_jackpots, group_signins, group_requests (state 0 pending,
1 agreed, 2 rejected), group_orders (paid-join orders, recorded unpaid).
"""
import hashlib
import time
import uuid
from urllib.parse import urlencode

from core import route, ok, fail, find, num, page, next_id, db, Refused


def group_of(p, key):
    group = find("groups", p.get(key), "shortId" if key == "shortId" else "id")
    if group is None:
        raise Refused("群不存在")
    return group


def user_of(p):
    user = find("users", num(p, "userId"))
    if user is None:
        raise Refused("用户不存在")
    return user


def pending(group, user_id):
    return next((r for r in db["group_requests"]
                 if r["groupId"] == group["id"] and r["userId"] == user_id and r["state"] == 0), None)


def is_free(group, user):
    """isMoney 1 is free for all; otherwise the price for the user's sex, blank/"0"/"0.0" being free."""
    if group["isMoney"] == 1:
        return True
    price = {1: group["nanMoney"], 2: group["nvMoney"]}.get(user["sex"])
    return price is None or price.strip() in ("", "0", "0.0")


@route("group/info")
def info(p):
    group = group_of(p, "shortId")
    user_id = num(p, "userId")
    data = {k: v for k, v in group.items() if k not in ("members", "online")}
    data["isJoin"] = 2 if user_id in group["members"] else 1 if pending(group, user_id) else 0
    return ok(data)


@route("group/preview")
def preview(p):
    group = group_of(p, "societyId")
    users = [find("users", m) for m in group["members"]]
    signins = [s for s in db["group_signins"] if s["groupId"] == group["id"]]
    jackpot = find("group_jackpots", group["id"], "groupId")
    if jackpot is not None:
        jackpot = dict(jackpot, signinNum=len(signins), onlineNum=len(group["online"]))
    return ok({
        "allGroupUser": [{"id": u["id"], "nick": u["nick"], "pic": u["pic"],
                          "onlinestatus": 1 if u["id"] in group["online"] else 0} for u in users if u],
        "rongMinGroupJackpot": jackpot,
        "signInList": page(signins, p),
    })


@route("group/joinFree")
def join_free(p):
    group, user = group_of(p, "shortId"), user_of(p)
    if user["id"] in group["members"]:
        return fail(2, "已是群成员")
    if pending(group, user["id"]):
        return fail(3, "已申请，等待审核")
    if not is_free(group, user):
        return fail(4, "该群需付费加入")
    db["group_requests"].append({"id": next_id("group_requests"), "groupId": group["id"], "userId": user["id"],
                                 "nick": user["nick"], "pic": user["pic"], "state": 0})
    return ok(None, "申请成功")


@route("group/joinPay")
def join_pay(p):
    group, user = group_of(p, "shortId"), user_of(p)
    pay_type = num(p, "type")
    if user["id"] in group["members"]:
        return fail(2, "已是群成员")
    if pay_type not in (1, 2):
        return fail(5, "支付方式错误")
    order = {"id": next_id("group_orders"), "groupId": group["id"], "userId": user["id"], "type": pay_type,
             "amount": group["nanMoney"] if user["sex"] == 1 else group["nvMoney"], "state": "unpaid"}
    db["group_orders"].append(order)
    trade_no = "GO%d" % order["id"]
    if pay_type == 1:
        return ok(urlencode({"out_trade_no": trade_no, "total_amount": order["amount"],
                             "subject": group["minGroupName"]}))
    wx = {"partnerid": "stand-in", "prepayid": "wx" + trade_no, "package": "Sign=WXPay",
          "noncestr": uuid.uuid4().hex, "timestamp": str(int(time.time()))}
    wx["sign"] = hashlib.md5("&".join("%s=%s" % kv for kv in sorted(wx.items())).encode()).hexdigest().upper()
    return ok(wx)


@route("group/quit")
def quit_group(p):
    group = group_of(p, "groupId")
    user_id = num(p, "userId")
    if user_id not in group["members"]:
        return fail(2, "不是群成员")
    group["members"].remove(user_id)
    if user_id in group["online"]:
        group["online"].remove(user_id)
    return ok(None, "已退出群")


def owned(p, group):
    if num(p, "userId") != group["ownerId"]:
        raise Refused("无权限操作该群")
    return group


@route("group/joinRequests")
def join_requests(p):
    group = owned(p, group_of(p, "groupId"))
    return ok(page([r for r in db["group_requests"] if r["groupId"] == group["id"] and r["state"] == 0], p))


def decide(p, state):
    request = find("group_requests", num(p, "applyId"))
    if request is None or request["state"] != 0:
        return fail(1, "申请不存在或已处理")
    group = owned(p, find("groups", request["groupId"]))
    request["state"] = state
    if state == 1 and request["userId"] not in group["members"]:
        group["members"].append(request["userId"])
    return ok(None, "已同意" if state == 1 else "已拒绝")


@route("group/agree")
def agree(p):
    return decide(p, 1)


@route("group/reject")
def reject(p):
    return decide(p, 2)
