"""Stand-in for the app's backend API: circle management (settings switches, guard settings).

The circle's owner (role 2) and admins (role 3) in "circle_members" may change it; the values are
saved onto the circle's row in "circles".
"""
from core import route, ok, fail, need, num
from circle import member

SWITCHES = ("isShare", "isExplicit", "isOnlineLook", "isSignLook")
GUARD = ("guardState", "vipMonth", "vipYear", "vipEternity")


def save(p, keys):
    circle = need("circles", num(p, "groupId", "id"), "圈子不存在")
    m = member(circle["id"], num(p, "userId"))
    if m is None or m["role"] not in (2, 3):
        return fail(2, "没有管理权限")
    circle.update({k: (num(p, k) if k in SWITCHES or k == "guardState" else str(p[k])) for k in keys if k in p})
    return ok(circle)


@route("circle/update")
def update_circle(p):
    return save(p, SWITCHES)


@route("circle/guardModify")
def guard_modify(p):
    return save(p, GUARD)
