"""Stand-in for the app's backend API: user endpoints (see core.py)."""
from core import route, ok, fail, find, num


@route("user/info")
def user_info(p):
    user = find("users", num(p, "userId", "userid", "id"))
    return ok(user) if user else fail(1, "用户不存在")
