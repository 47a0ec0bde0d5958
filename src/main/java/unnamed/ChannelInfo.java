package unnamed;

import javax.microedition.midlet.MIDlet;

/**
 * The channel the build ships through: the MIDlet attribute Channel-Id (JAD and manifest). The
 * "more games" link passes it as its series.
 */
public final class ChannelInfo {

	private static String series = "0";

	/**
	 * Reads the attribute; without it the series stays "0".
	 */
	public ChannelInfo(MIDlet midlet) {
		String value = midlet.getAppProperty("Channel-Id");
		if (value != null && value.trim().length() > 0) {
			series = value.trim();
		}
	}

	public static String getSeries() {
		return series;
	}
}
