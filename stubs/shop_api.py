#!/usr/bin/env python3
"""Stand-in for the shop's REST API, for runs on this machine: the cart, the admin updates and the
two dashboards, kept in memory for as long as it runs. Usage: python3 stubs/shop_api.py PORT"""
import json
import re
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

CATEGORIES = {"c1": {"name": "Tea and coffee", "isActive": True}, "c2": {"name": "Kitchen", "isActive": True}}
STORES = {"s1": {"name": "Leaf House", "badge": "normal", "status": "active"},
          "s2": {"name": "Cup Corner", "badge": "verified", "status": "active"}}
PRODUCTS = {
    "p1": {"name": "Green tea", "price": 200.0, "discountPrice": 150.0, "storeId": "s1", "categoryId": "c1",
           "isActive": True, "quantity": 20, "status": "in_stock"},
    "p2": {"name": "Coffee beans", "price": 350.0, "discountPrice": None, "storeId": "s1", "categoryId": "c1",
           "isActive": True, "quantity": 5, "status": "in_stock"},
    "p3": {"name": "Cup", "price": 100.0, "discountPrice": None, "storeId": "s2", "categoryId": "c2",
           "isActive": True, "quantity": 0, "status": "out_of_stock"},
}
SELLER_STORE = "s1"  # sign-in is not stood in for: /seller/dashboard answers for this store's owner
CARTS = {}  # Authorization header ("" for a guest) -> {cartItemId: {"productId", "quantity"}}
UPDATES = [  # PATCH path -> the catalogue part and the field that the body sets
    (r"/categories/([^/]+)/status", CATEGORIES, "isActive"),
    (r"/inventory/([^/]+)", PRODUCTS, "quantity"),
    (r"/inventory/([^/]+)/status", PRODUCTS, "status"),
    (r"/products/([^/]+)/status", PRODUCTS, "isActive"),
    (r"/stores/([^/]+)/badge", STORES, "badge"),
    (r"/stores/([^/]+)/status", STORES, "status"),
]


def cart_json(cart):
    lines = []
    for line_id, line in cart.items():
        product = PRODUCTS[line["productId"]]
        store = STORES[product["storeId"]]
        details = {k: product[k] for k in ("name", "price", "discountPrice", "storeId")}
        lines.append({"cartItemId": line_id, "quantity": line["quantity"],
                      "product": dict(details, productId=line["productId"], storeName=store["name"],
                                      storeBadge=store["badge"])})
    return {"cart": {"cartItems": lines}}


def product_counts(products):
    return {"totalProducts": len(products), "activeProducts": sum(p["isActive"] for p in products),
            "outOfStock": sum(p["quantity"] == 0 for p in products)}


class Handler(BaseHTTPRequestHandler):
    def route(self):
        body = json.loads(self.rfile.read(int(self.headers.get("Content-Length") or 0)) or "{}")
        cart = CARTS.setdefault(self.headers.get("Authorization", ""), {})
        method, path = self.command, self.path
        line_id = path[len("/cart/"):] if path.startswith("/cart/") else None
        if path == "/cart" and method in ("GET", "DELETE"):
            if method == "DELETE":
                cart.clear()
            return self.reply(200, cart_json(cart))
        if path == "/cart" and method == "POST":
            if body.get("productId") not in PRODUCTS:
                return self.reply(404, message="Product not found")
            line = cart.setdefault("line-" + body["productId"], {"productId": body["productId"], "quantity": 0})
            line["quantity"] += body.get("quantity", 1)
            return self.reply(201, cart_json(cart))
        if line_id and method in ("PATCH", "DELETE"):
            if line_id not in cart:
                return self.reply(404, message="Cart item not found")
            if method == "DELETE":
                del cart[line_id]
            else:
                cart[line_id]["quantity"] = body["quantity"]
            return self.reply(200, cart_json(cart))
        if path == "/admin/dashboard" and method == "GET":
            return self.reply(200, dict(product_counts(list(PRODUCTS.values())), totalCategories=len(CATEGORIES),
                                        activeCategories=sum(c["isActive"] for c in CATEGORIES.values()),
                                        totalStores=len(STORES),
                                        activeStores=sum(s["status"] == "active" for s in STORES.values())))
        if path == "/seller/dashboard" and method == "GET":
            own = [p for p in PRODUCTS.values() if p["storeId"] == SELLER_STORE]
            return self.reply(200, dict(product_counts(own), storeId=SELLER_STORE))
        for pattern, records, field in UPDATES:
            match = re.fullmatch(pattern, path)
            if match and method == "PATCH":
                if match[1] not in records:
                    return self.reply(404, message=f"{match[1]} not found")
                if field not in body:
                    return self.reply(400, message=f"{field} is required")
                records[match[1]][field] = body[field]
                return self.reply(200, records[match[1]])
        self.reply(404, message=f"No route for {method} {path}")

    def reply(self, code, data=None, message=None):
        payload = json.dumps({"success": code < 300, "data": data} if message is None
                             else {"success": False, "message": message}).encode()
        self.send_response(code)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(payload)))
        self.end_headers()
        self.wfile.write(payload)

    do_GET = do_POST = do_PATCH = do_DELETE = route


if __name__ == "__main__":
    ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler).serve_forever()
