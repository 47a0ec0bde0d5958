/*
 * Shows one row per skill of the current player, with an icon, a name-and-level label and a row of
 * level pips, and lets the player pick a row and open an upgrade panel for it. select moves the
 * highlight bar and rewrites the description list, cost label and key hint for that row; the
 * confirm key opens SkillUpgradePanel with this screen. The static accessors hand the private
 * arrays and labels to other classes in the package.
 */
package unnamed;

/**
 * 技能界面：显示当前角色各技能等级，并提供升级入口。
 */
public final class SkillScreen extends FullScreenLayout {
	
	/** 当前对象引用 */
	private SkillScreen self = this;
	/** 技能数据 */
	private SkillIcon[] skillSlots;
	/** 技能图标 */
	private ImageSprite[] skillIcons;
	/** 技能名称和等级标签 */
	private TextLabel[] levelLabels;
	/** 每个技能的等级格子 */
	private ImageSprite[][] pipGrid;
	/** 当前选中技能的描述标签 */
	private TextLabel descLabel;
	/** 选中行高亮条 */
	private BlockTile highlightBar;
	/** 技能详情面板 */
	private TextList detailPanel;
	/** 技能点数量 */
	private TextLabel pointsLabel;
	/** 升级所需技能点标签 */
	private TextLabel requirementLabel;
	/** 当前选中技能编号 */
	private int selectedIndex;

	/**
	 * 创建技能界面并初始化技能列表。
	 */
	public SkillScreen(BaseScreen parent, int x, int y, int width, int height) {
		super(parent, 0, 0, width, height);
		byte player = CharacterStats.playerIndex;
		getLeftPanel().setBounds(4, 4, width - 8, 128);
		getRightPanel().setDrawable(false);
		int leftY = getLeftPanel().getY() + getLeftPanel().getHeight();
		// The bottom panel starts where the left panel ends and leaves 32 pixels of the main panel
		// below it, where the points and cost labels sit.
		getBottomPanel().setBounds(4, leftY, width - 8, getMainPanel().getHeight() - leftY - 32);
		this.highlightBar = new BlockTile(4, 4, getLeftPanel().getWidth() - 8, 20);
		getLeftPanel().add(this.highlightBar);
		this.skillSlots = new SkillIcon[SkillIcon.skillNames[player].length];
		this.skillIcons = new ImageSprite[this.skillSlots.length];
		this.levelLabels = new TextLabel[this.skillSlots.length];
		// Only six pip rows exist, so a player must have at most six skills; the loop fills one
		// row per skill.
		this.pipGrid = new ImageSprite[6][];
		for (int i = 0; i < this.skillIcons.length; i++) {
			this.skillSlots[i] = new SkillIcon((byte) player, (byte) i);
			// Rows are 20 pixels apart from y=4, so skill 2 sits at y=44; the icon's 20-pixel
			// source cell is chosen by tier as column and branch as row.
			this.skillIcons[i] = new ImageSprite("/skill_icon.png", 4, 4 + i * 20, this.skillSlots[i].getTier() * 20, this.skillSlots[i].getBranch() * 20, 20, 20);
			this.levelLabels[i] = new TextLabel(new StringBuffer(String.valueOf(this.skillSlots[i].getName())).append(" Lv").append(SaveData.skills[CharacterStats.playerIndex][i]).toString(), this.skillIcons[i].getX() + 22, this.skillIcons[i].getY() + 1);
			this.levelLabels[i].setAnchor(20);
			getLeftPanel().add(this.skillIcons[i]);
			getLeftPanel().add(this.levelLabels[i]);
			this.pipGrid[i] = new ImageSprite[SkillIcon.levelCosts.length];
			for (int j = 0; j < this.pipGrid[i].length; j++) {
				// Pips run from x=108 in 10-pixel steps; those below the saved level use source x
				// 11 and the rest source x 0, so at level 2 the first two differ.
				this.pipGrid[i][j] = new ImageSprite("/skill_background.png", 108 + j * 10, this.skillIcons[i].getY() + 5, j < SaveData.skills[CharacterStats.playerIndex][i] ? 11 : 0, 0, 11, 12);
				getLeftPanel().add(this.pipGrid[i][j]);
			}
		}
		this.pointsLabel = new TextLabel(new StringBuffer("技能点数: ").append(SaveData.rank[CharacterStats.playerIndex]).toString(), getMainPanel().getWidth() - 8, getMainPanel().getHeight() - 6);
		this.pointsLabel.setAnchor(40);
		getMainPanel().add(this.pointsLabel);
		this.descLabel = new TextLabel("", getBottomPanel().getWidth() - 4, getBottomPanel().getHeight() - 4);
		this.descLabel.setAnchor(40);
		getBottomPanel().add(this.descLabel);
		select(0);
		requestFinish();
	}

	/**
	 * 选中指定技能并刷新描述和升级需求。
	 */
	public final void select(int index) {
		this.selectedIndex = index;
		this.highlightBar.setPosition(4, this.skillIcons[index].getY());
		if (this.detailPanel == null) {
			this.detailPanel = new TextList(this.skillSlots[index].getDescription(), 4, 4, getBottomPanel().getWidth() - 8, getBottomPanel().getHeight() - 8);
			getBottomPanel().add(this.detailPanel);
		} else {
			this.detailPanel.setItems(this.skillSlots[index].getDescription());
		}
		if (this.requirementLabel == null) {
			this.requirementLabel = new TextLabel("", 8, getMainPanel().getHeight() - 6);
			this.requirementLabel.setAnchor(36);
			getMainPanel().add(this.requirementLabel);
		}
		// A level below levelCosts.length indexes the cost of the next level, shown in the alert
		// color when it exceeds the player's points, e.g. cost 3 with 2 points; a level equal to
		// the table length shows the maxed text.
		if (SaveData.skills[CharacterStats.playerIndex][this.selectedIndex] < SkillIcon.levelCosts.length) {
			this.requirementLabel.setText(new StringBuffer("需求点数: ").append(SkillIcon.levelCosts[SaveData.skills[CharacterStats.playerIndex][this.selectedIndex]]).toString());
			if (SkillIcon.levelCosts[SaveData.skills[CharacterStats.playerIndex][this.selectedIndex]] > SaveData.rank[CharacterStats.playerIndex]) {
				this.requirementLabel.setTextColor(ColorSource.alertColor);
			} else {
				this.requirementLabel.setTextColor(com.dalsalix.app.AppConfig.defaultColor);
			}
		} else {
			this.requirementLabel.setText("等级已满");
			this.requirementLabel.setTextColor(com.dalsalix.app.AppConfig.defaultColor);
		}
		// keyHints is indexed by row alone, not by player, so it needs at least as many entries as
		// any player's skill list.
		this.descLabel.setText(SkillIcon.keyHints[index]);
	}

	/**
	 * 处理上下选择、确定升级和返回。
	 */
	public final void handleKey(KeyEvent keyEvent) {
		switch (keyEvent.getKeyCode()) {
		case 4:
		case 524288:
			if (this.selectedIndex > 0) {
				select(this.selectedIndex - 1);
			}
			break;
		case 256:
		case 1024:
			if (this.selectedIndex < this.skillSlots.length - 1) {
				select(this.selectedIndex + 1);
			}
			break;
		case 32:
		case 16384:
		case 32768:
			// The upgrade panel opens 24 right and 8 down from the highlighted row's absolute
			// position.
			MutablePoint pt = this.highlightBar.getAbsolutePosition().translate(24, 8);
			getScreen().add(new SkillUpgradePanel(self, getScreen(), pt.posX, pt.posY, 48, 80));
			break;
		case 65536:
			requestStart();
			break;
		}
	}

	static SkillScreen getSelf(SkillScreen screen) {
		return screen.self;
	}

	static int getSelectedIndex(SkillScreen screen) {
		return screen.selectedIndex;
	}

	static ImageSprite[][] getPipGrid(SkillScreen screen) {
		return screen.pipGrid;
	}

	static TextLabel getPointsLabel(SkillScreen screen) {
		return screen.pointsLabel;
	}

	static TextLabel[] getLevelLabels(SkillScreen screen) {
		return screen.levelLabels;
	}

	static SkillIcon[] getSkillSlots(SkillScreen screen) {
		return screen.skillSlots;
	}
	
}
