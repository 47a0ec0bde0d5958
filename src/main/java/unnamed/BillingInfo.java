/*
 * Stand-in for the billing number server, which is not rebuilt: it always builds the SMS text
 * locally (mode 0), and asking it for a number fails.
 */
package unnamed;

import com.dalsalix.app.JMidlet;

/**
 * 计费信息：短信内容里的各个字段和服务号码。服务号码与各商品的数据见 ProductInfo。
 * 没有计费服务器，所以只用本地拼出短信的方式(模式 0)。
 */
public final class BillingInfo {

	private static String version = "1.0";

	public BillingInfo(JMidlet midlet) {
		new ChannelInfo(midlet);
		if (midlet.getAppProperty("MIDlet-Version") != null) {
			version = midlet.getAppProperty("MIDlet-Version");
		}
	}

	/**
	 * 0 = 本地拼出短信内容，1 = 向服务器取号码
	 */
	public static int getMode() {
		return 0;
	}

	/**
	 * 向服务器取 {内容, 号码}。没有服务器，返回 null 即取号失败。
	 */
	public final String[] fetchNumber(int cost, int timeout) {
		return null;
	}

	/**
	 * 服务 service 的 {指令前缀, 目标号码}
	 */
	public static String[] getServiceCodes(int service) {
		return ProductInfo.serviceCodes[service];
	}

	public static String getUserId() {
		return "0";
	}

	public static String getDeviceId() {
		return "0";
	}

	/**
	 * 渠道号，与"更多游戏"链接的 series 相同
	 */
	public static String getChannelId() {
		return ChannelInfo.getSeries();
	}

	public static String getVersion() {
		return version;
	}

	public static String getTimestamp() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}
}
