package org.microemu.cldc.sms;

import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

/**
 * Test-only sms: connection. MicroEmulator looks up org.microemu.cldc.&lt;protocol&gt;.Connection;
 * with accept false it answers as the emulator does without one, with true the send succeeds.
 * It keeps the sending thread and the message so that tests can wait for the send and read it.
 */
public class Connection implements ConnectionImplementation, MessageConnection {

	public static boolean accept;
	public static Thread sender;
	public static String address;
	public static String text;

	public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) throws IOException {
		sender = Thread.currentThread();
		address = name;
		if (!accept) {
			throw new ConnectionNotFoundException("no sms connection");
		}
		return new Connection();
	}

	public Message newMessage(String type) {
		return new TextMessage() {
			public void setPayloadText(String data) {
				text = data;
			}
		};
	}

	public void send(Message msg) {
	}

	public void close() {
	}

	/**
	 * Waits until a send has been tried and its callback has run.
	 */
	public static void await() throws InterruptedException {
		for (int i = 0; i < 200 && sender == null; i++) {
			Thread.sleep(10);
		}
		if (sender != null) {
			sender.join(2000);
		}
	}

	public static void reset(boolean accepting) {
		accept = accepting;
		sender = null;
		address = null;
		text = null;
	}
}
