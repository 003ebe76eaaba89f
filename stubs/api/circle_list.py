"""Stand-in for the app's backend API: the circle tabs' lists (see core.py).

Circles and who is in them come from "circles" and "circle_members" (as circle.py keeps them); the
discovery page lists the seeded "users". Seed key feed: discovery feed items (lon is the id of the
item's circle, dzstate/givenum its like state and count).
"""
from core import route, ok, fail, find, need, num, page, db
from circle import member, circle_view


@route("circle/findUserList")
def find_users(p):
    return ok(page(db["users"], p))


@route("circle/findDynamicList")
def find_dynamics(p):
    user_id, items = num(p, "userId"), []
    for item in page(db["feed"], p):
        circle = find("circles", item["lon"]) or {"minGroupName": ""}
        items.append(dict(item, circleName=circle["minGroupName"], isJoin=2 if member(item["lon"], user_id) else 1))
    return ok(items)


@route("dynamic/like")
def like(p):
    """type 1 likes the item, 2 takes the like back."""
    item, kind = need("feed", p.get("dongtaiId"), "动态不存在"), num(p, "type")
    if kind not in (1, 2) or (kind == 1) == (item["dzstate"] == 1):
        return fail(2, "已经点过赞了" if kind == 1 else "还没有点赞")
    item["dzstate"] = 1 if kind == 1 else 0
    item["givenum"] += 1 if kind == 1 else -1
    return ok({"dzstate": item["dzstate"], "givenum": item["givenum"]})


@route("circle/myList")
def my_circles(p):
    """type 1: the circles userId joined (a member, not the owner), 2: the circles userId owns."""
    user_id, kind = num(p, "userId"), num(p, "type")
    if kind not in (1, 2):
        return fail(1, "未知的圈子类型")
    rows = [c for c in db["circles"] if (m := member(c["id"], user_id)) and (m["role"] == 2) == (kind == 2)]
    return ok([circle_view(c, user_id) for c in page(rows, p)])
