/*
 * Compile-only stub of the WMA (JSR 120) interface javax.wireless.messaging.MessageConnection,
 * holding only the members SmsSender calls. No WMA artifact is served on Maven Central; a phone
 * with WMA supplies the real one behind Connector.open("sms://...").
 */
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

public interface MessageConnection extends Connection {

	String TEXT_MESSAGE = "text";

	Message newMessage(String type);

	void send(Message msg) throws IOException;
}
