package unnamed;

import com.dalsalix.app.JMidlet;

/**
 * SMS dispatch dialog: displays a "sending..." message, fetches the destination
 * number and content from the SMS provider, then delegates the actual SMS dispatch to SmsSender.
 */
public final class SmsSendDialog extends MessageDialog implements ActionListener {
   
	/**
	 * The callback object notified after dispatch
	 */
	private ActionListener callback;
	/**
	 * The shop item index to purchase
	 */
	private int index;
	/**
	 * Whether SMS has already been dispatched
	 */
	private boolean sending = false;

	/**
	 * Creates an SMS dispatch dialog
	 */
	public SmsSendDialog(ActionListener callback,
			int index) {
		super("短信发送中...请稍等");
		this.index = index;
		this.callback = callback;
	}

	/**
	 * Triggers SMS dispatch when the state updates
	 */
	protected final void onStateUpdate(TickEvent node) {
		// onStateUpdate runs every tick, so the flag keeps the dispatch to a single run.
		if (!this.sending) {
			this.sending = true;
			this.dispatchSms();
		}
	}

	/**
	 * Dispatches the SMS message by building the content from the provider, then using SmsSender
	 */
	private void dispatchSms() {
		int index = this.index;
		SmsSendDialog self = this;
		BillingInfo provider = new BillingInfo(JMidlet.getInstance());
		int mode = BillingInfo.getMode();
		String[] numberAndContent = null;

		// Mode 1 fetches using the item's cost and mode 0 builds from the catalog step. Any other
		// mode leaves the result null and reports failure.
		if (mode == 1) {
			numberAndContent = provider.fetchNumber(
					PurchaseScreen.getLevels()[index],
					135);
		} else if (mode == 0) {
			byte widthStep = ProductInfo.widthSteps[self.index];
			numberAndContent = PurchaseScreen.buildSmsBody(
					provider, self.index, widthStep);
		}

		if (numberAndContent == null) {
			// Failure takes the same path as a text callback, so the dialog still removes itself.
			self.onActionText(null, "获得号码失败");
			return;
		}

		// Element [1] is passed before element [0].
		SmsSender.sendSms(numberAndContent[1], numberAndContent[0], self,
				false);
	}

	/**
	 * Forwards the success callback before removing itself from the layout
	 */
	public final void onAction(SmsSender sender) {
		// The callback is notified first, then the dialog detaches itself from its parent.
		this.callback.onAction(sender);
		getParent().remove((Entity) this);
	}

	/**
	 * Forwards the text callback before removing itself from the layout
	 */
	public final void onActionText(SmsSender sender, String text) {
		this.callback.onActionText(sender, text);
		getParent().remove((Entity) this);
	}

	public final void handleKey(KeyEvent event) {
	}
}
