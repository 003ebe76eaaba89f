"""Stand-in for the app's backend API: voice-room endpoints (see core.py).

voiceRooms: each room's owner (roomrole 1), admins (2) and chat-banned users; voiceRoomUsers: per
user id, kickOut 0 for users who may not be kicked out of rooms (1 by default); roomFollows: who
follows whom. Gifts sent in a room go through circle.give_gift (paid in diamonds, kept in "gift_records").
"""
from core import route, ok, fail, find, num, db
from circle import give_gift


@route("room/userInfo")
def room_user_info(p):
    room = find("voiceRooms", num(p, "roomId"))
    user = find("users", p.get("tengxuncode"), "tengxuncode")
    if room is None:
        return fail(1, "房间不存在")
    if user is None:
        return fail(1, "用户不存在")
    viewer = num(p, "userId")
    return ok({
        "id": user["id"], "nick": user["nick"], "pic": user["pic"], "sex": user["sex"],
        "tengxuncode": user["tengxuncode"],
        "guanzhuState": 1 if {"userId": viewer, "followId": user["id"]} in db["roomFollows"] else 2,
        "kickOut": db["voiceRoomUsers"].get(str(user["id"]), {}).get("kickOut", 1),
        "roomrole": 1 if user["id"] == room["userId"] else 2 if user["id"] in room["admins"] else 0,
        "isjinyan": 2 if user["id"] in room["jinyan"] else 1,
    })


@route("room/follow")
def room_follow(p):
    """type 1 follows, 2 unfollows; answers the new guanzhuState."""
    pair = {"userId": num(p, "userId"), "followId": num(p, "followId")}
    kind = num(p, "type")
    if find("users", pair["userId"]) is None or find("users", pair["followId"]) is None:
        return fail(1, "用户不存在")
    if kind not in (1, 2):
        return fail(2, "type must be 1 or 2")
    if kind == 1 and pair not in db["roomFollows"]:
        db["roomFollows"].append(pair)
    if kind == 2 and pair in db["roomFollows"]:
        db["roomFollows"].remove(pair)
    return ok({"guanzhuState": kind})


@route("room/sendGift")
def room_send_gift(p):
    gift = find("gifts", num(p, "giftId"))
    if find("users", num(p, "userId")) is None or find("users", num(p, "toUserId")) is None:
        return fail(1, "用户不存在")
    if gift is None:
        return fail(2, "礼物不存在")
    return ok(give_gift(num(p, "userId"), num(p, "toUserId"), gift, num(p, "num", default=1)))
