/*
 * Confirmation dialog for a paid item. It shows the item's description and options from
 * ProductInfo for the given type, and confirming the first option opens an SmsSendDialog with this
 * screen as its listener. onAction then applies the purchase to SaveData, recalculates the
 * character and saves every player record and the system record, while onActionText reports a
 * failed send. buildSmsBody builds the message text and destination for an item index from the
 * parallel monthLabels and codes tables.
 */
package unnamed;

import com.dalsalix.app.AppConfig;

/**
 * 购买服务界面
 */
public final class PurchaseScreen extends Dialog implements ActionListener {
   private BorderPanel panel; //面板

   private TextList descriptionLabel; //描述标签
   private TextLabel[] optionButtons; //选项按钮
   private AnimatedBorder selector; //菜单选择器
   private int selected; //选中的项
   private TextLabel confirmButton; //确定键
   private TextLabel cancelButton; //取消键
   /**
    * Index into ProductInfo.descriptions and ProductInfo.options, and the case that onAction
    * picks.
    */
   private int type; //选项的ID
   /**
    * Set only by the three-argument constructor; product 6 calls a method on it in onAction, so
    * that type needs this constructor.
    */
   private Item item; //保存的装备信息

   /**
    * 短信中每个商品的序号
    */
   private static final String[] monthLabels = {
			"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
   /**
    * 短信中每个商品对应的代码
    */
   private static final String[] codes = {
			"08", "08", "04", "02", "13", "11", "12", "03", "17", "17", "01", "17"};
   /**
    * 各商品的等级
    */
   private static final int[] levels = {
			1, 1, 4, 5, 3, 3, 3, 3, 3, 3, 2, 3};

   /**
    * @param type 商品ID
    * @param item 装备信息,用于装备强化
    */
   public PurchaseScreen(BaseScreen parent, int type, Item item) {
	  this(parent, 0, 0, AppConfig.screenWidth, AppConfig.screenHeight, type);
	  this.item = item;
   }

   public PurchaseScreen(BaseScreen parent, int type) {
	  this(parent, 0, 0, AppConfig.screenWidth, AppConfig.screenHeight, type);
   }

   private PurchaseScreen(BaseScreen parent, int x, int y, int width, int height, int type) {
	  super(parent, 0, 0, width, height);
	  this.type = type;
	  //创建面板
	  panel = new BorderPanel(0, 0, width, height);
	  add((Entity)panel);
	  //创建描述标签
	  descriptionLabel = new TextList(ProductInfo.descriptions[type], 4, 4, width - 8, 100);
	  panel.add((Entity)descriptionLabel);
	  //创建选项文本
	  int dy = descriptionLabel.getCount() + 8;
	  //创建说明(目前仅对神器)
	  if (type == 2) {
		 // Only product 2 gets this bag-space note, and it pushes the options further down by the
		 // note's own count plus 24.
		 TextList note = new TextList("提示:购买神器前确保背包有足够位置存放购买的神器，以免因为背包没有空间导致购买后无法获得神器。", 4, dy, width - 8, 1000);
		 note.setColor(ColorSource.highlight);
		 panel.add((Entity)note);
		 dy += note.getCount() + 24;
	  }
	  // Options are stacked 20 pixels apart at half the dialog width, and option 0 is the one that
	  // buys.
	  optionButtons = new TextLabel[ProductInfo.options[type].length];
	  for (int i = 0; i < optionButtons.length; i++) {
		 optionButtons[i] = new TextLabel(ProductInfo.options[type][i], width >> 1, dy + i * 20);
		 optionButtons[i].setAnchor(17);
		 panel.add((Entity)optionButtons[i]);
	  }
	  //创建选择器
	  selector = new AnimatedBorder(0, 0, 0, 0);
	  panel.add((Entity)selector);
	  //创建确定键
	  confirmButton = new TextLabel("确定", 4, height - 4);
	  confirmButton.setAnchor(4 | 32);
	  panel.add((Entity)confirmButton);
	  //创建取消键
	  cancelButton = new TextLabel("返回", width - 4, height - 4);
	  cancelButton.setAnchor(8 | 32);
	  panel.add((Entity)cancelButton);
	  //选择默认选项
	  selectOption(0);
	  requestFinish();
   }

   private void selectOption(int row) {
	  selected = row;
	  // The frame is 8 pixels wider than the text and centred on the label's x, so a 40-wide text
	  // at x 120 gives a 48-wide frame from x 96 that starts 2 pixels above the label.
	  int width = optionButtons[row].getTextWidth() + 8;
	  int height = TextLabel.getDefaultHeight() + 4;
	  selector.setBounds(optionButtons[row].getX() - (width >> 1), optionButtons[row].getY() - 2, width, height);
   }

   /**
    * 按键处理
    */
   public final void handleKey(KeyEvent event) {
	  switch (event.getKeyCode()) {
		 case 4:
		 case 524288:
			// Up and down stop at the ends instead of wrapping.
			if (selected > 0)
			   selectOption(selected - 1);
			break;
		 case 256:
		 case 1024:
			if (selected < optionButtons.length - 1)
			   selectOption(selected + 1);
			break;
		 case 32768: {
			// The dialog is closed first, using the current selection, and only then is the
			// purchase started for option 0.
			onClose();
			//确定
			if (selected == 0) {
			   if (type == 2) { //检查背包是否够包神器
				  // Counts equipment slots whose id is 0 or less; a single free slot is enough to
				  // continue.
				  int count = 0;
				  for (int i = 0; i < SaveData.equipment[CharacterStats.playerIndex].length; i++) {
					 if (SaveData.equipment[CharacterStats.playerIndex][i].getId() <= 0)
						count++;
				  }
				  if (count > 0) {
					 getScreen().add((Entity)new SmsSendDialog(this, type));
				  }
				  else {
					 getScreen().add((Entity)new MessageDialog("背包已满，无法购买。"));
				  }
			   }
			   else {
				  getScreen().add((Entity)new SmsSendDialog(this, type));
			   }
			}
			break;
		 }
		 case 65536: {
			//取消
			selectOption(optionButtons.length - 1); //直接选中最后一项再触发onClose
			onClose();
			break;
		 }
	  }

   }

   public final void onClose() {
	  // This always runs; the extra step below applies only when option 1 of product 5 was chosen.
	  super.requestStart();
	  if (selected == 1 && type == 5) {
		 // The story prompt appears only if product 5 is not yet recorded and the current player
		 // is level 25 or higher.
		 if (!SaveData.achievements[5] && SaveData.levels[CharacterStats.playerIndex] >= 25) {
			getScreen().add((Entity)new StoryDialog(BattleScene.instance, ProductInfo.promptData));
		 }
		 else {
			return;
		 }
	  }
   }

   /**
    * 保存商品效果
    */
   public final void onAction(SmsSender sms) {
	  // Called after a successful send: it logs the number and content, then applies the effect
	  // that matches type.
	  System.out.println("发送短信成功");
	  System.out.println("号码：" + sms.getNumber());
	  System.out.println("内容：" + sms.getContent());
	  switch (type) {
		 case 0:
			SaveData.achievements[0] = true;
			getScreen().add((Entity)new MessageDialog(optionButtons[0] + "成功"));
			break;
		 case 1:
			SaveData.achievements[1] = true;
			getScreen().add((Entity)new MessageDialog(optionButtons[0] + "成功"));
			break;
		 case 2: {
			//检查背包是否满了,如果没有则自动添加
			if (SaveData.equip(item) >= 0) {
			   getScreen().add((Entity)new MessageDialog(optionButtons[0] + "成功"));
			}
			else {
			   getScreen().add((Entity)new MessageDialog("背包满了"));
			}
			break;
		 }
		 case 4:
			for (int i = 0; i < SaveData.recruited.length; i++) {
			   SaveData.recruited[i] = true;
			}
			// The battle doubles exp and gold on achievements[4], ShopMenu checks recruited[].
			SaveData.achievements[4] = true;
			getScreen().add((Entity)new MessageDialog(optionButtons[0] + "成功"));
			break;
		 case 5:
			SaveData.achievements[5] = true;
			getScreen().add((Entity)new MessageDialog(optionButtons[0] + "成功"));
			break;
		 case 6://武器装备强化
		 {
			// Sets the item straight to the highest enhance level, the last index of
			// Item.enhanceLevels, and refreshes the shop panel if one is showing.
			item.setEnhanceLevel(Item.enhanceLevels.length - 1);
			getScreen().add((Entity)new MessageDialog("究极强化完成！", 16));
			if (ShopPanel2.instance != null) {
			   ShopPanel2.instance.showItem(item);
			}
			break;
		 }
		 case 7:
			SaveData.achievements[7] = true;
			getScreen().add((Entity)new MessageDialog(optionButtons[0] + "成功"));
			break;
		 case 8: {
			for (int i = 0; i < SaveData.joined.length; i++) {
			   SaveData.joined[i] = true;
			}
			getScreen().add((Entity)new MessageDialog(optionButtons[0] + "成功"));
			break;
		 }
		 case 9:
			//重置属性点
			for (int i = 0; i < SaveData.skills[CharacterStats.playerIndex].length; i++) {
			   SaveData.skills[CharacterStats.playerIndex][i] = 0;
			}
			SaveData.rank[CharacterStats.playerIndex] = SaveData.levels[CharacterStats.playerIndex];
			getScreen().add((Entity)new MessageDialog(optionButtons[0] + "成功"));
			break;
		 case 10:
			SaveData.achievements[10] = true;
			getScreen().add((Entity)new MessageDialog(optionButtons[0] + "成功"));
			break;
		 case 11:
			for (int i = 0; i < SaveData.retired.length; i++) {
			   SaveData.retired[i] = true;
			}
			// ShopMenu2 reads the medkit upgrade from achievements[11], ShopMenu from retired[].
			SaveData.achievements[11] = true;
			getScreen().add((Entity)new MessageDialog(optionButtons[0] + "成功"));
			byte depotLength = 3;
			// The medkit refill holds 6 if product 11 is recorded as bought, otherwise 3.
			if (SaveData.achievements[11]) {
			   depotLength = 6;
			}
			SaveData.energy[CharacterStats.playerIndex] = depotLength;
			break;
	  }
	  // Runs for every type, including those with no case above such as 3, so stats and saves are
	  // always refreshed.
	  CharacterStats.recalculate();
	  //保存购买信息
	  for (int i = 0; i < 3; i++) {
		 // All three player records are saved because several cases change arrays that cover every
		 // player.
		 SaveData.savePlayer(i);
	  }
	  // The paid flags in achievements live in the system record.
	  SaveData.saveSystem();
   }

   public final void onActionText(SmsSender sms, String error) {
	  if (GameCanvas.hashMismatch5()) {
		 return;
	  }
	  // Otherwise the error is logged and a failure message is shown.
	  System.out.println(error);
	  getScreen().add((Entity)new MessageDialog("购买失败！"));
   }

   /**
    * 创建短信内容
    */
   public static final String[] buildSmsBody(BillingInfo operator, int level, int service) {
	  // numbers[0] opens the message, and numbers[1] is returned as the destination.
	  String[] numbers = BillingInfo.getServiceCodes(service);
	  String number = numbers[1];
	  StringBuffer codeBuffer = new StringBuffer();
	  codeBuffer.append(numbers[0]).append(" ");
	  codeBuffer.append("000 000 APPID ");
	  codeBuffer.append(BillingInfo.getUserId()).append(" ");
	  codeBuffer.append(BillingInfo.getDeviceId()).append(" ");
	  codeBuffer.append(BillingInfo.getChannelId()).append(" ");
	  codeBuffer.append(BillingInfo.getVersion()).append(" ");
	  codeBuffer.append(BillingInfo.getTimestamp()).append(" ");
	  // level picks the matching entry from codes and monthLabels, which both hold 12 entries, so
	  // it must be in 0..11; level 2 appends 04 and then 03, with every field separated by a
	  // single space.
	  codeBuffer.append(codes[level]).append(" ");
	  codeBuffer.append(monthLabels[level]).append(" ");
	  codeBuffer.append("APPID");
	  // The message body comes first and the number second.
	  return new String[] {
		 codeBuffer.toString(), number
	  };
   }

   /**
    * 获取各商品的等级
    */
   static int[] getLevels() {
	  // Returns the array itself rather than a copy, so a caller's writes change it for every
	  // later reader.
	  return levels;
   }
}
