#!/usr/bin/env python3
"""Stand-in for the conference server (a small working replacement; the real one can't be had).

It listens on 127.0.0.1 and is meant to be used as the app's HTTP proxy
(-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT): whatever host a URL names,
the endpoint is the last part of its path. Answers come from data.json beside this file.

Usage: python3 server.py [PORT]   (default 8765)
"""
import json
import os
import sys
from datetime import datetime
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json"), encoding="utf-8") as f:
    DATA = json.load(f)
OK = 10000
NOT_FOUND = 10001


def millis(create_time):
    return int(datetime.strptime(create_time, "%Y-%m-%d %H:%M:%S").timestamp() * 1000)


def query_sys_message_num(params):
    last = int(params.get("lastViewTime", "0") or 0)
    return {"code": OK, "data": sum(1 for m in DATA["messages"] if millis(m["createTime"]) > last)}


def query_app_info(params):
    return {"code": OK, "data": DATA["appInfo"]}


def query_sys_message_list(params):
    page_no = int(params.get("pageNo", "1"))
    page_size = int(params.get("pageSize", "10"))
    messages = sorted(DATA["messages"], key=lambda m: m["createTime"], reverse=True)
    total = len(messages)
    page = messages[(page_no - 1) * page_size:page_no * page_size]
    return {"code": OK, "data": {
        "totalCount": total,
        "totalPages": (total + page_size - 1) // page_size,
        "items": [{"id": m["id"], "title": m["title"], "createTime": m["createTime"]} for m in page]}}


def query_sys_message_detail(params):
    for m in DATA["messages"]:
        if str(m["id"]) == params.get("msgId"):
            return {"code": OK, "data": m}
    return {"code": NOT_FOUND, "data": None}


def query_sys_picture_resource(params):
    wanted = params.get("type")
    return {"code": OK, "data": [p for p in DATA["pictures"] if wanted is None or str(p["type"]) == wanted]}


ENDPOINTS = {
    "querySysMessageNum": query_sys_message_num,
    "queryAppInfo": query_app_info,
    "querySysMessageList": query_sys_message_list,
    "querySysMessageDetail": query_sys_message_detail,
    "querySysPictureResource": query_sys_picture_resource,
}


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        length = int(self.headers.get("Content-Length", "0"))
        params = {k: v[0] for k, v in parse_qs(self.rfile.read(length).decode("utf-8")).items()}
        endpoint = ENDPOINTS.get(urlparse(self.path).path.rstrip("/").split("/")[-1])
        if endpoint is None:
            self.send_error(404)
            return
        body = json.dumps(endpoint(params), ensure_ascii=False).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
    print("conference stand-in server on 127.0.0.1:%d" % port, flush=True)
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
