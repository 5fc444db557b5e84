#!/usr/bin/python3
"""Generate placeholder assets: sprites/sheet.png, sprites/shapes.json and silent audios/*.ogg.

Run from the repo root: /usr/bin/python3 tools/make_assets.py  (needs python3-pil, vorbis-tools).
Regions follow the loader in GameActivityBase.onSurfaceCreated; shapes follow GameObject.
"""
import json, math, os, subprocess, tempfile, wave
from PIL import Image, ImageDraw, ImageFont

OUT = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "src", "main", "assets")
img = Image.new("RGBA", (2048, 1024), (0, 0, 0, 0))  # power of two for GLES 1
d = ImageDraw.Draw(img)
WHITE = (255, 255, 255, 255)

# 3x5 pixel font: one glyph per 5 octal digits (rows, top bit = left pixel).
CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789!?.,'-+ "
BITS = ("25755 65656 34443 65556 74647 74644 34553 55755 72227 11152 55655 44447 57755 65555 "
        "25552 65644 25563 65655 34216 72222 55557 55552 55775 55255 55222 71247 75557 26227 "
        "61247 61216 55711 74616 34757 71222 75757 75716 22202 61202 00002 00024 22000 00700 "
        "02720 00000").split()
GLYPH = dict(zip(CHARS, BITS))

def text(x, y, s, col=WHITE, sx=1, sy=1):
    for i, ch in enumerate(s):
        for r, row in enumerate(GLYPH.get(ch, "00000")):
            for c in range(3):
                if int(row) >> (2 - c) & 1:
                    px, py = x + i * 4 * sx + c * sx, y + r * sy
                    d.rectangle([px, py, px + sx - 1, py + sy - 1], fill=col)

def label(x, y, w, h, s, col):  # word centred in region, pixel font
    sc = max(1, min(h // 5, w // (4 * len(s))))
    text(x + (w - (4 * len(s) - 1) * sc) // 2, y + (h - 5 * sc) // 2, s, col, sc, sc)

def rect(x, y, w, h, col):
    d.rectangle([x, y, x + w - 1, y + h - 1], fill=col)

def ellipse(x, y, w, h, col):
    d.ellipse([x, y, x + w - 1, y + h - 1], fill=col)

def poly(x, y, pts, col):
    d.polygon([(x + px, y + py) for px, py in pts], fill=col)

# Collision shapes (sprite pixel coords, y down). Terrain parts reach y 64 (screen bottom).
def box(x0, y0, x1, y1):
    return [(x0, y0), (x1, y0), (x1, y1), (x0, y1)]

def trap(x0, x1, t0, t1, top, base):
    return [(x0, base), (t0, top), (t1, top), (x1, base)]

def tunnel(w, gap):  # floor under the passage, roof slabs beside the opening gap=(a, b)
    return [box(0, 52, w, 64), box(0, 18, gap[0], 25), box(gap[1], 18, w, 25)]

TILES = [  # (label, x, y, width, parts)   widths from Level.tileWidths
    ("big-mountain", 0, 0, 64, [box(0, 22, 64, 64), [(6, 22), (32, 8), (58, 22)]]),
    ("spacial-base", 65, 0, 254, [box(0, 22, 254, 64), trap(80, 174, 92, 162, 12, 22),
                                  trap(196, 224, 202, 218, 17, 22)]),
    ("killers-base", 320, 0, 254, [box(0, 20, 254, 64), trap(30, 80, 40, 70, 12, 20),
                                   trap(150, 210, 160, 200, 10, 20)]),
    ("robot-base", 575, 0, 256, [box(0, 22, 256, 64), box(100, 12, 156, 22),
                                 [(20, 22), (40, 14), (60, 22)]]),
    ("about-base", 832, 0, 192, [box(0, 21, 192, 64), trap(60, 132, 72, 120, 13, 21)]),
    ("first-tunnel", 1025, 0, 254, tunnel(254, (80, 180))),
    ("second-tunnel", 1280, 0, 254, tunnel(254, (100, 196))),
    ("third-tunnel", 1535, 0, 508, tunnel(508, (196, 300))),
    ("dead-volcanoes", 0, 38, 554, [box(0, 24, 554, 64), trap(40, 140, 80, 100, 10, 24),
                                    trap(230, 310, 262, 278, 14, 24), trap(400, 510, 445, 465, 8, 24)]),
]
SHIP = [[(0, 1), (11, 2), (11, 8), (0, 9)], [(11, 2), (16, 5), (11, 8)]]

def body(name, parts):
    return {"label": name, "isStatic": False,
            "collisionFilter": {"group": 0, "category": 1, "mask": 65535},
            "fixtures": [{"vertices": [[{"x": px, "y": py} for px, py in p] for p in parts]}]}

def shape(x, y, w, h, parts, col):  # draw parts clipped to the region
    tile = Image.new("RGBA", (w + 1, 65), (0, 0, 0, 0))
    for p in parts:
        ImageDraw.Draw(tile).polygon(p, fill=col + (255,))
    img.paste(tile.crop((0, 0, w, h)), (x, y))

shapes = {"parsec-ship": body("parsec-ship", SHIP)}
tcols = [(230, 200, 150), (190, 220, 240), (240, 180, 180), (200, 240, 190), (240, 230, 160),
         (210, 190, 250), (250, 200, 230), (180, 240, 230), (235, 215, 200)]
for (name, x, y, w, parts), col in zip(TILES, tcols):
    shapes[name] = body(name, parts)
    shape(x, y, w, 37, parts, col)

# Ship, trails, shots, enemies, asteroids
shape(0, 76, 16, 10, SHIP, (150, 240, 255))
for i, c in enumerate([(255, 220, 120), (255, 180, 90), (255, 255, 160), (255, 240, 200)]):
    rect(0, 90 + 8 * i, 16 - 4 * (i % 2), 4, c)
rect(0, 129, 16, 3, (255, 255, 200))
poly(17, 76, [(0, 4), (13, 0), (13, 7)], (255, 160, 160))              # fighter
ellipse(17, 85, 14, 9, (160, 255, 160))                                  # bomber
ellipse(17, 97, 13, 6, (255, 255, 140)); ellipse(21, 95, 5, 4, (255, 255, 140))  # saucer
poly(17, 105, [(0, 5), (4, 0), (15, 0), (15, 9), (4, 9)], (200, 180, 255))  # cruiser
rect(17, 116, 16, 13, (255, 200, 120))                                    # transport
poly(17, 130, [(7, 0), (14, 6), (7, 12), (0, 6)], (140, 220, 255))        # unnamed 15x13
for i, (ax, ay) in enumerate([(0, 144), (0, 158), (0, 172), (0, 186), (17, 144), (17, 158), (17, 172)]):
    pts = [(7 + (6 - (k + i) % 3) * math.cos(a), 7 + (6 - (k + i) % 3) * math.sin(a))
           for k, a in enumerate(x * math.pi / 4 + i * 0.4 for x in range(8))]
    poly(ax, ay, pts, (220, 210, 190))
for k in range(22):                                                        # explosion
    r = 4 + k * 1.6
    a = 255 if k < 14 else 255 - (k - 13) * 25
    ellipse(176 + 80 * k + 40 - r, 116 - r, 2 * r, 2 * r, (255, 200, 80, a))
    ellipse(176 + 80 * k + 40 - r / 2, 116 - r / 2, r, r, (255, 255, 200, a))

# HUD
d.rectangle([34, 76, 115, 83], outline=(200, 255, 200))                    # fuelGauge 82x8
rect(117, 77, 1, 6, WHITE); rect(34, 93, 1, 1, WHITE); rect(34, 195, 1, 5, WHITE)
label(119, 76, 29, 8, "LIFT", (255, 240, 180))
for i in range(3):
    text(149 + 7 * i + 1, 77, str(i + 1), WHITE, 1, 1)
label(34, 85, 28, 7, "SCORE", (255, 220, 220)); label(63, 85, 29, 7, "SHIPS", (220, 255, 220))
label(93, 85, 22, 7, "TIME", (220, 220, 255))
for i in range(10):
    text(116 + 6 * i + 1, 86, str(i), WHITE)
poly(34, 95, [(5, 0), (10, 12), (0, 12)], (150, 240, 255))                 # shipIcon 11x13
rect(34, 109, 16, 1, (200, 255, 255)); ellipse(34, 111, 16, 6, (255, 170, 170))
poly(34, 118, [(0, 0), (15, 2), (0, 4)], (170, 255, 170))
for i in range(7):
    rect(34, 124 + 2 * i, 125, 1, tcols[i])
rect(34, 138, 125, 33, (90, 110, 170)); label(34, 138, 125, 33, "LOGO", (255, 255, 200))
label(34, 172, 143, 5, "CREDITS", (230, 230, 255)); label(34, 180, 125, 5, "SUBTITLE", (255, 230, 200))
rect(178, 171, 156, 14, (80, 90, 130)); label(178, 171, 156, 14, "TITLE PANEL", WHITE)
for i, ch in enumerate(CHARS):                                             # fonts
    text(36 + 8 * i, 189, ch, WHITE, 2, 1)
    text(37 + 6 * i, 195, ch, WHITE)
for y, w, words in [(201, 149, "PRESS FIRE"), (206, 149, "PAUSED"), (211, 158, "LASER OVERHEATED"),
                    (216, 220, "CRASHED INTO THE GROUND"), (221, 188, "HIT BY AN ENEMY"),
                    (226, 196, "HIT BY A LASER"), (231, 204, "IN THE TUNNEL"), (236, 196, "REFUELED"),
                    (241, 172, "BONUS 1000"), (246, 196, "LEAVE THE TUNNEL"), (251, 148, "TUNNEL AHEAD"),
                    (271, 173, "TIME TO REFUEL"), (276, 173, "ALIEN CRAFT"), (281, 140, "ASTEROIDS"),
                    (286, 188, "CRUISERS"), (291, 85, "CRUISERS"), (296, 85, "CRUISERS"),
                    (301, 188, "GAME OVER"), (331, 133, "PRESS FIRE")]:  # banners, as Assets names them
    label(0, y, w, 5, words, (255, 255, 210) if y % 10 == 1 else (210, 255, 255))

# Buttons 238x238 with a large word
FONT = "/usr/share/fonts/truetype/dejavu/DejaVuSans-Bold.ttf"
for (x, y, word), col in zip([(1086, 157, "FWD"), (1326, 157, "BACK"), (1566, 157, "FIRE"),
                              (1806, 157, "LIFT"), (607, 157, "PAUSE"), (846, 157, "QUIT"),
                              (607, 396, "SOUND\nON"), (846, 396, "SOUND\nOFF"), (1085, 396, "GO")], tcols):
    d.rounded_rectangle([x + 4, y + 4, x + 233, y + 233], 30, fill=col + (255,), outline=WHITE, width=6)
    size = 120
    while True:
        f = ImageFont.truetype(FONT, size) if os.path.exists(FONT) else ImageFont.load_default()
        b = d.multiline_textbbox((0, 0), word, font=f, align="center")
        if b[2] - b[0] <= 196 and b[3] - b[1] <= 196 or size < 12:
            break
        size -= 4
    d.multiline_text((x + 119 - (b[0] + b[2]) / 2, y + 119 - (b[1] + b[3]) / 2), word, font=f,
                     fill=(20, 20, 40), align="center")

os.makedirs(os.path.join(OUT, "sprites"), exist_ok=True)
img.save(os.path.join(OUT, "sprites", "sheet.png"), optimize=True)
with open(os.path.join(OUT, "sprites", "shapes.json"), "w") as fh:
    json.dump(shapes, fh, indent=1)

# Silent 0.1 s Ogg Vorbis for every sound path the loader names
SOUNDS = """parsec/laser parsec/engine-1x parsec/engine-2x parsec/explosion parsec/change-lift-level
enemies/ship-desending enemies/saucer-entrance parsec/refueling-tank voices/press-fire-to-begin
voices/alien-craft-advancing voices/alert-ships-attacking voices/caution-asteroid-belt
voices/countdown voices/countdown-1 voices/countdown-2 voices/countdown-3 voices/countdown-4
voices/countdown-5 voices/advance-to-next-level voices/warning-time-to-refuel voices/congratulations
enemies/craft-attacking-alert enemies/cruiser-attacking-alert enemies/asteroid-belt-alert
parsec/refueling-time-alert parsec/tunnel-entrance-alert parsec/top-score-alert""".split()
with tempfile.TemporaryDirectory() as tmp:
    wav = os.path.join(tmp, "s.wav")
    with wave.open(wav, "wb") as w:
        w.setnchannels(1); w.setsampwidth(2); w.setframerate(22050)
        w.writeframes(b"\0\0" * 2205)
    for s in SOUNDS:
        path = os.path.join(OUT, "audios", s + ".ogg")
        os.makedirs(os.path.dirname(path), exist_ok=True)
        subprocess.run(["oggenc", "-Q", "-q", "0", "-o", path, wav], check=True)
