#!/usr/bin/env python3
"""Test stand-in for the servers the app talks to; stdlib only, all data in memory, nothing seeded.

It replaces:
  * the app's backend at ServiceConfig.SERVICE_GATEWAY (BASE_URL + "api/"): POST /api/<service>,
    form field `data` = JSON object; reply {"!": 1|0, "*": service, "#": code, ">": data}
    (see ../shared/backend-api.md), and its pages GET /html/{about,service,terms,faq}.html
    (also under a double slash, //html/about.html);
  * Google's geocoder: GET /maps/api/geocode/json?...&address=<text> or &latlng=<lat>,<lng>,
    answered from places.csv (next to this file).

Run:  python3 backend.py [PORT]     (default 8765; 0 = pick a free port)
It listens on 127.0.0.1 and prints one line "PORT <n>" when ready.

Sessions and devices: every login makes a new access_key (a session). A session's device token is
the deviceToken last given to isLoggedByOther for that email (used up by the next login; "" if
none), and addGcmId(access_key, gcmId) sets it later. A login kills every other session of the
account whose device token differs from the new one (same token: both stay valid); a killed or
logged-out key fails with "Authorization failed: ...". isLoggedByOther answers "1" when the account
has a live session whose device token differs from the one asked about, else "0" (also for an
unknown email).

Time rules, applied lazily at every request: an A (active) hail whose pickup time is more than
30 minutes past becomes F (expired); a D (accepted) hail more than 30 minutes past becomes V
(completed). The passenger can't have two A/D hails whose pickup times are less than 10 minutes
apart; a driver can't hold two D hails less than 10 minutes apart.

Geocoder: forward finds places whose city name (case-insensitive, whole words; "Saint" = "St")
is in the text, drops those whose state differs from a state named in a comma segment
("Springfield, OH" -> none), and prefers: state also named, city being a whole segment, longer
name, earlier line of places.csv. Nothing left -> ZERO_RESULTS. A leading "<number> <street>,"
segment is echoed as street_number/route. Reverse answers the nearest place at any distance (so
the app's "can't recognize area" alert never fires for a valid lat,lng).
"""
import csv
import json
import math
import os
import re
import secrets
import sys
import threading
from datetime import datetime, timedelta, timezone
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
TIME_FMT = "%Y-%m-%d %H:%M:%S +0000"
STATUS_NAMES = {"A": "Active", "D": "Accepted", "V": "Completed", "C": "Cancelled", "F": "Expired"}
PRODUCTS = {"credits_5": 5, "credits_25": 25, "credits_50": 50}
CLOSEST_LIMIT = 20

# Failure codes ("#").  1, 4, 5 and "anything else" are what DriverHailFragment.showError knows.
E_TAKEN, E_CANCELLED, E_NO_HAIL, E_NO_CREDITS, E_TOO_CLOSE = 1, 2, 3, 4, 5
E_PASSENGER_10MIN, E_HAIL_STATE = 6, 7
E_AUTH, E_BAD, E_LOGIN, E_EMAIL_TAKEN, E_UNKNOWN_EMAIL = 100, 101, 102, 103, 104
E_NOT_FOUND, E_ACCOUNT_TYPE, E_PRODUCT, E_UNKNOWN_SERVICE, E_INTERNAL = 105, 106, 107, 404, 500


class Fail(Exception):
    def __init__(self, code, message):
        super().__init__(message)
        self.code, self.message = code, message


# ---------------------------------------------------------------- small helpers
def s(d, key):
    """The value of `key` as text ("" when absent or null)."""
    v = d.get(key)
    if v is None:
        return ""
    if isinstance(v, bool):
        return "1" if v else "0"
    if isinstance(v, float) and v.is_integer():
        v = int(v)
    return str(v).strip()


def num(v):
    """A float from a number or a text such as "41.878" or "41,878"; None when not a number."""
    if isinstance(v, bool) or v is None:
        return None
    if isinstance(v, (int, float)):
        return float(v)
    t = str(v).strip()
    if t.count(",") == 1 and "." not in t:
        t = t.replace(",", ".")
    try:
        f = float(t)
    except ValueError:
        return None
    return f if math.isfinite(f) else None


def coord(x):
    return "" if x is None else ("%.6f" % x).rstrip("0").rstrip(".")


def miles(lat1, lng1, lat2, lng2):
    p1, p2 = math.radians(lat1), math.radians(lat2)
    dp, dl = p2 - p1, math.radians(lng2 - lng1)
    a = math.sin(dp / 2) ** 2 + math.cos(p1) * math.cos(p2) * math.sin(dl / 2) ** 2
    return 3958.8 * 2 * math.asin(min(1.0, math.sqrt(a)))


def parse_time(text):
    text = (text or "").strip()
    for fmt in ("%Y-%m-%d %H:%M:%S %z", "%Y-%m-%d %H:%M:%S%z", "%Y-%m-%d %H:%M:%S"):
        try:
            t = datetime.strptime(text, fmt)
        except ValueError:
            continue
        return t.replace(tzinfo=timezone.utc) if t.tzinfo is None else t.astimezone(timezone.utc)
    return None


def fmt(t):
    return t.astimezone(timezone.utc).strftime(TIME_FMT) if t else ""


# ---------------------------------------------------------------- state
class Store:
    def __init__(self):
        self.lock = threading.RLock()
        self.users = {}          # userID -> dict
        self.sessions = {}       # access_key -> {"user": userID, "device": token}
        self.pending_device = {}  # lower-case email -> deviceToken from the last isLoggedByOther
        self.hails = {}          # hailID -> dict
        self.feedback = []
        self.anonymous = {}      # deviceToken -> settings
        self.purchases = []
        self.next_user = self.next_hail = self.next_message = 1

    def now(self):
        return datetime.now(timezone.utc)

    def tick(self):
        limit = self.now() - timedelta(minutes=30)
        for h in self.hails.values():
            if h["status"] in "AD" and h["expected"] < limit:
                h["status"] = "F" if h["status"] == "A" else "V"

    def user_by_email(self, email):
        email = email.lower()
        return next((u for u in self.users.values() if u["email"].lower() == email), None)


ST = Store()


def auth(d, need=None, optional=False):
    """The user owning d["access_key"]; None if optional and no key was sent."""
    key = s(d, "access_key")
    if not key:
        if optional:
            return None
        raise Fail(E_AUTH, "Authorization failed: access key required")
    sess = ST.sessions.get(key)
    if not sess or sess["user"] not in ST.users:
        raise Fail(E_AUTH, "Authorization failed: invalid access key")
    u = ST.users[sess["user"]]
    if need and u["type"] != need:
        raise Fail(E_ACCOUNT_TYPE, "This service is for %s accounts only"
                   % ("driver" if need == "D" else "passenger"))
    return u


def session_of(d):
    return ST.sessions.get(s(d, "access_key"), {})


def set_position(u, d):
    lat, lng = num(d.get("latitude")), num(d.get("longitude"))
    if lat is not None and lng is not None and abs(lat) <= 90 and abs(lng) <= 180:
        u["latitude"], u["longitude"], u["positionUpdated"] = lat, lng, ST.now()


def add_message(target, sender, text, mtype, hail_id=""):
    target["messages"].append({
        "messageID": str(ST.next_message), "fromUserID": sender["id"],
        "fromFirstName": sender["firstName"], "fromLastName": sender["lastName"],
        "message_type": mtype, "occurred": fmt(ST.now()), "status": "N",
        "hailID": hail_id, "message": text})
    ST.next_message += 1


# ---------------------------------------------------------------- reply shapes
def areas(u):
    return [{"city": a["city"], "stateID": a["stateID"]} for a in u["serviceArea"]]


def distance_text(drv, lat, lng):
    """Miles from (lat, lng); "" (the app shows "inactive") when off duty or position unknown."""
    if lat is None or lng is None or drv["latitude"] is None or drv["notify"] != "1":
        return ""
    return "%.2f" % miles(lat, lng, drv["latitude"], drv["longitude"])


def accepted_hails(drv):
    hs = sorted((h for h in ST.hails.values() if h["driver"] == drv["id"] and h["status"] == "D"),
                key=lambda h: h["expected"])
    return [{"count": h["count"], "hailID": h["id"], "latitude": coord(h["latitude"]),
             "longitude": coord(h["longitude"]), "note": h["note"], "when": fmt(h["expected"])}
            for h in hs]


def cab_item(drv, passenger, lat, lng):
    """closest_cabs / favorite_drivers element (DataParser.driverFavoriteParser)."""
    fav = passenger is not None and drv["id"] in passenger["favorites"]
    return {"userID": drv["id"], "firstName": drv["firstName"], "lastName": drv["lastName"],
            "phone": drv["phone"], "latitude": coord(drv["latitude"]),
            "longitude": coord(drv["longitude"]), "carCapacity": drv["carCapacity"],
            "distance": distance_text(drv, lat, lng), "in_favorites": "1" if fav else "0",
            "carMaker": drv["carMaker"], "carModel": drv["carModel"], "notify": drv["notify"],
            "serviceArea": areas(drv), "hails": accepted_hails(drv)}


def driver_profile(drv, passenger):
    """driverProfile inside pickups/history_passenger (DataParser.getHailHistoryInfo)."""
    return {"userID": drv["id"], "firstName": drv["firstName"], "lastName": drv["lastName"],
            "phone": drv["phone"], "carMaker": drv["carMaker"], "carModel": drv["carModel"],
            "carCapacity": drv["carCapacity"], "referralID": drv["referralID"],
            "cabLicenseID": drv["cabLicenseID"], "latitude": coord(drv["latitude"]),
            "longitude": coord(drv["longitude"]), "positionUpdated": fmt(drv["positionUpdated"]),
            "notify": drv["notify"], "in_favorites": "1" if drv["id"] in passenger["favorites"] else "0",
            "serviceAreas": areas(drv)}


def hail_item(h, with_status=True):
    """A hail as the driver lists and the passenger lists share it; userID/names = the passenger."""
    p = ST.users[h["passenger"]]
    item = {"hailID": h["id"], "userID": p["id"], "firstName": p["firstName"],
            "lastName": p["lastName"], "phone": p["phone"], "count": h["count"], "note": h["note"],
            "when": fmt(h["expected"]), "latitude": coord(h["latitude"]),
            "longitude": coord(h["longitude"]), "address": h["address"], "city": h["city"],
            "stateID": h["stateID"]}
    if with_status:
        item.update(status=STATUS_NAMES[h["status"]], statusID=h["status"])
    return item


def passenger_hail_item(h, passenger):
    item = hail_item(h)
    item["driverID"] = h["driver"] or ""
    drv = ST.users.get(h["driver"] or "")
    if drv:
        item["driverProfile"] = driver_profile(drv, passenger)
    return item


def account_info_of(u, device):
    info = {k: u[k] for k in ("firstName", "lastName", "phone", "address1", "address2", "country",
                              "zip", "gcmId", "area", "stateID", "googleAddress", "notify", "email")}
    info.update(userID=u["id"], userTypeID=u["type"], socialType="", socialToken="", socialId="",
                phoneActivated="0", deviceToken=device, visibleProviderID="", providerID="")
    if u["type"] == "D":
        info.update({k: u[k] for k in ("cabLicenseID", "carMaker", "carModel", "carCapacity",
                                       "referralID")})
        info.update(latitude=coord(u["latitude"]), longitude=coord(u["longitude"]),
                    positionUpdated=fmt(u["positionUpdated"]), serviceArea=areas(u),
                    credits_available=str(u["credits"]))
    return info


# ---------------------------------------------------------------- services
PROFILE_FIELDS = ("firstName", "lastName", "phone", "address1", "address2", "country", "zip",
                  "area", "stateID", "googleAddress")
DRIVER_FIELDS = ("carCapacity", "cabLicenseID", "referralID", "carMaker", "carModel")


def parse_areas(v):
    if isinstance(v, str):
        try:
            v = json.loads(v) if v.strip() else []
        except ValueError:
            raise Fail(E_BAD, "serviceArea must be a list of {city, stateID}")
    if not isinstance(v, list) or not all(isinstance(a, dict) for a in v):
        raise Fail(E_BAD, "serviceArea must be a list of {city, stateID}")
    return [{"city": s(a, "city"), "stateID": s(a, "stateID")} for a in v]


def svc_register(d):
    email = s(d, "email")
    password = "" if d.get("password") is None else str(d["password"])   # kept as typed
    if s(d, "access_key") or s(d, "userID"):            # update of an existing account
        u = auth(d)
        if s(d, "userID") and s(d, "userID") != u["id"]:
            raise Fail(E_AUTH, "Authorization failed: access key does not belong to this user")
    else:
        if not email or not password:
            raise Fail(E_BAD, "An email address and a password are required")
        utype = s(d, "userTypeID").upper() or "P"
        if utype not in ("P", "D"):
            raise Fail(E_BAD, "userTypeID must be P or D")
        u = {"id": str(ST.next_user), "type": utype, "email": "", "password": "", "notify": "1",
             "gcmId": "", "favorites": set(), "rejected": set(), "messages": [], "credits": 0,
             "latitude": None, "longitude": None, "positionUpdated": None, "serviceArea": []}
        u.update({k: "" for k in PROFILE_FIELDS + DRIVER_FIELDS})
    new_areas = parse_areas(d["serviceArea"]) if d.get("serviceArea") is not None else None
    if email:
        if not re.match(r"^[^@\s]+@[^@\s]+\.[^@\s]+$", email):
            raise Fail(E_BAD, "A valid email address is required")
        other = ST.user_by_email(email)
        if other is not None and other is not u:
            raise Fail(E_EMAIL_TAKEN, "This email address is already registered")
        u["email"] = email
    if password:
        u["password"] = password
    for k in PROFILE_FIELDS + (DRIVER_FIELDS if u["type"] == "D" else ()):
        if k in d and d[k] is not None:
            u[k] = s(d, k)
    if u["type"] == "D":
        if new_areas is not None:
            u["serviceArea"] = new_areas
        set_position(u, d)
    if u["id"] not in ST.users:
        ST.users[u["id"]] = u
        ST.next_user += 1
    return json.dumps({"userID": u["id"], "userTypeID": u["type"]})


def svc_login(d):
    u = ST.user_by_email(s(d, "email"))
    password = "" if d.get("password") is None else str(d["password"])
    if u is None or not password or password != u["password"]:
        raise Fail(E_LOGIN, "Wrong email or password")
    device = ST.pending_device.pop(u["email"].lower(), "")
    for key, sess in list(ST.sessions.items()):
        if sess["user"] == u["id"] and sess["device"] != device:
            del ST.sessions[key]
    key = secrets.token_hex(16)
    ST.sessions[key] = {"user": u["id"], "device": device}
    return json.dumps({"access_key": key, "userID": u["id"], "userTypeID": u["type"]})


def svc_is_logged_by_other(d):
    email, device = s(d, "email"), s(d, "deviceToken")
    u = ST.user_by_email(email)
    if u is None:
        return "0"
    ST.pending_device[u["email"].lower()] = device
    other = any(x["user"] == u["id"] and x["device"] != device for x in ST.sessions.values())
    return "1" if other else "0"


def svc_forgot_password(d):
    u = ST.user_by_email(s(d, "email"))
    if u is None:
        raise Fail(E_UNKNOWN_EMAIL, "No account uses this email address")
    u["password_reset_requested"] = fmt(ST.now())   # a real server would send an email here
    return ""


def svc_feedback(d):
    u = auth(d, optional=True)
    if not s(d, "message"):
        raise Fail(E_BAD, "The message is empty")
    entry = {k: s(d, k) for k in ("message", "name", "phone", "reciever", "sender")}
    entry.update(userID=u["id"] if u else "", occurred=fmt(ST.now()))
    ST.feedback.append(entry)
    return ""


def svc_account_info(d):
    u = auth(d)
    return json.dumps(account_info_of(u, session_of(d).get("device", "")))


def svc_logout(d):
    auth(d)
    ST.sessions.pop(s(d, "access_key"), None)
    return ""


def svc_add_gcm_id(d):
    u = auth(d)
    gcm = s(d, "gcmId")
    if not gcm:
        raise Fail(E_BAD, "gcmId is required")
    u["gcmId"] = gcm
    session_of(d)["device"] = gcm
    return ""


def svc_save_anonymous_settings(d):
    token = s(d, "deviceToken")
    if not token:
        raise Fail(E_BAD, "deviceToken is required")
    ST.anonymous[token] = {"typeID": s(d, "typeID"), "latitude": num(d.get("latitude")),
                           "longitude": num(d.get("longitude")), "notify": s(d, "notify") or "1"}
    return ""


def svc_send_notification(d):
    u = auth(d)
    target = ST.users.get(s(d, "targetID"))
    if target is None:
        raise Fail(E_NOT_FOUND, "No such user to send the message to")
    if not s(d, "message"):
        raise Fail(E_BAD, "The message is empty")
    pair = {u["id"], target["id"]}
    shared = [h for h in ST.hails.values() if {h["passenger"], h["driver"]} == pair]
    hail_id = max(shared, key=lambda h: int(h["id"]))["id"] if shared else ""
    add_message(target, u, s(d, "message"), "M", hail_id)
    return ""


def svc_switch_notify(d):
    u = auth(d)
    v = d.get("notify")
    if isinstance(v, str):
        v = {"true": True, "1": True, "false": False, "0": False}.get(v.strip().lower())
    if not isinstance(v, (bool, int)):
        raise Fail(E_BAD, "notify must be true or false")
    u["notify"] = "1" if v else "0"
    return ""


def svc_hail(d):
    u = auth(d, "P")
    when = parse_time(s(d, "expected"))
    if when is None:
        raise Fail(E_BAD, "expected must be a time like 2024-01-31 18:30:00 +0000")
    lat, lng = num(d.get("latitude")), num(d.get("longitude"))
    if lat is None or lng is None or abs(lat) > 90 or abs(lng) > 180:
        raise Fail(E_BAD, "latitude and longitude are required")
    try:
        count = int(s(d, "count"))
    except ValueError:
        count = 0
    if count < 1:
        raise Fail(E_BAD, "count must be a number of passengers (1 or more)")
    for h in ST.hails.values():
        if h["passenger"] == u["id"] and h["status"] in "AD" \
                and abs(h["expected"] - when) < timedelta(minutes=10):
            raise Fail(E_PASSENGER_10MIN, "The passenger can not order the car in the 10 minutes "
                                          "after the previous request (hail #%s)" % h["id"])
    h = {"id": str(ST.next_hail), "passenger": u["id"], "driver": None, "status": "A",
         "expected": when, "address": s(d, "address"), "latitude": lat, "longitude": lng,
         "city": s(d, "city"), "stateID": s(d, "stateID"), "note": s(d, "message"),
         "count": str(count), "offsetTZ": s(d, "offsetTZ"), "cancelled_by": "",
         "created": ST.now()}
    ST.hails[h["id"]] = h
    ST.next_hail += 1
    ST.tick()   # a pickup time already 30 minutes past expires at once
    return json.dumps({"hailID": h["id"], "status": h["status"]})


def nearby_drivers(lat, lng, exclude=None):
    ds = [u for u in ST.users.values()
          if u["type"] == "D" and u["latitude"] is not None and u["id"] != exclude]
    if lat is None or lng is None:
        return sorted(ds, key=lambda u: int(u["id"]))
    return sorted(ds, key=lambda u: (u["notify"] != "1",
                                     miles(lat, lng, u["latitude"], u["longitude"])))


def svc_closest_cabs(d):
    u = auth(d, optional=True)
    lat, lng = num(d.get("latitude")), num(d.get("longitude"))
    passenger = u if u and u["type"] == "P" else None
    ds = nearby_drivers(lat, lng, exclude=u["id"] if u else None)[:CLOSEST_LIMIT]
    return json.dumps([cab_item(x, passenger, lat, lng) for x in ds])


def svc_favorite_drivers(d):
    u = auth(d, "P")
    lat, lng = num(d.get("latitude")), num(d.get("longitude"))
    items = [cab_item(ST.users[i], u, lat, lng) for i in u["favorites"] if i in ST.users]
    items.sort(key=lambda it: (it["distance"] == "", float(it["distance"] or 0), int(it["userID"])))
    return json.dumps(items)


def svc_process_favorite(d):
    u = auth(d, "P")
    drv = ST.users.get(s(d, "userID"))
    if drv is None or drv["type"] != "D":
        raise Fail(E_NOT_FOUND, "No such driver")
    action = s(d, "action").upper()
    if action == "A":
        u["favorites"].add(drv["id"])
    elif action == "R":
        u["favorites"].discard(drv["id"])
    else:
        raise Fail(E_BAD, "action must be A (add) or R (remove)")
    return ""


def svc_pickups(d):
    u = auth(d, "P")
    hs = [h for h in ST.hails.values() if h["passenger"] == u["id"] and h["status"] in "AD"]
    return json.dumps([passenger_hail_item(h, u) for h in sorted(hs, key=lambda h: h["expected"])])


def svc_history_passenger(d):
    u = auth(d, "P")
    hs = [h for h in ST.hails.values() if h["passenger"] == u["id"] and h["status"] in "FCV"]
    hs.sort(key=lambda h: h["expected"], reverse=True)
    return json.dumps([passenger_hail_item(h, u) for h in hs])


def svc_process_hail_passenger(d):
    u = auth(d, "P")
    h = ST.hails.get(s(d, "hailID"))
    if h is None or h["passenger"] != u["id"]:
        raise Fail(E_NO_HAIL, "No such hail")
    if s(d, "action").upper() != "C":
        raise Fail(E_BAD, "action must be C (cancel)")
    if h["status"] not in "AD":
        raise Fail(E_HAIL_STATE, "This hail is %s and can no longer be cancelled"
                   % STATUS_NAMES[h["status"]].lower())
    if h["status"] == "D":   # the driver gets his credit back and a system message
        drv = ST.users[h["driver"]]
        drv["credits"] += 1
        add_message(drv, u, "Hail #%s was cancelled by the passenger" % h["id"], "C", h["id"])
    h["status"], h["cancelled_by"] = "C", "P"
    return ""


def svc_hails(d):
    u = auth(d, "D", optional=True)
    if u:
        set_position(u, d)
    hs = [h for h in ST.hails.values()
          if h["status"] == "A" and not (u and h["id"] in u["rejected"])]
    lat, lng = num(d.get("latitude")), num(d.get("longitude"))
    items = []
    for h in sorted(hs, key=lambda h: h["expected"]):
        it = hail_item(h, with_status=False)
        it["distance"] = "" if lat is None or lng is None else \
            "%.2f" % miles(lat, lng, h["latitude"], h["longitude"])
        if not u:
            it["phone"] = ""
        items.append(it)
    messages = [dict(m) for m in reversed(u["messages"])] if u else []
    for m in (u["messages"] if u else []):
        m["status"] = "R"   # delivered once as "N" (new), then "R" (read)
    return json.dumps({"credits_available": str(u["credits"]) if u else "0", "hails": items,
                       "system_messages": messages})


def svc_queue(d):
    u = auth(d, "D", optional=True)
    if not u:
        return json.dumps({"credits_available": "0", "queue": []})
    set_position(u, d)
    hs = [h for h in ST.hails.values() if h["driver"] == u["id"] and h["status"] == "D"]
    return json.dumps({"credits_available": str(u["credits"]),
                       "queue": [hail_item(h) for h in sorted(hs, key=lambda h: h["expected"])]})


def svc_history_driver(d):
    u = auth(d, "D")
    hs = [h for h in ST.hails.values() if h["driver"] == u["id"] and
          (h["status"] == "V" or (h["status"] == "C" and h["cancelled_by"] == "D"))]
    hs.sort(key=lambda h: h["expected"], reverse=True)
    return json.dumps([hail_item(h) for h in hs])


def svc_process_hail_driver(d):
    u = auth(d, "D")
    h = ST.hails.get(s(d, "hailID"))
    if h is None:
        raise Fail(E_NO_HAIL, "No such hail")
    action = s(d, "action").upper()
    if action == "A":
        if h["status"] == "C" and h["cancelled_by"] == "P":
            raise Fail(E_CANCELLED, "This hail was cancelled by the passenger")
        if h["status"] != "A":
            raise Fail(E_TAKEN, "This hail is no longer available (%s)"
                       % STATUS_NAMES[h["status"]].lower())
        if u["credits"] < 1:
            raise Fail(E_NO_CREDITS, "You have no credits left")
        for o in ST.hails.values():
            if o["driver"] == u["id"] and o["status"] == "D" \
                    and abs(o["expected"] - h["expected"]) < timedelta(minutes=10):
                raise Fail(E_TOO_CLOSE, "You have accepted hail #%s within 10 minutes of this "
                                        "pickup time" % o["id"])
        h["status"], h["driver"] = "D", u["id"]
        u["credits"] -= 1
    elif action == "R":
        u["rejected"].add(h["id"])
    elif action == "C":
        if h["status"] == "C" and h["cancelled_by"] == "P":
            raise Fail(E_CANCELLED, "This hail was cancelled by the passenger")
        if h["status"] != "D" or h["driver"] != u["id"]:
            raise Fail(E_TAKEN, "This hail is not in your queue")
        h["status"], h["cancelled_by"] = "C", "D"
    else:
        raise Fail(E_BAD, "action must be A (accept), R (reject) or C (cancel)")
    return json.dumps({"credits_available": str(u["credits"])})


def svc_purchase_market(d):
    u = auth(d, "D")
    purchase = d.get("data_signature")
    if isinstance(purchase, str):
        try:
            purchase = json.loads(purchase)
        except ValueError:
            purchase = None
    if not isinstance(purchase, dict):
        raise Fail(E_BAD, "data_signature must be the purchase's JSON text")
    product = s(purchase, "productId")
    if product not in PRODUCTS:
        raise Fail(E_PRODUCT, "Unknown product: %s" % (product or "(none)"))
    ST.purchases.append({"userID": u["id"], "purchase": purchase, "signature": s(d, "signature")})
    u["credits"] += PRODUCTS[product]
    return json.dumps({"credits_available": str(u["credits"])})


SERVICES = {
    "login": svc_login, "isLoggedByOther": svc_is_logged_by_other, "register": svc_register,
    "forgotPassword": svc_forgot_password, "feedback": svc_feedback,
    "account_info": svc_account_info, "logout": svc_logout, "addGcmId": svc_add_gcm_id,
    "saveAnonymousSettings": svc_save_anonymous_settings,
    "sendNotification": svc_send_notification, "switchNotify": svc_switch_notify,
    "hail": svc_hail, "closest_cabs": svc_closest_cabs, "favorite_drivers": svc_favorite_drivers,
    "process_favorite": svc_process_favorite, "pickups": svc_pickups,
    "process_hail_passenger": svc_process_hail_passenger,
    "history_passenger": svc_history_passenger, "hails": svc_hails, "queue": svc_queue,
    "history_driver": svc_history_driver, "process_hail_driver": svc_process_hail_driver,
    "purchaseMarket": svc_purchase_market,
}


def call_service(name, form):
    try:
        fn = SERVICES.get(name)
        if fn is None:
            raise Fail(E_UNKNOWN_SERVICE, "Unknown service: %s" % name)
        raw = (form.get("data") or ["{}"])[0] or "{}"
        try:
            d = json.loads(raw)
        except ValueError:
            d = None
        if not isinstance(d, dict):
            raise Fail(E_BAD, "The data field must hold a JSON object")
        with ST.lock:
            ST.tick()
            out = fn(d)
        return {"!": 1, "*": name, ">": out}
    except Fail as e:
        return {"!": 0, "*": name, "#": e.code, ">": e.message}
    except Exception as e:  # a bug here must still answer in the wire format
        sys.stderr.write("backend: %s failed: %r\n" % (name, e))
        return {"!": 0, "*": name, "#": E_INTERNAL, ">": "Internal error: %s" % e}


# ---------------------------------------------------------------- geocoder
def load_places():
    with open(os.path.join(HERE, "places.csv"), newline="", encoding="utf-8") as f:
        return [dict(r, lat=float(r["lat"]), lng=float(r["lng"])) for r in csv.DictReader(f)]


PLACES = load_places()


def word_re(text):
    return r"(?<![A-Za-z0-9])" + re.escape(text) + r"(?![A-Za-z0-9])"


STATE_CODES = {p["state_long"].lower(): p["state_short"] for p in PLACES}


def named_states(text):
    """State codes named by a whole comma segment: "Illinois", "IL" or "IL 62701"."""
    found = set()
    for seg in text.split(","):
        words = seg.split()
        if not words:
            continue
        if seg.strip().lower() in STATE_CODES:
            found.add(STATE_CODES[seg.strip().lower()])
        elif words[0].upper() in STATE_CODES.values():
            found.add(words[0].upper())
    return found


def state_in(p, text):
    if re.search(word_re(p["state_long"]), text, re.I):
        return True
    return bool(re.search(word_re(p["state_short"]), text)) or p["state_short"] in named_states(text)


def geo_result(p, street=None):
    comps = []
    if street:
        comps += [{"long_name": street[0], "short_name": street[0], "types": ["street_number"]},
                  {"long_name": street[1], "short_name": street[1], "types": ["route"]}]
    comps += [{"long_name": p["city"], "short_name": p["city"], "types": ["locality", "political"]},
              {"long_name": p["state_long"], "short_name": p["state_short"],
               "types": ["administrative_area_level_1", "political"]},
              {"long_name": "United States", "short_name": "US", "types": ["country", "political"]},
              {"long_name": p["zip"], "short_name": p["zip"], "types": ["postal_code"]}]
    addr = "%s, %s %s, USA" % (p["city"], p["state_short"], p["zip"])
    if street:
        addr = "%s %s, %s" % (street[0], street[1], addr)
    return {"formatted_address": addr, "address_components": comps,
            "geometry": {"location": {"lat": p["lat"], "lng": p["lng"]},
                         "location_type": "APPROXIMATE"},
            "types": ["street_address"] if street else ["locality", "political"]}


def geocode_forward(text):
    text = re.sub(r"\s+", " ", text.replace(".", "")).strip()
    text = re.sub(r"(?i)\bsaint\b", "St", text)         # "Saint Paul" finds "St. Paul"
    segments = [seg.strip().lower() for seg in text.split(",")]
    best, best_score, best_start = None, None, 0
    for i, p in enumerate(PLACES):
        city = p["city"].replace(".", "")
        m = re.search(word_re(city), text, re.I)
        if not m:
            continue
        rest = text[:m.start()] + "," + text[m.end():]
        named = named_states(rest)
        if named and p["state_short"] not in named:
            continue                      # "Springfield, OH": no Springfield in Ohio here
        score = (state_in(p, rest), city.lower() in segments, len(city), -i)
        if best_score is None or score > best_score:
            best, best_score, best_start = p, score, m.start()
    if best is None:
        return []
    street = None
    first = text.split(",")[0]
    sm = re.match(r"^(\d+[A-Za-z-]*) (.+)$", first.strip())
    if sm and best_start >= len(first):
        street = (sm.group(1), sm.group(2).strip())
    return [geo_result(best, street)]


def geocode_reverse(text):
    parts = text.split(",")
    lat, lng = (num(parts[0]), num(parts[1])) if len(parts) == 2 else (None, None)
    if lat is None or lng is None or abs(lat) > 90 or abs(lng) > 180 or not PLACES:
        return []
    return [geo_result(min(PLACES, key=lambda p: miles(lat, lng, p["lat"], p["lng"])))]


def geocode(query):
    if "latlng" in query:
        results = geocode_reverse(query["latlng"][0])
    else:
        results = geocode_forward((query.get("address") or [""])[0])
    return {"status": "OK" if results else "ZERO_RESULTS", "results": results}


# ---------------------------------------------------------------- pages and HTTP
PAGES = {
    "about": ("About DraroRia", "DraroRia connects passengers with nearby taxi drivers: hail a "
              "cab now or schedule a pickup, and follow your driver on the map."),
    "service": ("Our services", "Hail a cab, schedule pickups, keep favourite drivers, and, for "
                "drivers, receive hail requests nearby and manage your taxi queue."),
    "terms": ("Terms and conditions", "By using DraroRia you agree to use the service lawfully, "
              "to give correct pickup details and to respect drivers and passengers."),
    "faq": ("Frequently asked questions", "How do I hail a cab? Open the Hail tab, choose when "
            "and where, then press Hail Cab. Drivers nearby see your request at once."),
}


class Handler(BaseHTTPRequestHandler):
    server_version = "DraroriaStub/1.0"

    def log_message(self, *args):   # quiet: no per-request lines
        pass

    def send(self, status, body, ctype):
        data = body.encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def send_json(self, obj, status=200):
        self.send(status, json.dumps(obj), "application/json; charset=utf-8")

    def route(self, body=""):
        url = urlsplit(self.path)
        path = re.sub(r"/+", "/", url.path)
        query = parse_qs(url.query, keep_blank_values=True)
        if path.startswith("/api/"):
            form = parse_qs(body, keep_blank_values=True) if body else query
            return self.send_json(call_service(path[5:].strip("/"), form))
        if path.endswith("/geocode/json"):
            return self.send_json(geocode(query))
        m = re.fullmatch(r"/html/(\w+)\.html", path)
        if m and m.group(1) in PAGES:
            title, text = PAGES[m.group(1)]
            return self.send(200, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>%s"
                             "</title></head><body><h1>%s</h1><p>%s</p></body></html>"
                             % (title, title, text), "text/html; charset=utf-8")
        self.send(404, "<html><body><h1>Not found</h1></body></html>", "text/html; charset=utf-8")

    def do_GET(self):
        self.route()

    def do_POST(self):
        length = int(self.headers.get("Content-Length") or 0)
        body = self.rfile.read(length).decode("utf-8", "replace") if length else ""
        self.route(body)


def main():
    try:
        port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
    except ValueError:
        sys.exit("usage: backend.py [PORT]   (0 = any free port)")
    try:
        server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    except OSError as e:
        sys.exit("backend: cannot listen on 127.0.0.1:%d: %s" % (port, e.strerror or e))
    server.daemon_threads = True
    print("PORT %d" % server.server_address[1], flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()


if __name__ == "__main__":
    main()
