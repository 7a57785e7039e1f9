#!/usr/bin/env python3
"""Writes the game's placeholder resources under src/main/resources: flat single-colour art,
box-glyph fonts, silent sounds, level scripts and tile maps. Run from the repository root."""
import os, struct, zlib

R = "src/main/resources/res/"

def png(path, w, h, pixel):
    """pixel(x, y) gives an (r, g, b, a) tuple."""
    rows = b"".join(b"\0" + b"".join(bytes(pixel(x, y)) for x in range(w)) for y in range(h))
    chunk = lambda t, d: struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d) & 0xffffffff)
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "wb") as f:
        f.write(b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 6, 0, 0, 0))
                + chunk(b"IDAT", zlib.compress(rows)) + chunk(b"IEND", b""))

def flat(path, w, h, rgb):
    png(R + path, w, h, lambda x, y: rgb + (255,))

def text(path, s):
    with open(R + path, "w", newline="") as f:
        f.write(s)

# sprite: (frame width, frame height, frames, colour)
SPRITES = {
    "shipMain": (120, 60, 1, (140, 90, 40)), "flag": (20, 24, 2, (20, 20, 20)),
    "purplePirates": (24, 24, 18, (150, 60, 200)), "cannon": (32, 16, 18, (90, 90, 90)),
    "textEffect": (48, 16, 11, (255, 255, 0)), "turquoisePirates": (16, 20, 23, (60, 220, 200)),
    "greenPirates": (16, 20, 22, (40, 180, 40)), "yellowPirates": (16, 20, 10, (230, 210, 40)),
    "bombRed": (12, 12, 4, (220, 30, 30)), "bombBlue": (12, 12, 4, (40, 80, 230)),
    "bombYellow": (12, 12, 4, (240, 220, 30)), "bombRedX": (12, 12, 4, (250, 110, 110)),
    "explosion": (32, 32, 6, (255, 150, 0)), "speedBar": (48, 8, 16, (0, 230, 0)),
    "healtyBar": (60, 10, 11, (230, 0, 80)), "goldenfish": (20, 12, 4, (255, 200, 0)),
    "crazyParrot": (20, 20, 4, (0, 200, 0)), "frog": (32, 32, 4, (70, 160, 70)),
    "armorFrog": (32, 32, 4, (50, 110, 50)), "cannival1": (24, 36, 4, (180, 110, 70)),
    "cannival2": (24, 36, 4, (160, 90, 50)), "creatureBlue": (32, 32, 4, (60, 100, 255)),
    "earthBlueCreature": (32, 32, 4, (90, 80, 200)), "armorBlueCreature": (32, 32, 4, (40, 40, 160)),
    "shipEnemy": (96, 48, 4, (80, 50, 30)), "zombie1": (20, 32, 4, (120, 160, 110)),
    "zombie2": (20, 32, 4, (100, 140, 90)), "castle": (80, 96, 6, (150, 150, 150)),
    "castle1": (64, 80, 3, (170, 170, 170)), "castle2": (72, 88, 4, (160, 160, 160)),
    "knight": (20, 32, 6, (200, 200, 220)), "knightF": (20, 32, 6, (220, 220, 240)),
    "creatureStoneX": (32, 64, 4, (120, 110, 100)), "armorStoneCreatureX": (32, 64, 4, (90, 80, 70)),
}
for k, c in enumerate([(30, 80, 160), (40, 100, 170), (50, 120, 180), (60, 140, 190), (70, 160, 200)]):
    SPRITES["waves%d" % (k + 1)] = (40, 12, 2, c)
for name, (w, h, n, rgb) in SPRITES.items():
    flat("sprites/%s.png" % name, w, h, rgb)
    text("sprites/%s.sif" % name, "sprites/%s.png\n%d,%d\n" % (name, w, h) + "0,0,%d,%d,0,0\n" % (w, h) * n)

for name, rgb in [("BlueBomb", (40, 80, 230)), ("RedBomb", (220, 30, 30)), ("RedXBomb", (250, 110, 110)),
                  ("YellowBomb", (240, 220, 30))]:
    flat("sprites/icon%s.png" % name, 16, 16, rgb)
flat("sprites/circle.png", 16, 16, (255, 255, 255))
flat("menu/jarbull.png", 120, 60, (230, 120, 20))
flat("menu/menu.png", 240, 320, (20, 40, 90))
flat("menu/cpmenu.png", 240, 320, (40, 20, 90))
flat("menu/treasure.png", 100, 80, (220, 180, 30))
png("src/main/resources/bbs/res/jarbull.png", 100, 40, lambda x, y: (230, 120, 20, 255))
flat("tilesets/tileset1.png", 16, 16, (20, 60, 160))

# fonts: glyph k is a box 6 wide and 3 + k % 10 high standing in the k-th 12 x 14 cell, so that
# neighbouring characters differ; the space is an empty cell
CHARSET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789.,:!?-$ "
for name, rgb in [("piecesofeightswhite", (255, 255, 255)), ("piecesofeightsred", (230, 40, 40))]:
    png(R + "fonts/%s.png" % name, 12 * len(CHARSET), 14, lambda x, y: rgb + (255,)
        if x % 12 < 6 and 13 - y < 3 + x // 12 % 10 and CHARSET[x // 12] != " " else (0, 0, 0, 0))
    text("fonts/%s.fnt" % name, "fonts/%s.png\n%s\n" % (name, CHARSET)
         + "".join("%d,0,12,14\n" % (12 * k) for k in range(len(CHARSET))))

# sounds: a tenth of a second of silence
os.makedirs(R + "sounds", exist_ok=True)
for name in ["_menu", "_lost", "_wounded"]:
    data = b"\x80" * 800
    with open(R + "sounds/%s.wav" % name, "wb") as f:
        f.write(b"RIFF" + struct.pack("<I", 36 + len(data)) + b"WAVEfmt " + struct.pack("<IHHIIHH", 16, 1, 1, 8000, 8000, 1, 8)
                + b"data" + struct.pack("<I", len(data)) + data)

# tile maps: 30 x 22 tiles of 16 px, tileset 1; layer 0 is the sea from row 20 down, the last
# layer marks the sea line
COLS, ROWS, SEA = 30, 22, 20
os.makedirs(R + "tiles", exist_ok=True)
os.makedirs(R + "objects", exist_ok=True)
for n in range(1, 16):
    sea = bytes(1 if r >= SEA else 0 for r in range(ROWS) for c in range(COLS))
    empty = bytes(COLS * ROWS)
    with open(R + "tiles/stage%d.til" % n, "wb") as f:
        f.write(bytes([COLS, ROWS, 16, 16, 1]) + sea + empty + empty + sea)
    rows = ["SpeedBar,120", "Energy,10", "Obstacle,240,160", "Enemy,400,320,2", "Player,0,320,2,1,3"]
    rows += ["ThrowCannonBall,0,0,%d" % k for k in [1, 2, 3, 1, 2, 3, 1, 2, 4, 4, 4]]
    rows += ["ThrowSmartPirate,0,0,%d" % k for k in [1, 2, 3]]
    text("objects/stage%d.lev" % n, "\r\n".join(rows))
