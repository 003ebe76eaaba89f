"""Stand-in for the app's backend API: the shared part of the server (routes, state, answers).

State lives in memory, seeded from seed.json beside this file; every answer is computed from that
state and the request. Each area module registers its paths with @route.
"""
import copy
import json
import os

ROUTES = {}
with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "seed.json"), encoding="utf-8") as f:
    SEED = json.load(f)
db = copy.deepcopy(SEED)
db["tokens"] = {}


def route(path):
    def register(handler):
        ROUTES[path] = handler
        return handler
    return register


def ok(data=None, msg="success"):
    return {"code": 0, "status": 0, "msg": msg, "data": data}


def fail(code, msg, data=None):
    return {"code": code, "status": code, "msg": msg, "data": data}


def num(p, *keys, default=0):
    """The first of keys present in the request, as an int."""
    for key in keys:
        if p.get(key) not in (None, ""):
            return int(float(p[key]))
    return default


def asker(p):
    """The user the request names (userId), else the one its token was given to at sign-in (see users.py)."""
    return num(p, "userId") or db["tokens"].get(p.get("token"), 0)


def page(items, p, size_keys=("pageSize", "size", "limit")):
    """One page of items: page (from 1) and pageSize from the request, 10 a page by default."""
    number = max(num(p, "page", "pageNum", "current", default=1), 1)
    size = max(num(p, *size_keys, default=10), 1)
    return items[(number - 1) * size:number * size]


class Refused(Exception):
    """Raised by a handler: the server answers fail(code, message), code 1 unless given."""

    def __init__(self, msg, code=1):
        super().__init__(msg)
        self.code = code


def need(table, value, msg, key="id"):
    """The row as find gives it; a missing one refuses the request with msg."""
    row = find(table, value, key)
    if row is None:
        raise Refused(msg)
    return row


def find(table, value, key="id"):
    return next((row for row in db[table] if str(row.get(key)) == str(value)), None)


def next_id(table):
    return max([row["id"] for row in db[table]] + [0]) + 1
