/*
 * An InteractionListener that ignores every callback, for callers that need a listener but no
 * reactions.
 */
package ad.listener;

public class NoopInteractionListener implements InteractionListener {

	@Override
	public void onAdReady() {

	}

	@Override
	public void onAdStatusChanged(boolean isReady) {

	}

	@Override
	public void onAdShown() {

	}

	@Override
	public void onAdClicked() {

	}

	@Override
	public void onAdClosed() {

	}
}
