"""Stand-in for the app's backend API: the circle tabs' lists (see core.py).

Seed keys: find_users (the users the discovery page shows), feed (discovery feed items; lon is the id
of the item's circle, dzstate/givenum its like state and count) and list_circles (circles: userId is
the owner, members the ids of the users who joined).
"""
from core import route, ok, fail, find, num, page, db


@route("circle/findUserList")
def find_users(p):
    return ok(page(db["find_users"], p))


@route("circle/findDynamicList")
def find_dynamics(p):
    user_id, items = num(p, "userId"), []
    for item in page(db["feed"], p):
        circle = find("list_circles", item["lon"]) or {"minGroupName": "", "userId": 0, "members": []}
        joined = user_id == circle["userId"] or user_id in circle["members"]
        items.append(dict(item, circleName=circle["minGroupName"], isJoin=2 if joined else 1))
    return ok(items)


@route("dynamic/like")
def like(p):
    """type 1 likes the item, 2 takes the like back."""
    item, kind = find("feed", p.get("dongtaiId")), num(p, "type")
    if item is None:
        return fail(1, "动态不存在")
    if kind not in (1, 2) or (kind == 1) == (item["dzstate"] == 1):
        return fail(2, "已经点过赞了" if kind == 1 else "还没有点赞")
    item["dzstate"] = 1 if kind == 1 else 0
    item["givenum"] += 1 if kind == 1 else -1
    return ok({"dzstate": item["dzstate"], "givenum": item["givenum"]})


@route("circle/myList")
def my_circles(p):
    """type 1: the circles userId joined, 2: the circles userId owns."""
    user_id, kind = num(p, "userId"), num(p, "type")
    if kind not in (1, 2):
        return fail(1, "未知的圈子类型")
    rows = [c for c in db["list_circles"] if (user_id in c["members"] if kind == 1 else c["userId"] == user_id)]
    return ok([dict(c, isJoin=1, role=4 if kind == 1 else 2) for c in page(rows, p)])
