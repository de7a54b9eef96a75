#!/usr/bin/env python3
"""Local stand-in for the Yelp Fusion API server, for running the library here.

Serves only what Extra.YelpJsonApi reads, from the shops in yelp_data.json beside this file:
  GET /businesses/search?term=T&location=L   GET /businesses/{id}   GET /businesses/{id}/reviews
Every request needs an "Authorization: Bearer <key>" header (any non-empty key passes).
Usage: python3 stubs/yelp_api.py [port]   (default 8080, on 127.0.0.1)
"""
import datetime
import json
import math
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "yelp_data.json"), encoding="utf-8") as f:
    SHOPS = {shop["id"]: shop for shop in json.load(f)["shops"]}


def matches(shop, term, location):
    term, location = term.lower(), location.lower()
    words = [shop["name"]] + [c["alias"] for c in shop["categories"]] + [c["title"] for c in shop["categories"]]
    places = [shop["location"]["city"], shop["location"]["zip_code"]]
    return any(term in w.lower() for w in words) and any(p.lower() in location for p in places)


def search_entry(shop):
    ratings = [r["rating"] for r in shop["reviews"]]
    mean = sum(ratings) / len(ratings) if ratings else 0
    return {"id": shop["id"], "name": shop["name"], "phone": shop["phone"], "price": shop["price"],
            "location": shop["location"], "review_count": len(ratings),
            "rating": float(math.floor(mean * 2 + 0.5) / 2)}


def is_open_now(open_entries, now):
    hhmm, today, yesterday = now.hour * 100 + now.minute, now.weekday(), (now.weekday() + 6) % 7
    for entry in open_entries:
        start, end = int(entry["start"]), int(entry["end"])
        if entry["is_overnight"]:
            if (entry["day"] == today and hhmm >= start) or (entry["day"] == yesterday and hhmm < end):
                return True
        elif entry["day"] == today and start <= hhmm < end:
            return True
    return False


def details(shop):
    keys = ("id", "name", "display_phone", "is_closed", "is_claimed", "url", "image_url", "photos", "categories")
    answer = {k: shop[k] for k in keys}
    answer["hours"] = [{"hours_type": "REGULAR", "open": shop["hours"],
                        "is_open_now": is_open_now(shop["hours"], datetime.datetime.now())}]
    return answer


class Handler(BaseHTTPRequestHandler):
    def answer(self, status, body):
        data = json.dumps(body).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def error(self, status, code, description):
        self.answer(status, {"error": {"code": code, "description": description}})

    def do_GET(self):
        auth = self.headers.get("Authorization", "")
        if not auth.startswith("Bearer ") or not auth[len("Bearer "):].strip():
            return self.error(401, "UNAUTHORIZED_ACCESS_TOKEN", "An Authorization: Bearer <key> header is needed.")
        url = urlsplit(self.path)
        parts = url.path.strip("/").split("/")
        if parts == ["businesses", "search"]:
            query = parse_qs(url.query)
            term, location = query.get("term", [""])[0], query.get("location", [""])[0]
            found = [search_entry(s) for s in SHOPS.values() if matches(s, term, location)]
            return self.answer(200, {"businesses": found, "total": len(found)})
        if len(parts) in (2, 3) and parts[0] == "businesses" and parts[1] in SHOPS:
            shop = SHOPS[parts[1]]
            if len(parts) == 2:
                return self.answer(200, details(shop))
            if parts[2] == "reviews":
                return self.answer(200, {"reviews": shop["reviews"], "total": len(shop["reviews"])})
        self.error(404, "NOT_FOUND", "No such business or path: " + url.path)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
    print(f"Yelp API stand-in on http://127.0.0.1:{port}", flush=True)
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
