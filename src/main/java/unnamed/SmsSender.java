package unnamed;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * 发送一条短信：通过 WMA 的 sms:// 连接发送文本短信，结果交给监听者。
 * 成功调用 onAction，失败调用 onActionText 并附上错误。
 */
public final class SmsSender implements Runnable {

	private String number;
	private String content;
	private ActionListener listener;

	private SmsSender(String number, String content, ActionListener listener) {
		this.number = number;
		this.content = content;
		this.listener = listener;
	}

	/**
	 * 发送短信。blocking 为 false 时在新线程中发送，不占用游戏循环。
	 */
	public static void sendSms(String number, String content, ActionListener listener, boolean blocking) {
		SmsSender sender = new SmsSender(number, content, listener);
		if (blocking) {
			sender.run();
		} else {
			new Thread(sender).start();
		}
	}

	public final String getNumber() {
		return number;
	}

	public final String getContent() {
		return content;
	}

	public final void run() {
		String error = null;
		MessageConnection conn = null;
		// Any Throwable, including a missing messaging API, becomes an error string instead of
		// propagating.
		try {
			conn = (MessageConnection) Connector.open("sms://" + number);
			TextMessage message = (TextMessage) conn.newMessage(MessageConnection.TEXT_MESSAGE);
			message.setPayloadText(content);
			conn.send(message);
		} catch (Throwable e) {
			// No sms: connection (or no WMA at all) means the purchase is not paid.
			error = e.toString();
		}
		// Errors from closing the connection are ignored and do not change the reported outcome.
		if (conn != null) {
			try {
				conn.close();
			} catch (Exception e) {
			}
		}
		if (error == null) {
			listener.onAction(this);
		} else {
			listener.onActionText(this, error);
		}
	}
}
