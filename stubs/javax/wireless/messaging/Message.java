/*
 * Compile-only stub of the WMA (JSR 120) interface javax.wireless.messaging.Message.
 * No WMA artifact is served on Maven Central, so the build carries this stand-in; a phone
 * with WMA supplies the real interface. SmsSender is its only user.
 */
package javax.wireless.messaging;

public interface Message {
}
