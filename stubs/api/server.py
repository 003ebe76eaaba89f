"""Stand-in for the app's backend API server (Python 3 standard library only).

Run: python3 stubs/api/server.py [--port 8090]. Requests carry their parameters in the query string,
a form body, a JSON body or raw bytes (an upload), and the signed-in user's token in the header "token"; every answer is {"code", "status", "msg", "data"} computed by core.py's routes.
"""
import argparse
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, urlsplit

sys.path.insert(0, os.path.dirname(os.path.abspath(__file__)))
import core  # noqa: E402
import users  # noqa: E402,F401
import circle  # noqa: E402,F401
import circle_manage  # noqa: E402,F401
import circle_list  # noqa: E402,F401
import group  # noqa: E402,F401
import personal  # noqa: E402,F401
import mine  # noqa: E402,F401
import room  # noqa: E402,F401


class Handler(BaseHTTPRequestHandler):
    def handle_one(self):
        url = urlsplit(self.path)
        params = dict(parse_qsl(url.query))
        length = int(self.headers.get("Content-Length") or 0)
        body = self.rfile.read(length) if length else b""
        kind = self.headers.get("Content-Type", "")
        if body and kind.startswith("application/json"):
            params.update(json.loads(body.decode("utf-8")))
        elif body and kind.startswith("application/x-www-form-urlencoded"):
            params.update(parse_qsl(body.decode("utf-8")))
        elif body:  # raw bytes (a file upload): the bytes and the address they will be served from
            params.update(body=body, host=self.headers.get("Host", ""))
        params.setdefault("token", self.headers.get("token", ""))
        handler = core.ROUTES.get(url.path.strip("/"))
        if handler is None:
            self.answer(404, {"code": 404, "status": 404, "msg": "no such path: " + url.path, "data": None})
            return
        try:
            self.answer(200, handler(params))
        except core.Refused as e:
            self.answer(200, core.fail(e.code, str(e)))
        except (KeyError, ValueError, TypeError) as e:
            self.answer(200, core.fail(400, "bad request: %s" % e))

    do_GET = do_POST = handle_one

    def answer(self, status, payload):
        raw = isinstance(payload, bytes)  # a stored file
        data = payload if raw else json.dumps(payload, ensure_ascii=False).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/octet-stream" if raw else "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def log_message(self, *args):
        pass


if __name__ == "__main__":
    parser = argparse.ArgumentParser()
    parser.add_argument("--port", type=int, default=8090)
    server = ThreadingHTTPServer(("127.0.0.1", parser.parse_args().port), Handler)
    print("API stand-in listening on 127.0.0.1:%d" % server.server_port, flush=True)
    server.serve_forever()
