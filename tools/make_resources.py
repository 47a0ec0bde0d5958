#!/usr/bin/env python3
"""Write the placeholder resources into src/main/resources (run: python3 tools/make_resources.py).

Every image is one plain soft colour (an 8-bit indexed PNG with a one-entry palette, so a palette
swap in Resources.load recolours it). Sizes cover every region the code cuts from the image;
the comment beside each names the caller. Sprite files /s<id> follow TileMap.readData, level
files /b<n> follow LevelMap and TiledImageSprite, and each track is a one-note MIDI file.
"""
import colorsys
import os
import struct
import zlib

OUT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main', 'resources')
count = 0


def write(name, data):
    with open(os.path.join(OUT, name.lstrip('/')), 'wb') as f:
        f.write(data)


def colour():
    global count
    count += 1
    r, g, b = colorsys.hls_to_rgb((count * 0.618) % 1.0, 0.75, 0.5)
    return bytes([int(r * 255), int(g * 255), int(b * 255)])


def png(name, w, h, bands=1):  # bands: horizontal stripes, each a darker shade of the colour
    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data))
    base = colour()
    palette = b''.join(bytes(max(0, c - 24 * k) for c in base) for k in range(bands))
    pixels = zlib.compress(b''.join(b'\0' + bytes([y * bands // h]) * w for y in range(h)), 9)  # filter 0, index
    write(name, b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 3, 0, 0, 0))
          + chunk(b'PLTE', palette) + chunk(b'IDAT', pixels) + chunk(b'IEND', b''))


def utf(s):  # DataInput.readUTF, ASCII only
    return struct.pack('>H', len(s)) + s.encode('ascii')


IMAGES = {
    '/logo.png': (120, 60), '/logocp.png': (120, 60),            # StartupScreen, whole image
    '/cover_background.png': (240, 320), '/cover_pan.png': (12, 12),  # CoverScreen, whole
    '/ui_window_horn.png': (16, 16),                # AnimatedBorder: four 8x8 quarters
    '/number_value.png': (70, 11),                  # NumberDisplay: digits 0-9, 7x11 cells
    '/number_hit.png': (170, 22),                   # HitIndicator: digits 0-9, 17x22 cells
    '/ui_player_info_background.png': (240, 36),    # PlayerInfoPanel, whole
    '/ui_player_info_face.png': (93, 31),           # CampScene 3 x 31x31; PlayerInfoPanel i*31+4, 4, 23x23
    '/ui_player_info_exp.png': (32, 5),             # PlayerInfoPanel: up to 32x5
    '/ui_big_arrow.png': (60, 22),                  # 30x11 cells, x 0/30, y 0/11
    '/ui_main_menu_background.png': (64, 42),       # CampScene, MenuScroller: x 0/32, 32x42
    '/label_name.png': (66, 66),                    # 66x22 row per hero
    '/label_status.png': (434, 15),                 # StatusScreen: 31x15 columns 0..13
    '/label_job.png': (49, 45),                     # CampScene 49x15 (StatusScreen 32x15), row per hero
    '/ui_world_diff_icon.png': (64, 16),            # LevelSelect: i << 4, one per variant (4)
    '/ui_mini_map_icon.png': (48, 16),              # MapScreen/StatusIcon: x 0, 16, 32
    '/ui_mini_map_background.png': (360, 24),       # StatusIcon: 24x24 per cell value 0..14
    '/world_background.png': (240, 320), '/world_mini.png': (48, 48),  # WorldMapScene, whole / preload
    '/world_build.png': (63, 38),                   # BuildSlot: (type-1)*21 for type 1..3, rows 0/19
    '/town_background.png': (240, 320),             # TownScene, whole
    '/icon_brow.png': (15, 23),                     # BrowIcon
    '/ui_main_menu_icon.png': (100, 20),            # MainMenu: 5 x 20x20
    '/skill_icon.png': (120, 60),                   # SkillScreen: 20x20, column tier 0..5, row branch 0..2
    '/skill_background.png': (22, 12),              # SkillScreen: pips 11x12 at x 0/11
    '/monster_face.png': (392, 28),                 # MonsterBar: 28x28 per kind-3 (kinds 3..16)
    '/e_ca.png': (12, 12),                          # MonsterBar, whole
    '/message_hit.png': (40, 12), '/message_blood.png': (40, 12), '/message_flash.png': (40, 12),
    '/message_ev.png': (32, 10),                    # FloatingMessage, whole
    '/message_eg.png': (31, 30),                    # ValueFloater: 31x10 row per type 0..2
    '/ko.png': (108, 63),                           # StageScreen: 54x63, then 108x63
    '/ui_win_pack.png': (23, 44),                   # RewardSlot: 23x22 row per tier 0/1
    '/icon_item.png': (2048, 16),                   # ItemSlot/ItemPickupIcon: 16x16 per icon index 0..127
    '/ui_item_icon_background.png': (100, 20),      # ItemSlot: 20x20 at x 0..80
}

# Sprites /s0../s35: BattleScene preloads ids 0-35 (heroes 0-2, monsters, effects); CampScene
# 0-2, StatusPanel 17, TownScene 19, StageScreen 25/26. Rows reach 22 (weapon row offset) + 10
# (hero state) = 32 and columns reach 18 (EffectSprite), so every sprite gets 40 actions of 20
# cells, one tick each but for LONG, all showing frame 0 (one part, clip 0 = the whole image) but for
# sprite 17, which has a stripe, clip and frame per menu row.
ACTIONS, CELLS = 40, 20
MENU = 7  # StatusPanel draws rows 0, 2 or 3 (music on/off), 4, 5 and 6 of sprite 17
UI_SPRITES = (17, 19, 25, 26)  # drawn from their top-left corner; units stand on their feet
# Cells that code acts on at a later tick of the same cell (sprite, row, column): duration.
# Hero 0's skill hits (rows 10/21/32), hero 2's skill 0 (ticks 2, 8, 14), ChargingBoss's beam and bombs.
LONG = {(0, 10, 1): 3, (0, 21, 1): 3, (0, 32, 1): 3, (2, 5, 3): 14, (12, 5, 10): 7, (12, 6, 5): 5}
LONG.update({(0, r + w, CELLS - 1): 4 for r in (4, 5, 6) for w in (0, 11, 22)})  # hero 0's combo waits on its last cell

# Levels /b0../b4 (BattleScene mode 0-4, the arena's mode 5 uses /b3, CampScene /b4): four
# mode-0 layers (image, w, h, x, y, scroll %). BattleScene adds its field to layer 2 or 3 at
# y 4..14 (50..56 tall), so layer 2 is the ground at y 100 and layer 3 a thin strip below it.
# cols * rows = 512, the battle field's width.
LAYERS = ((240, 100, 0, 0, 0), (120, 60, 0, 56, 50), (128, 76, 0, 100, 100), (64, 8, 0, 168, 100))

TRACKS = ['mid_cover', 'mid_towm', 'mid_world'] + ['mid_battle%d' % i for i in range(5)]


def main():
    os.makedirs(OUT, exist_ok=True)
    for name, (w, h) in IMAGES.items():
        png(name, w, h)
    for i in range(36):
        w, h, dx, dy = (16, 16, 0, 0) if i in UI_SPRITES else (24, 32, -12, -32)
        n = MENU if i == 17 else 1  # the title menu: one stripe, clip and frame per row, so rows differ
        png('/sprite%d.png' % i, w, h * n, n)
        write('/s%d' % i, utf('/sprite%d.png' % i) + b'\0\0'  # no palette; ignored flag
              + bytes([n]) + b''.join(struct.pack('>4h', 0, h * k, w, h) for k in range(n))      # clips
              + bytes([n]) + b''.join(b'\1' + struct.pack('>BBhh', k, 0, dx, dy) for k in range(n))  # frames
              + bytes([ACTIONS]) + b''.join(bytes([CELLS]) + b''.join(bytes([min(r, n - 1), LONG.get((i, r, c), 0)])
                                                                    for c in range(CELLS)) for r in range(ACTIONS)))
    for n in range(5):
        data = struct.pack('>iBBBBb', 0, 32, 0, 16, 0, len(LAYERS))
        for k, (w, h, x, y, scroll) in enumerate(LAYERS):
            png('/b%d_%d.png' % (n, k), w, h)
            data += b'\0' + utf('/b%d_%d.png' % (n, k)) + b'\0' + struct.pack('>hhbbbb', x, y, 0, scroll, 0, 0)
        write('/b%d' % n, data)
    for i, name in enumerate(TRACKS):  # format 0, 480 ticks a beat: one beat of a note, three of rest
        note = 60 + 2 * i
        events = (b'\0\xff\x51\x03\x07\xa1\x20' + b'\0\x90' + bytes([note, 48])
                  + b'\x83\x60\x80' + bytes([note, 0]) + b'\x8b\x20\xff\x2f\x00')
        write('/%s.mid' % name, b'MThd' + struct.pack('>IHHH', 6, 0, 1, 480)
              + b'MTrk' + struct.pack('>I', len(events)) + events)


if __name__ == '__main__':
    main()
