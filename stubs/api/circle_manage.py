"""Stand-in for the app's backend API: circle management (settings switches, guard settings).

Who manages which circle is in seed.json's "circle_managers" (role 2 owner, 3 admin); the owner of a
circle in "circles" manages it too. Saved settings are kept per circle in "circle_settings" and
copied onto the circle's row in "circles" when that circle is there.
"""
from core import route, ok, fail, find, num, db

SWITCHES = ("isShare", "isExplicit", "isOnlineLook", "isSignLook")
GUARD = ("guardState", "vipMonth", "vipYear", "vipEternity")


def save(p, keys):
    gid, uid = num(p, "groupId", "id"), num(p, "userId")
    circle = find("circles", gid) if "circles" in db else None
    managers = [r for r in db["circle_managers"] if r["groupId"] == gid]
    if circle is None and not managers:
        return fail(1, "圈子不存在")
    if not (circle and circle.get("userId") == uid) and not any(r["userId"] == uid and r["role"] in (2, 3) for r in managers):
        return fail(2, "没有管理权限")
    row = next((r for r in db["circle_settings"] if r["groupId"] == gid), None)
    if row is None:
        row = {"groupId": gid}
        db["circle_settings"].append(row)
    values = {k: (num(p, k) if k in SWITCHES or k == "guardState" else str(p[k])) for k in keys if k in p}
    row.update(values)
    if circle:
        circle.update(values)
    return ok(row)


@route("circle/update")
def update_circle(p):
    return save(p, SWITCHES)


@route("circle/guardModify")
def guard_modify(p):
    return save(p, GUARD)
