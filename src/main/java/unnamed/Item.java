/*
 * Describes one piece of equipment and the catalog rules behind it. Class, slot and tier are all
 * computed from the id. Static tables are built once at class load: the required level for each
 * id, and the shop shelves for each tier. An instance adds an enhance level, an identification
 * flag and three inscription cells. Price, colors and stats are recomputed from these on each
 * call, and the whole state round-trips through write and the stream constructor.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import com.dalsalix.app.MathUtil;

/**
 * 装备。id 0 = 空；1..81 = 目录装备；82..90 = 神器（橙色，每个角色 3 件武器）。
 * 目录：1..27 武器（每个角色 9 件），28..81 每个角色 18 件：9 件防具与 3 种饰品各 3 件。
 * 装备栏 0 武器、1 防具、2..4 饰品。阶 1..9 决定所需等级、价格与威力。
 */
public final class Item {

	/** 商店货架，按等级段 0..8：阶为段加 1 的目录装备 */
	public static final byte[][] ids = new byte[9][];

	/** 所需等级，按 id */
	public static final byte[] levels = new byte[91];

	/** 各阶与各强化等级的威力；长度减 1 是强化上限 */
	public static final int[] enhanceLevels = db.enhanceLevels;

	static {
		// Ids 82..90 all share db.artifactLevel, and catalog ids take the level of their tier.
		// Index 0 is never written, so the empty item keeps level 0.
		for (int id = 1; id < levels.length; id++) {
			levels[id] = id > 81 ? db.artifactLevel : db.itemLevels[tierOf(id)];
		}
		// Each shelf is built in two passes over ids 1..81: one counts the ids of tier t+1, and
		// one fills an array of exactly that size. Accessories exist only at tiers 1, 4 and 7, so
		// the other shelves hold only weapons and armor.
		for (int t = 0; t < ids.length; t++) {
			int n = 0;
			for (int id = 1; id <= 81; id++) {
				if (tierOf(id) == t + 1) {
					n++;
				}
			}
			ids[t] = new byte[n];
			n = 0;
			for (int id = 1; id <= 81; id++) {
				if (tierOf(id) == t + 1) {
					ids[t][n++] = (byte) id;
				}
			}
		}
	}

	/**
	 * Saved as a single byte, so ids must stay within byte range; catalog and artifact ids, up to
	 * 90, do.
	 */
	private int id;
	private int enhanceLevel;
	/**
	 * Row is the inscription kind and col the grade, which create bounds by item level. The cells
	 * are overwritten in place and never replaced, which is how clear and copyFrom reset or
	 * duplicate them.
	 */
	private final GridCell[] effects = { new GridCell(), new GridCell(), new GridCell() };
	private final Flag flag = new Flag();

	public Item() {
	}

	public Item(int id) {
		this.id = id;
	}

	/**
	 * Reads the fields in exactly the order write emits them. The two methods must change
	 * together, or saved items load shifted.
	 */
	public Item(DataInputStream dis) throws IOException {
		id = dis.readByte();
		enhanceLevel = dis.readByte();
		flag.value = dis.readBoolean();
		flag.level = dis.readByte();
		for (int k = 0; k < effects.length; k++) {
			effects[k].set(dis.readByte(), dis.readByte(), dis.readInt());
		}
	}

	public final void write(DataOutputStream dos) throws IOException {
		dos.writeByte(id);
		dos.writeByte(enhanceLevel);
		dos.writeBoolean(flag.value);
		dos.writeByte(flag.level);
		for (int k = 0; k < effects.length; k++) {
			dos.writeByte(effects[k].getRow());
			dos.writeByte(effects[k].getCol());
			dos.writeInt(effects[k].getValue());
		}
	}

	/**
	 * Copies values into this item's own cells and flag, so it keeps no reference to e's objects.
	 */
	public final void copyFrom(Item e) {
		id = e.id;
		enhanceLevel = e.enhanceLevel;
		flag.value = e.flag.value;
		flag.level = e.flag.level;
		for (int k = 0; k < effects.length; k++) {
			effects[k].set(e.effects[k].getRow(), e.effects[k].getCol(), e.effects[k].getValue());
		}
	}

	public final void clear() {
		id = 0;
		enhanceLevel = 0;
		flag.value = false;
		flag.level = 0;
		for (int k = 0; k < effects.length; k++) {
			effects[k].set(0, 0, 0);
		}
	}

	public final int getId() {
		return id;
	}

	public final void setId(int id) {
		this.id = id;
	}

	/**
	 * 职业，从 1 开始；空为 0
	 */
	public final byte getClassId() {
		if (id <= 0) {
			return 0;
		}
		// Weapons come nine per hero, so id 10 gives 9/9+1 = 2. Armor and accessories come 18 per
		// hero starting at 28, and artifacts three per hero starting at 82.
		if (id <= 27) {
			return (byte) ((id - 1) / 9 + 1);
		}
		if (id <= 81) {
			return (byte) ((id - 28) / 18 + 1);
		}
		return (byte) ((id - 82) / 3 + 1);
	}

	/**
	 * 装备栏 0..4
	 */
	public final byte getSlotIndex() {
		if (id <= 27 || id > 81) {
			return 0;
		}
		// Within a hero's block of 18, offsets 0..8 are armor (slot 1) and 9..17 are three
		// accessory kinds of three each. Offset 13 gives 2 + 4/3 = slot 3.
		int r = (id - 28) % 18;
		return (byte) (r < 9 ? 1 : 2 + (r - 9) / 3);
	}

	/**
	 * 所需等级；空为 0
	 */
	public final byte getLevel() {
		return id > 0 && id < levels.length ? levels[id] : 0;
	}

	public final String getName() {
		// Indexes the name table directly, so the id must be a valid index into it.
		return GameCanvas.itemNames[id];
	}

	public final int getNameColor() {
		return id > 81 ? db.nameColors[4] : db.nameColors[getRarity()];
	}

	public final int getOutlineColor() {
		return db.outlineColor;
	}

	/**
	 * /icon_item.png 中的格子
	 */
	public final int getIconIndex() {
		return id;
	}

	/**
	 * 稀有度 0..3 = 铭文条数
	 */
	public final int getRarity() {
		int n = 0;
		for (int k = 0; k < effects.length; k++) {
			if (effects[k].getRow() > 0) {
				n++;
			}
		}
		return n;
	}

	/**
	 * 价格，卖出为其四分之一
	 */
	public final int getPrice() {
		// Multiplies the tier price by the inscription count plus one, so a tier price of 100 with
		// two inscriptions costs 300. Artifacts are priced at db.artifactTier.
		return db.itemPrices[getTier(this)] * (getRarity() + 1);
	}

	public final int getEnhanceLevel() {
		return enhanceLevel;
	}

	public final void setEnhanceLevel(int level) {
		enhanceLevel = level;
	}

	public final int getEnhanceCost() {
		// Indexed by the current enhance level with no bounds check, as is the chance table below.
		return db.enhanceCosts[enhanceLevel];
	}

	/**
	 * 强化成功几率（百分比）
	 */
	public final int getEnhanceChance() {
		return db.enhanceChances[enhanceLevel];
	}

	/**
	 * 第 k 条铭文（0..2）
	 */
	public final GridCell getBonus(int k) {
		return effects[k];
	}

	/**
	 * 是否有铭文可看
	 */
	public final boolean hasDetails() {
		return getRarity() > 0;
	}

	/**
	 * 鉴定状态
	 */
	public final Flag getFlag() {
		return flag;
	}

	/**
	 * 装备增加的能力：每阶按装备栏加点
	 */
	public final Abilities getAbilities() {
		// An empty item returns all zeros. Otherwise each of the four stats is the slot's per-tier
		// bonus times the tier, so bonus 2 at tier 5 gives 10.
		Abilities a = new Abilities();
		if (id > 0) {
			for (int k = 0; k < 4; k++) {
				a.values[k] = db.slotAbilities[getSlotIndex()][k] * getTier(this);
			}
		}
		return a;
	}

	/**
	 * 装备增加的 6 项属性：威力计入装备栏的属性（前 4 项乘以 1000）。
	 * 威力 = 阶的威力乘以装备栏加成，加上种类 4、9 的铭文乘以强化等级的威力。
	 */
	public final int[] getAttributes() {
		int[] a = new int[6];
		if (id <= 0) {
			return a;
		}
		// Base power scales the tier's entry of enhanceLevels by the slot bonus plus 100. The same
		// table is indexed by tier here but by enhance level for the inscriptions below.
		int power = MathUtil.scale(db.slotPower[getSlotIndex()] + 100, 100, enhanceLevels[getTier(this)]);
		for (int k = 0; k < effects.length; k++) {
			if (effects[k].getRow() == 9 || effects[k].getRow() == 4) {
				// Only inscriptions of kind 4 or 9 add power; each scales its value by the entry
				// for the current enhance level.
				power += MathUtil.scale(effects[k].getValue(), 100, enhanceLevels[enhanceLevel]);
			}
		}
		// Only one of the six entries is set, chosen by the slot. Indices 0..3 take the power as
		// is, and indices 4 and 5 take it divided by 1000.
		int i = db.slotAttributes[getSlotIndex()];
		a[i] = i < 4 ? power : power / 1000;
		return a;
	}

	/**
	 * 三条铭文
	 */
	public static GridCell[] getAttributes(Item item) {
		// Returns the live cell array, so changing its cells changes the item.
		return item.effects;
	}

	/**
	 * 阶 1..9；空为 0
	 */
	public static int getTier(Item item) {
		return tierOf(item.id);
	}

	private static int tierOf(int id) {
		if (id <= 0) {
			return 0;
		}
		if (id > 81) {
			return db.artifactTier;
		}
		// Weapon tiers cycle 1..9 within each hero's nine. Armor offset r gives tier r+1, and
		// accessory offsets give (r-9)%3*3+1, which is only ever 1, 4 or 7: offset 13 gives
		// 4%3*3+1 = 4.
		if (id <= 27) {
			return (id - 1) % 9 + 1;
		}
		int r = (id - 28) % 18;
		return r < 9 ? r + 1 : (r - 9) % 3 * 3 + 1;
	}

	/**
	 * 随机铭文条数：magic 为 1..3，否则 0..2
	 */
	public static int randomType(boolean magic) {
		int r = MathUtil.random(100);
		int type = 1;
		// Advances until the roll falls below an entry of db.typeChances, so the entries act as
		// ascending cumulative thresholds.
		while (r >= db.typeChances[type - 1]) {
			type++;
		}
		// Non-magic items shift the count down by one, which allows zero inscriptions.
		return magic ? type : type - 1;
	}

	/**
	 * 随机目录装备 id：角色 hero 的随机装备栏，阶按等级，可能低一阶
	 */
	public static int randomKind(int level, int hero) {
		int step = 0;
		// Counts how many thresholds from db.itemLevels[2] upward the level has reached, up to 8,
		// so step is the tier minus one.
		while (step < 8 && db.itemLevels[step + 2] <= level) {
			step++;
		}
		// May drop one tier, but never below step 0.
		step = Math.max(0, step - MathUtil.random(2));
		// Slot 0 is the weapon, 1 the armor, and 2..4 the three accessory kinds; hero is
		// zero-based.
		int slot = MathUtil.random(5);
		switch (slot) {
		case 0:
			return hero * 9 + step + 1;
		case 1:
			return 28 + hero * 18 + step;
		default:
			// Step/3 picks among accessory tiers 1, 4 and 7. Hero 1, step 4 and slot 3 give
			// 28+18+9+3+1 = 59, which is tier 4.
			return 28 + hero * 18 + 9 + (slot - 2) * 3 + step / 3;
		}
	}

	/**
	 * 生成装备 kind，带 type 条随机铭文；等级越高品质越好
	 */
	public static Item create(int type, int kind, int level) {
		Item item = new Item(kind);
		for (int k = 0; k < type && k < item.effects.length; k++) {
			// The grade bound min(3, 1 + level/20) is 1 below level 20, 2 from level 20 and 3 from
			// level 40. The value starts at 0, and updateValue fills it in.
			item.effects[k].set(1 + MathUtil.random(15), MathUtil.random(Math.min(3, 1 + level / 20)), 0);
			item.effects[k].updateValue();
		}
		return item;
	}

	/**
	 * 按几率（db.dropRange 分之 chance）掉落当前角色的随机装备，否则 null
	 */
	public static Item randomDrop(int chance, int level) {
		// Drops only when the roll over db.dropRange is below chance.
		if (MathUtil.random(db.dropRange) >= chance) {
			return null;
		}
		// Drops carry 0..2 inscriptions and suit the current player's hero.
		return create(randomType(false), randomKind(level, CharacterStats.playerIndex), level);
	}

	/**
	 * 鉴定状态：是否已鉴定，及鉴定时的等级
	 */
	public static final class Flag {
		private boolean value;
		private int level;

		public final boolean getValue() {
			return value;
		}

		public final void setValue(boolean value) {
			this.value = value;
		}

		public final void setLevel(int level) {
			this.level = level;
		}
	}

	/**
	 * 力量、敏捷、体力、智力
	 */
	public static final class Abilities {
		private final int[] values = new int[4];
		private static final String[] NAMES = { "力", "敏", "体", "智" };

		public final int getStrength() {
			return values[0];
		}

		public final int getAgility() {
			return values[1];
		}

		public final int getVitality() {
			return values[2];
		}

		public final int getIntelligence() {
			return values[3];
		}

		/**
		 * Lists only positive stats, each followed by a space, as in "力+3 智+2 "; with none it
		 * returns an empty string.
		 */
		public final String getDisplayText() {
			StringBuffer sb = new StringBuffer();
			for (int k = 0; k < 4; k++) {
				if (values[k] > 0) {
					sb.append(NAMES[k]).append("+").append(values[k]).append(" ");
				}
			}
			return sb.toString();
		}
	}
}
