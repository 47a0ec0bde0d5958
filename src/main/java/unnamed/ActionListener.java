/*
 * Callbacks that receive the calling SmsSender, one also with a string.
 */
package unnamed;

public interface ActionListener
{
    ///////////////////////////////////////////////////////////////////
    // 주기


    public void onAction(SmsSender caller);

    public void onActionText(SmsSender caller, String s);
}
