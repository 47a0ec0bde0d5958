/*
 * Compile-only stub of the WMA (JSR 120) interface javax.wireless.messaging.TextMessage,
 * holding only the member SmsSender calls. No WMA artifact is served on Maven Central.
 */
package javax.wireless.messaging;

public interface TextMessage extends Message {

	void setPayloadText(String data);
}
