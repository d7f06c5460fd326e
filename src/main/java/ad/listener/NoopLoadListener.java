/*
 * A LoadListener whose success and error callbacks both do nothing, for callers that need no
 * result handling.
 */
package ad.listener;

import java.util.List;

import ad.presenter.AdPresenter;

public class NoopLoadListener implements LoadListener {

	@Override
	public void onLoaded(List<AdPresenter<?>> fetched) {

	}

	@Override
	public void onError(String platformMessageId, int errorCode, String errorMsg) {

	}
}
