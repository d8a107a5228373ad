#!/usr/bin/env python3
"""Writes the store metadata databases that the app bundles (src/main/assets/*_metadata.db), which
MetaDataManager copies into place and the top charts filter (TopChartsFilterActivity) reads
through MetaDataDB: for each store its devices, feeds, countries, categories and the date range of
its charts, and the mapping of which of them go together (here: every combination).

Countries are those the translation assets name; categories are the store's category paths there,
with the store's overall category under the key the app uses for it (FilterPreferences
.getOverallLabel). Run from the project folder: python3 tools/metadata-db.py
"""
import itertools
import json
import os
import sqlite3

ASSETS = "src/main/assets"
OVERALL = {"ios": "Overall", "google-play": "OVERALL", "mac": "Mac Overall", "appletv": "Overall"}
FILES = {"ios": "ios_metadata.db", "google-play": "gp_metadata.db", "mac": "mac_metadata.db",
         "appletv": "appletv_metadata.db"}
DEVICES = {"ios": ["iphone", "ipad"], "google-play": ["android"], "mac": ["mac"], "appletv": ["appletv"]}
FEEDS = ["free", "paid", "grossing"]
NOT_IN = {"google-play": {"CN"}}
FIRST_DATE = "2019-05-01"

with open(os.path.join(ASSETS, "translations", "trans_en.json"), encoding="utf-8") as f:
    markets = json.load(f)["markets"]
countries = [(name, code) for code, name in markets["all"]["types"]["country_code"].items() if code != "WW"]

for market, file_name in FILES.items():
    path = os.path.join(ASSETS, file_name)
    if os.path.exists(path):
        os.remove(path)
    db = sqlite3.connect(path)
    for table in ("device", "feed", "country", "category"):
        db.execute(f"CREATE TABLE {table} (id INTEGER PRIMARY KEY, display_name TEXT, value TEXT)")
    db.execute("CREATE TABLE date_range (id INTEGER PRIMARY KEY, start_date TEXT, end_date TEXT)")
    db.execute("CREATE TABLE mapping (device INTEGER, feed INTEGER, country INTEGER, category INTEGER, date_range INTEGER)")
    names = markets[market]["types"]
    db.executemany("INSERT INTO device (display_name, value) VALUES (?, ?)",
                   [(names["device_name"].get(d, d), d) for d in DEVICES[market]])
    # Feed entries are built as Feed(store, value): the display_name column holds the store.
    db.executemany("INSERT INTO feed (display_name, value) VALUES (?, ?)", [(market, f) for f in FEEDS])
    db.executemany("INSERT INTO country (display_name, value) VALUES (?, ?)",
                   [c for c in countries if c[1] not in NOT_IN.get(market, set())])
    categories = [(names["category_path"]["Overall"], OVERALL[market])]
    categories += [(name, path) for path, name in names["category_path"].items() if path != "Overall"]
    db.executemany("INSERT INTO category (display_name, value) VALUES (?, ?)", categories)
    db.execute("INSERT INTO date_range (start_date, end_date) VALUES (?, 'null')", (FIRST_DATE,))
    ids = [[r[0] for r in db.execute(f"SELECT id FROM {t} ORDER BY id")]
           for t in ("device", "feed", "country", "category", "date_range")]
    db.executemany("INSERT INTO mapping VALUES (?, ?, ?, ?, ?)", itertools.product(*ids))
    db.execute("PRAGMA user_version = 1")
    db.commit()
    db.close()
    print(path)
