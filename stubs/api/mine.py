"""Stand-in for the app's backend API: the user's own profile (edit profile) and file storage (see core.py).

A user id that names no user is an expired session (code 1001). Profile fields beyond the users table live in
the one "profiles" table (keyed by user id) that personal.py reads too; the job is stored as "zhiye", the name the
details page reads, and saved and answered here as "zhiyename". Uploaded files are kept in memory and served back
at the URL the upload answers.
"""
from urllib.parse import quote

from core import route, ok, fail, find, num, db

FIELDS = ("birthday", "address", "shengao", "tizhong", "zhiyename", "nianshouru")
EXPIRED = (1001, "登录已过期，请重新登录")


def me(p):
    return find("users", num(p, "userId"))


def extras(user):
    return db["profiles"].setdefault(str(user["id"]), {})


def photos(user):
    return [url for url in extras(user).get("xingxiang", "").split(",") if url]


def save_photos(user, urls, msg):
    extras(user)["xingxiang"] = ",".join(urls)
    return ok(extras(user)["xingxiang"], msg)


@route("mine/personal")
def personal(p):
    user = me(p)
    if user is None:
        return fail(*EXPIRED)
    data = {"states": 1, "status": 0, "xingxiang": "", "userAuthDtoList": [], "signatureDto": None}
    data.update(user)
    data.update(extras(user))
    data.update(zhiyename=data.get("zhiye", ""), diamonds=str(db["diamonds"].get(str(user["id"]), 0)))
    return ok(data)


@route("mine/workList")
def work_list(p):
    return ok(db["mine_jobs"])


for _key in ("shengao", "tizhong", "nianshouru"):
    route("mine/%sList" % _key)(lambda p, key=_key: ok(db["mine_choices"][key]))


@route("mine/saveData")
def save_data(p):
    user = me(p)
    if user is None:
        return fail(*EXPIRED)
    changed = {key: p[key] for key in FIELDS if key in p}
    if not changed:
        return fail(1, "没有要修改的资料")
    extras(user).update({"zhiye" if key == "zhiyename" else key: value for key, value in changed.items()})
    return ok(changed, "修改成功")


@route("mine/saveAvatar")
def save_avatar(p):
    user = me(p)
    if user is None:
        return fail(*EXPIRED)
    if not p.get("pic"):
        return fail(1, "头像地址为空")
    user["pic"] = p["pic"]
    return ok(user["pic"], "头像修改成功")


@route("mine/saveXingxiang")
def save_xingxiang(p):
    user = me(p)
    if user is None:
        return fail(*EXPIRED)
    return save_photos(user, [url for url in p.get("xingxiang", "").split(",") if url], "保存成功")


@route("mine/addXingxiang")
def add_xingxiang(p):
    user = me(p)
    if user is None:
        return fail(*EXPIRED)
    if not p.get("url"):
        return fail(1, "图片地址为空")
    return save_photos(user, photos(user) + [p["url"]], "上传成功")


@route("mine/delXingxiang")
def del_xingxiang(p):
    user = me(p)
    if user is None:
        return fail(*EXPIRED)
    left = photos(user)
    if p.get("url") not in left:
        return fail(1, "没有这张照片")
    left.remove(p["url"])
    return save_photos(user, left, "删除成功")


@route("storage/upload")
def upload(p):
    """The raw body is the file; it is kept under its name, numbered so that uploads never overwrite."""
    if not p.get("body"):
        return fail(1, "文件为空")
    files = db.setdefault("mine_files", {})
    folder, _, name = p.get("name", "file").rpartition("/")
    key = "%s%d_%s" % (folder + "/" if folder else "", len(files) + 1, name)
    files[key] = p["body"]
    return ok("http://%s/storage/file?name=%s" % (p["host"], quote(key)))


@route("storage/file")
def stored_file(p):
    data = db.get("mine_files", {}).get(p.get("name"))
    return data if data is not None else fail(1, "没有这个文件")
