"""Stand-in for the app's backend API: the circle tabs' lists (see core.py).

Circles and who is in them come from "circles" and "circle_members" (as circle.py keeps them); the
discovery page lists the seeded "users". Seed key feed: discovery feed items (lon is the id of the
item's circle, likers the users who like it, givenum its like count); dzstate is answered for the asking user.
"""
from core import route, ok, fail, find, need, num, page, db, asker
from circle import member, circle_view


@route("circle/findUserList")
def find_users(p):
    return ok(page(db["users"], p))


@route("circle/findDynamicList")
def find_dynamics(p):
    user_id, items = asker(p), []
    for item in page(db["feed"], p):
        circle = find("circles", item["lon"]) or {"minGroupName": ""}
        items.append(dict(item, circleName=circle["minGroupName"], isJoin=2 if member(item["lon"], user_id) else 1,
                          dzstate=1 if user_id in item["likers"] else 0))
    return ok(items)


@route("dynamic/like")
def like(p):
    """type 1: the asking user likes the item, 2 takes their like back."""
    item, kind, user_id = need("feed", p.get("dongtaiId"), "动态不存在"), num(p, "type"), asker(p)
    if kind not in (1, 2) or (kind == 1) == (user_id in item["likers"]):
        return fail(2, "已经点过赞了" if kind == 1 else "还没有点赞")
    (item["likers"].append if kind == 1 else item["likers"].remove)(user_id)
    item["givenum"] += 1 if kind == 1 else -1
    return ok({"dzstate": 1 if kind == 1 else 0, "givenum": item["givenum"]})


@route("circle/myList")
def my_circles(p):
    """type 1: the circles userId joined (a member, not the owner), 2: the circles userId owns."""
    user_id, kind = num(p, "userId"), num(p, "type")
    if kind not in (1, 2):
        return fail(1, "未知的圈子类型")
    rows = [c for c in db["circles"] if (m := member(c["id"], user_id)) and (m["role"] == 2) == (kind == 2)]
    return ok([circle_view(c, user_id) for c in page(rows, p)])
