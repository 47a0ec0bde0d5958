/*
 * Stand-in for the billing service's product data, which is not rebuilt: the product texts and a
 * placeholder service number.
 */
package unnamed;

/**
 * 短信购买的商品资料，按商品编号(PurchaseScreen 的 type，0..11)排列：说明、选项、服务编号，
 * 以及服务的短信指令与号码。没有计费服务，号码只是占位。1、3、7 号没有入口。
 */
public final class ProductInfo {

	private static final String PAY = "|通过发送短信购买(不含通信费)。";

	public static final String[] descriptions = {
		"开启另外两名角色，选择角色时可以使用他们。" + PAY,
		"该项目未开放。",
		"购买选中的神器，购买后放入背包。" + PAY,
		"该项目未开放。",
		"战斗中获得的经验和金钱加倍。" + PAY,
		"角色等级上限由25级提升到99级。" + PAY,
		"把选中的装备直接强化到最高等级。" + PAY,
		"该项目未开放。",
		"敌人掉落物品的几率加倍。" + PAY,
		"清空当前角色的技能等级，按角色等级返还技能点数。" + PAY,
		"开启世界地图上后面的章节。" + PAY,
		"医疗包由3个升级为6个。" + PAY,
	};

	/**
	 * 选项 0 是购买，最后一项是返回
	 */
	public static final String[][] options = {
		{"开启全部角色", "返回"},
		{"未开放", "返回"},
		{"购买神器", "返回"},
		{"未开放", "返回"},
		{"开启双倍经验及金钱", "返回"},
		{"开启99级等级上限", "暂不开启"},
		{"究极强化", "返回"},
		{"未开放", "返回"},
		{"开启双倍掉宝率", "返回"},
		{"重置技能点数", "返回"},
		{"开启后续章节", "返回"},
		{"升级医疗包", "返回"},
	};

	/**
	 * 不开启99级等级上限时的提示
	 */
	public static final String[] promptData = {
		"没有开启99级等级上限，角色最高只能升到25级。|可以在城镇的商城中开启。",
	};

	/**
	 * 各商品使用的服务(serviceCodes 的下标)
	 */
	public static final byte[] widthSteps = new byte[12];

	/**
	 * 服务的 {短信指令, 目标号码}
	 */
	public static final String[][] serviceCodes = {
		{"ACT", "00000000"},
	};
}
