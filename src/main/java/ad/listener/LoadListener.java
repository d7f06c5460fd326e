/*
 * Receives either the presenters a loader fetched or a platform error code and message.
 */
package ad.listener;

import java.util.List;

import ad.presenter.AdPresenter;

public interface LoadListener {
	void onLoaded(List<AdPresenter<?>> fetched);
	
	void onError(String platformMessageId, int errorCode, String errorMsg);
}
