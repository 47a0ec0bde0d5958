/*
 * Top-level option menu with five icon tabs in a header panel. selectTab moves an animated cursor
 * around the chosen icon, places a label box above the cursor and writes the tab name into it.
 * Left and right keys step through the tabs with wrap-around, and confirm opens the screen for the
 * current tab as the parent dialog. tabNames, tabIcons and the confirm cases all share the same
 * index 0..4.
 */
package unnamed;

import com.dalsalix.app.AppConfig;

/**
 * 选项菜单
 * 提供属性,装备,技能,统计,系统
 */
public final class MainMenu extends MenuScroller {
   private static final String[] tabNames = {
			"属性", "装备", "技能", "统计", "系统"};

   private BorderPanel tabBar; //选项条
   private TextLabel tabLabel; //标签
   private ImageSprite[] tabIcons; //选项图标
   private AnimatedBorder cursor; //光标

   public MainMenu(BaseScreen parent) {
	  super(parent, 0, 0, AppConfig.screenWidth, AppConfig.screenHeight);
	  // Five icons share six slots and are centred on the slot boundaries; the 192-wide header of a
	  // 240-wide screen gives slotWidth 32 and icon lefts 22, 54, 86, 118, 150.
	  int slotWidth = getTopPanel().getWidth() / 6;
	  int screenHeight = getTopPanel().getHeight();
	  //创建图标
	  tabIcons = new ImageSprite[5];
	  for (int i = 0; i < 5; i++) {
		 // Each icon is the 20x20 cell at column i*20 of one strip, so tab 3 reads from x 60; the
		 // y value centres the 20-high icon in the header's height.
		 tabIcons[i] = new ImageSprite("/ui_main_menu_icon.png",
									(i + 1) * slotWidth - 10, (screenHeight >> 1) - 10,
									i * 20, 0, 20, 20);
		 getTopPanel().add((Entity)tabIcons[i]);
	  }
	  //创建光标
	  cursor = new AnimatedBorder(0, 0, 24, 24);
	  getTopPanel().add((Entity)cursor);
	  //创建标签
	  tabBar = new BorderPanel(0, 0, 48, 24);
	  getTopPanel().add((Entity)tabBar);
	  tabLabel = new TextLabel(tabNames[0], 24, 4);
	  tabLabel.setAnchor(17);
	  tabBar.add((Entity)tabLabel);
	  //默认选中第一项
	  selectTab(0);
	  requestFinish();
   }

   /**
    * 选择一个选项
    */
   public final void selectTab(int row) {
	  super.selectTab(row);
	  // The cursor is fitted to the icon region passed through inset(-2, -2), and the label box is
	  // then placed 12 pixels left of and 28 pixels above the cursor, so the cursor must be moved
	  // first.
	  cursor.fitTo(tabIcons[row].getBounds().inset(-2, -2));
	  tabBar.setPosition(cursor.getX() - 12, cursor.getY() - 28);
	  tabLabel.setText(tabNames[row]);
   }

   /**
    * 按键处理
    */
   public final void handleKey(KeyEvent event) {
	  switch (event.getKeyCode()) {
		 case 16:
		 case 4096:
			// Left wraps around: from tab 0 it jumps to the last tab, index 4.
			if (getSelectedIndex() > 0)
			   selectTab(getSelectedIndex() - 1);
			else {
			   selectTab(tabIcons.length - 1);
			}
			break;
		 case 64:
		 case 2048:
			if (getSelectedIndex() < tabIcons.length - 1)
			   selectTab(getSelectedIndex() + 1);
			else {
			   selectTab(0);
			}
			break;
		 case 32:
		 case 16384:
		 case 32768: {
			switch (getSelectedIndex()) {
			   case 0: {
				  // Each sub-screen gets the owning screen and the menu's width; the system
				  // options use a 120-high box starting at y 32.
				  setParentDialog(new StatusScreen(getScreen(), 0, 0, getWidth(), AppConfig.screenHeight));
				  break;
			   }
			   case 1: {
				  setParentDialog(new InventoryScreen(getScreen()));
				  break;
			   }
			   case 2:
				  setParentDialog(new SkillScreen(getScreen(), 0, 0, getWidth(), AppConfig.screenHeight));
				  break;
			   case 3:
				  setParentDialog(new TabbedMenu(getScreen(), 0, 0, getWidth(), AppConfig.screenHeight));
				  break;
			   case 4: {
				  setParentDialog(new OptionsScreen(getScreen(), 0, 32, getWidth(), 120));
				  break;
			   }
			}
			// Runs after every confirm, even when no case matched, and is the same call that the
			// back key makes.
			requestStart();
			break;
		 }
		 case 65536: {
			requestStart();
			break;
		 }
	  }
   }
}
