/*
 * Holds the static skill tables for three heroes and wraps one hero's skill as a player and index
 * pair. The name, description and icon cell all come from that pair. In battle, draw crosses out
 * the icon when the skill is unlearned or the current mana is below its cost.
 */
package unnamed;

import com.dalsalix.app.Resources;

/**
 * 技能表：每个角色 6 个技能，0-2 是主动技能（0、9、# 键施放，消耗能量），3-5 是被动技能。
 * 一个 SkillIcon 是某角色的某个技能，图标取自 skill_icon.png：列 = 技能序号，行 = 角色。
 */
public final class SkillIcon {

	/** 主动技能 0-2 施放一次消耗的能量（千分之一）[角色][技能] */
	public static final int[][] costTable = { { 40000, 60000, 80000 }, { 40000, 60000, 80000 }, { 40000, 60000, 80000 } };

	/** 升到下一级所需的技能点，下标是当前等级；等级达到表长即满级 */
	public static final int[] levelCosts = { 1, 1, 2, 2, 3 };

	/** 技能名 [角色][技能] */
	public static final String[][] skillNames = {
			{ "横扫", "震地", "狂怒", "蛮力", "元素之心", "坚韧" },
			{ "连射", "冰箭", "箭雨", "精准", "冥想", "穿透" },
			{ "重击", "旋风", "雷击", "专注", "灵巧", "回能" } };

	/** 每个技能的按键提示 */
	public static final String[] keyHints = { "0键施放", "9键施放", "#键施放", "被动技能", "被动技能", "被动技能" };

	/** 技能说明 [角色][技能] */
	private static final String[][] descriptions = {
			{ "攻击周围所有敌人，等级越高伤害越高。", "释放持续伤害的冲击波。", "提高自身攻击力。",
					"每级力量+10。", "提高元素能量的恢复。", "每级属性+20。" },
			{ "向前方射出多支箭。", "射出冰冷的箭。", "向前方落下箭雨，每级多一支箭。",
					"每级属性+20。", "每级能量上限+10。", "提高箭射穿敌人的几率。" },
			{ "重击前方的敌人。", "攻击周围的敌人。", "攻击所有被击晕的敌人。",
					"每级暴击与闪避+5。", "每级属性+50。", "每级能量恢复+50。" } };

	private byte player;

	private byte index;

	/**
	 * Player must be 0..2 and index 0..5 to index the name and description tables.
	 */
	public SkillIcon(byte player, byte index) {
		this.player = player;
		this.index = index;
	}

	/** 图标所在列 */
	public final int getTier() {
		return index;
	}

	/** 图标所在行 */
	public final int getBranch() {
		return player;
	}

	public final String getName() {
		return skillNames[player][index];
	}

	public final String getDescription() {
		return descriptions[player][index];
	}

	/**
	 * 在战斗中画出主动技能图标；未学会或能量不足时画暗。
	 */
	public final void draw(ScreenPainter g, int x, int y, int mana) {
		// Cuts a 20x20 cell from the sheet, with the column at index*20 and the row at player*20.
		g.drawImageRegion(Resources.loadImage("/skill_icon.png"), getTier() * 20, getBranch() * 20, 20, 20, 0, x, y, 20);
		// costTable has three entries per hero, so draw suits active skills 0..2. An unlearned
		// skill short-circuits before the cost is read.
		if (SaveData.skills[player][index] <= 0 || mana < costTable[player][index]) {
			g.setColor(0x404040);
			g.drawLine(x, y, x + 19, y + 19);
			g.drawLine(x + 19, y, x, y + 19);
		}
	}
}
