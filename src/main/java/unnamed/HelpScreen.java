/*
 * Draws a fixed two-page help text over a full-screen panel and moves to the next page on any of
 * four keys; one further key closes the screen through onClose.
 */
package unnamed;

import com.dalsalix.app.Device;

/**
 * 帮助界面
 */
public final class HelpScreen extends BaseScreen {
   /**
    * 显示的帮助内容
    */
   private final String[][] pages = {
			{"<< 第 1/2 页 >>", "左移：4键/左键", "右移：6键/右键", "上移：2键/上键", "下移：8键/下键", "攻击：5键/确定键", "技能：0键/9键/#键", "战斗小地图：7键", "返回或取消： 右软键", "收费项目： 左软键"},
			{"<< 第 2/2 页 >>", "示例游戏工作室","客服电话：", "000-00000000", "客服邮箱：", "service@game", "studio.example"}
	};
   /**
    * Index into pages; it stays within 0..pages.length-1 because paging wraps with a modulo.
    */
   private int pageIndex; //当前页索引
   private Panel panel; //面板

   public HelpScreen(Scene fn) {
	  super(fn, 0, 0, Device.screenWidth, Device.screenHeight);
	  panel = new Panel(0, 0, Device.screenWidth, Device.screenHeight);
	  initLayout();
   }

   protected final void paint(Painter g, int x, int y, int w, int h) {
	  panel.draw(g, x, y, w, h);
	  g.setColor(new Color(16777215));
	  // Each line is drawn at half the screen width, 18 pixels below the previous one and starting
	  // at y 8, so the tenth line of page one lands at y 170.
	  for (int i = 0; i < pages[pageIndex].length; i++)
		 g.drawString(pages[pageIndex][i], Device.screenWidth >> 1, 8 + i * 18, 17);
	  //绘制软键
	  g.drawString("返回", Device.screenWidth - 4, Device.screenHeight - 4, 40);
   }

   /**
    * 处理按键
    */
   public final void handleKey(KeyEvent event) {
	  switch (event.getKeyCode()) {
		 // All four of these keys page forward: with two pages, index 1 wraps as (1+1)%2 = 0.
		 case 16:
		 case 64:
		 case 2048:
		 case 4096:
			//下一页
			pageIndex = (pageIndex + 1) % pages.length;
			break;
		 case 65536: {
			//返回
			onClose();
			break;
		 }
	  }
   }
}
