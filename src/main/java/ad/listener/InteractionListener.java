/*
 * Callbacks for a bound ad's readiness, display, clicks and closing.
 */
package ad.listener;

public interface InteractionListener {
	void onAdReady();
	
	void onAdStatusChanged(boolean isReady);
	
	void onAdShown();
	
	void onAdClicked();

	void onAdClosed();
}
