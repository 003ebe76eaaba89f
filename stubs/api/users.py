"""Stand-in for the app's backend API: user endpoints (see core.py)."""
import uuid

from core import route, ok, fail, find, num, db


@route("user/info")
def user_info(p):
    """Signs the user in: the answer carries a new token that names them in later requests (core.asker)."""
    user = find("users", num(p, "userId", "userid", "id"))
    if not user:
        return fail(1, "用户不存在")
    token = uuid.uuid4().hex
    db["tokens"][token] = user["id"]
    return ok(dict(user, token=token))
