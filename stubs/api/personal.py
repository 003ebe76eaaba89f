"""Stand-in for the app's backend API: personal details (profile, online status, gift wall of the
"gift_records" received, auth badges, the heart gift) and an author's articles with likes and comments (see core.py).

Per-user extras live in "profiles" (keyed by user id; edit profile writes them, see mine.py); circleId names
the user's circle card in "circles". The card's isJoin is 1 while the viewer (myid) is not a member, so the app offers joining; 0 for members.
"""
from datetime import date
from core import route, ok, fail, find, need, num, page, db, next_id, asker
from circle import circle_view, give_gift

db.setdefault("article_comments", [])


def profile(user_id):
    return db["profiles"].get(str(user_id), {})


@route("user/otherData")
def other_data(p):
    user = find("users", num(p, "userid"))
    if not user:
        return fail(1, "用户不存在")
    extra = profile(user["id"])
    circle = find("circles", extra.get("circleId")) if extra.get("circleId") else None
    circle = circle_view(circle, num(p, "myid")) if circle else {}
    data = {key: user[key] for key in ("id", "nick", "pic", "sex")}
    data.update({key: extra.get(key, "") for key in ("usercode", "xingxiang", "definition")})
    data.update(minGroupId=str(circle.get("id", "")), minGroupName=circle.get("minGroupName", ""),
                groupHeads=circle.get("groupHeads", ""), trendsNum=circle.get("trendsNum", 0),
                isJoin=0 if circle.get("isJoin") == 2 else 1)
    return ok(data)


@route("user/online")
def online(p):
    rows = [{"userid": int(i), "onlinestatus": profile(i).get("onlinestatus", 2), "region": profile(i).get("region", "")}
            for i in str(p.get("ids", "")).split(",") if i.strip().isdigit() and find("users", i)]
    return ok(rows) if rows else fail(1, "用户不存在")


@route("user/giftWall")
def gift_wall(p):
    user_id = num(p, "userid")
    if not find("users", user_id):
        return fail(1, "用户不存在")
    facts = ("xueli", "address", "nianshouru", "xingzuo", "shengao", "zhiye", "accountNumber", "biaoqian")
    extra = profile(user_id)
    data = dict({key: extra.get(key) for key in facts}, age=age(extra))
    gifts = {}
    for record in db["gift_records"]:
        if record["toUserId"] == user_id:
            gifts[record["giftId"]] = gifts.get(record["giftId"], 0) + record["num"]
    data["giftList"] = [{"giftid": gift_id, "name": find("gifts", gift_id)["name"],
                         "picture": find("gifts", gift_id)["pic"], "giftnum": count}
                        for gift_id, count in sorted(gifts.items())]
    return ok(data)


def age(extra):
    """Whole years since the saved birthday (yyyy-MM-dd) on the day asked; the stored age where there is none."""
    if not extra.get("birthday"):
        return extra.get("age")
    born, today = date.fromisoformat(extra["birthday"]), date.today()
    return today.year - born.year - ((today.month, today.day) < (born.month, born.day))


@route("user/authStatus")
def auth_status(p):
    user_id = num(p, "userId")
    if not find("users", user_id):
        return fail(1, "用户不存在")
    auths = profile(user_id).get("auths", {})
    return ok([dict(kind, status=auths.get(str(kind["id"]), 0)) for kind in db["personal_auth_types"]])


@route("user/beckoningGift")
def beckoning_gift(p):
    user_id = num(p, "userid")
    if not find("users", user_id):
        return fail(1, "用户不存在")
    give_gift(asker(p), user_id, next(gift for gift in db["gifts"] if gift.get("beckoning")))
    return ok(None, "心动成功")


@route("article/listByAuthor")
def article_list(p):
    if not find("users", num(p, "otherId")):
        return fail(1, "用户不存在")
    viewer = num(p, "userId")
    articles = [a for a in reversed(db["articles"]) if a["authorId"] == num(p, "otherId")]
    return ok([{"id": a["id"], "title": a["title"], "content": a["content"], "laudCount": len(a["likers"]),
                "action": 1 if viewer in a["likers"] else 0} for a in page(articles, p)])


def set_like(p, like):
    article = find("articles", num(p, "articleId"))
    user_id = num(p, "userId")
    if not article:
        return fail(1, "文章不存在")
    if (user_id in article["likers"]) == like:
        return fail(1, "已经点过赞了" if like else "还没有点赞")
    (article["likers"].append if like else article["likers"].remove)(user_id)
    return ok({"laudCount": len(article["likers"])})


route("article/like")(lambda p: set_like(p, True))
route("article/unlike")(lambda p: set_like(p, False))


@route("article/commentList")
def comment_list(p):
    article = need("articles", num(p, "articleId"), "文章不存在")
    return ok(page([c for c in db["article_comments"] if c["articleId"] == article["id"]], p))


@route("article/addComment")
def add_comment(p):
    """parentId: the comment replied to, superId: the top comment of its thread (0 for a comment on the article)."""
    article = need("articles", num(p, "articleId"), "文章不存在")
    comment = {"id": next_id("article_comments"), "articleId": article["id"], "userId": asker(p),
               "content": p.get("content", ""), "parentId": num(p, "parentId"), "superId": num(p, "superId")}
    db["article_comments"].append(comment)
    return ok(comment, "评论成功")
