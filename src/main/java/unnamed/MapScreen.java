/*
 * Shows the current battle map as a grid of tile icons with a movable cursor, a hint bar above and
 * a three-entry legend below. Tile kinds come from tileMaps for game.getMapIndex(), and each
 * tile's state comes from game.getFlags. In interactive mode the direction keys move the cursor
 * only through an exit the current tile's kind allows, into a neighbour flagged 8 or 4, and
 * confirm passes the chosen cell to the scene's startMove before closing. Otherwise the map is
 * view-only and only the back keys have an effect.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * 地图界面
 */
public final class MapScreen extends Dialog implements LookupTables {
   private BattleScene game; //游戏界面
   private BorderPanel mapPanel; //地图面板
   /**
    * Indexed [row][col]; the grid size comes from the map table.
    */
   private StatusIcon[][] tiles; //地图上的格子
   private Image image; //地图图片
   private AnimatedBorder cursor; //光标
   private int cursorRow; //选中的格子行
   private int cursorCol; //选中的格子列
   private int rows; //最大行数
   private int cols; //最大列数
   private boolean interactive; //是否可以移动光标和选择区域
   private BorderPanel hintPanel; //指示面板
   private BorderPanel zonePanel; //区域面板
   private static final String[] zoneNames = {
			"可进入区域", "BOSS区域", "奖励区域"};

   public MapScreen(BattleScene game, int x, int y, int width, int height,
					int cursorRow, int cursorCol) {
	  // Defaults to interactive mode.
	  this(game, x, y, width, height, cursorRow, cursorCol, true);
   }

   public MapScreen(BattleScene game, int x, int y, int width, int height,
					int cursorRow, int cursorCol, boolean interactive) {
	  super(game, x, y, width, height);
	  this.game = game;
	  // The map area leaves its bottom 62 pixels for the legend panel, which is placed at height -
	  // 62.
	  mapPanel = new BorderPanel(0, 0, width, height - 62);
	  add((Entity)mapPanel);
	  // The starting cell must lie inside the map grid, because the cursor is built from that tile
	  // below and an out-of-range cell throws.
	  this.cursorRow = cursorRow;
	  this.cursorCol = cursorCol;
	  int map = game.getMapIndex();
	  rows = tileMaps[map].length;
	  // The column count is read from row 0, so every row of the map table must be at least that
	  // long or the tile loop throws.
	  cols = tileMaps[map][0].length;
	  tiles = new StatusIcon[rows][cols];
	  for (int row = 0; row < rows; row++) {
		 for (int col = 0; col < cols; col++) {
			// Tiles sit on a 24-pixel grid with a 4-pixel margin, so row 2, column 3 lands at x
			// 76, y 52.
			tiles[row][col] = new StatusIcon(this, tileMaps[map][row][col], 4 + col * 24,
									 4 + row * 24);
			tiles[row][col].setState(game.getFlags(row, col));
			mapPanel.add((Entity)tiles[row][col]);
		 }
	  }
	  //创建光标
	  cursor = new AnimatedBorder(tiles[this.cursorRow][this.cursorCol].getX(),
					  tiles[this.cursorRow][this.cursorCol].getY(), 24, 24);
	  mapPanel.add((Entity)cursor);
	  //创建提示
	  hintPanel = new BorderPanel(0, -24, width, 24);
	  add((Entity)hintPanel);
	  TextLabel hintLabel = new TextLabel(interactive ? "选择下一个区域" : "查看关卡地图", 4, 4);
	  hintPanel.add((Entity)hintLabel);
	  //创建区域图例
	  zonePanel = new BorderPanel(0, height - 62, width, 62);
	  add((Entity)zonePanel);
	  ImageSprite[] icons = new ImageSprite[3];
	  TextLabel[] zoneLabels = new TextLabel[3];
	  for (int i = 0; i < icons.length; i++) {
		 // Legend icons are the 16x16 cells at x 0, 16 and 32 of the icon strip, stacked 18 pixels
		 // apart, and each is labelled with the matching zoneNames entry.
		 icons[i] = new ImageSprite("/ui_mini_map_icon.png", 4, 6 + (i * 18),
								   i << 4, 0, 16, 16);
		 zonePanel.add((Entity)icons[i]);
		 zoneLabels[i] = new TextLabel(zoneNames[i], 22, 4 + i * 18 + 8);
		 zoneLabels[i].setAnchor(6);
		 zonePanel.add((Entity)zoneLabels[i]);
	  }
	  // Loaded separately from the legend sprites and exposed through getMiniMapIcon; after
	  // release sets it to null, that getter returns null.
	  image = SoundPlayer.loadImage("/ui_mini_map_icon.png");
	  this.interactive = interactive;
	  requestFinish();
   }

   public final void release() {
	  image = null;
   }

   /**
    * 移动光标坐标
    */
   private void moveCursor(int direction) {
	  if (!interactive)
		 return;
	  // exitMasks, indexed by the current tile's kind, holds one bit per direction (1 up, 2 down,
	  // 4 left, 8 right), as the four cases test.
	  switch (direction) {
		 case 0:
			//判断移动位置有没有出界
			if (cursorRow > 0) {
			   //判断这个方向能不能移动
			   if ( (exitMasks[tiles[cursorRow][cursorCol].getLevel()] & 1) == 1) {
				  //判断移动目标是否已开通（通路或者修复后的路）
				  if (game.hasTileFlag(cursorRow - 1, cursorCol, (byte)8)
											 || game.hasTileFlag(cursorRow - 1, cursorCol, (byte)4)) {
					 // The cursor fields and the drawn frame move together, and a blocked move
					 // leaves both unchanged.
					 cursorRow--;
					 cursor.fitTo(tiles[cursorRow][cursorCol].getBounds());
				  }
			   }
			}
			break;
		 case 1:
			//判断移动位置有没有出界
			if (cursorRow < rows - 1) {
			   //判断这个方向能不能移动
			   if ( (exitMasks[tiles[cursorRow][cursorCol].getLevel()] & 2) == 2) {
				  //判断移动目标是否已开通（通路或者修复后的路）
				  if (game.hasTileFlag(cursorRow + 1, cursorCol, (byte)8)
											 || game.hasTileFlag(cursorRow + 1, cursorCol, (byte)4)) {
					 cursorRow++;
					 cursor.fitTo(tiles[cursorRow][cursorCol].getBounds());
				  }
			   }
			}
			break;
		 case 2:
			//判断移动位置有没有出界
			if (cursorCol > 0) {
			   //判断这个方向能不能移动
			   if ( (exitMasks[tiles[cursorRow][cursorCol].getLevel()] & 4) == 4) {
				  //判断移动目标是否已开通（通路或者修复后的路）
				  if (game.hasTileFlag(cursorRow, cursorCol - 1, (byte)8)
											 || game.hasTileFlag(cursorRow, cursorCol - 1, (byte)4)) {
					 cursorCol--;
					 cursor.fitTo(tiles[cursorRow][cursorCol].getBounds());
				  }
			   }
			}
			break;
		 case 3:
			//判断移动位置有没有出界
			if (cursorCol < cols - 1) {
			   //判断这个方向能不能移动
			   if ( (exitMasks[tiles[cursorRow][cursorCol].getLevel()] & 8) == 8) {
				  //判断移动目标是否已开通（通路或者修复后的路）
				  if (game.hasTileFlag(cursorRow, cursorCol + 1, (byte)8)
											 || game.hasTileFlag(cursorRow, cursorCol + 1, (byte)4)) {
					 cursorCol++;
					 cursor.fitTo(tiles[cursorRow][cursorCol].getBounds());
				  }
			   }
			}
			break;
	  }

   }

   /**
    * 按键处理函数
    */
   public final void handleKey(KeyEvent event) {
	  switch (event.getKeyCode()) {
		 case 4:
		 case 524288:
			moveCursor(0);
			break;
		 case 256:
		 case 1024:
			moveCursor(1);
			break;
		 case 16:
		 case 4096:
			moveCursor(2);
			break;
		 case 64:
		 case 2048:
			moveCursor(3);
			break;
		 // On confirm, a cell flagged 4 cannot be chosen even though the cursor may rest on it,
		 // and a view-only map ignores confirm and stays open.
		 case 32:
		 case 16384:
		 case 32768:
			//选择一个关卡
			if (!interactive || game.hasTileFlag(cursorRow, cursorCol, (byte)4))
			   return;
			((BattleScene)getScreen()).startMove(cursorRow, cursorCol);
		 // The confirm case has no break, so after startMove it falls through to here and the map
		 // closes just as it does with the back keys.
		 case 128:
		 case 65536:
			//返回
			requestStart();
			break;
	  }
   }

   /**
    * Static accessor for the image loaded in the constructor; it returns null after release.
    */
   static Image getMiniMapIcon(MapScreen m) {
	  return m.image;
   }
}
