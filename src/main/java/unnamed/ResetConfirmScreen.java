/*
 * Yes/no box, 128 pixels high at y 64 and as wide as the scene, asking whether to restart. The
 * selection starts on 否; confirming it only closes the box, while confirming 是 closes it and then
 * sends "Restart" to the scene.
 */
package unnamed;

/**
 * 重置确认界面
 */
public final class ResetConfirmScreen extends BaseScreen {
   private static final String[] options = {
			"否", "是"

	};

   private SelectionFrame selector;
   private Label[] buttons;
   private int selected;

   public ResetConfirmScreen(Scene fn) {
	  super(fn, 0, 64, fn.getWidth(), 128);
	  add((Component)new Panel(0, 0, getWidth(), getHeight()));
	  add((Component)new TextArea("重新开始将重置人物的等级属性和装备，你确定要重新开始吗？", 8, 8, getWidth() - 16, getHeight() - 16));
	  //创建选项按钮
	  buttons = new Label[options.length];
	  for (int i = 0; i < buttons.length; i++) {
		 // With the 128-high box, the two options sit at y 80 and y 100.
		 buttons[i] = new Label(options[i], getWidth() >> 1, getHeight() - 48 + i * 20);
		 buttons[i].setAnchor(17);
		 add((Component)buttons[i]);
	  }
	  //创建选择器
	  selector = new SelectionFrame(0, 0, 0, 0);
	  add((Component)selector);
	  //选择默认选项
	  selectOption(0);
	  initLayout();
   }

   private void selectOption(int row) {
	  selected = row;
	  int width = buttons[row].getTextWidth() + 8;
	  int height = Label.getFontHeight() + 4;
	  // The frame is the text width plus 8, centred on the label's x, and the font height plus 4,
	  // starting 2 pixels above the label.
	  selector.setBounds(buttons[row].getX() - (width >> 1), buttons[row].getY() - 2, width, height);
   }

   /**
    * 处理按键
    */
   public final void handleKey(KeyEvent event) {
	  switch (event.getKeyCode()) {
		 case 4:
		 case 524288:
			// With only two options, up and down simply switch between them.
			if (selected == 1)
			   selectOption(0);
			break;
		 case 256:
		 case 1024:
			if (selected == 0)
			   selectOption(1);
			break;
		 case 32:
		 case 16384:
		 case 32768: {
			switch (selected) {
			   case 0: {
				  onClose();
				  break;
			   }
			   case 1: {
				  onClose();
				  getScene().sendCommand("Restart");
				  break;
			   }
			}

			break;
		 }
	  }
   }
}
