/*
 * Wraps one loaded platform ad object for display. The caller must call bindAd before show. bindAd
 * stores the slot and the caller's listener, runs the subclass's onBind, and by default signals
 * readiness; show then delegates to showAd. Platform events go through getListener, whose internal
 * listener forwards each one to the caller's listener. It also tracks the first show, the first
 * click and closing, and sends the matching event and status reports.
 */
package ad.presenter;

import android.app.Activity;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ad.listener.InteractionListener;
import ad.source.AdSource;
import com.gamesdk.core.report.EventReporter;
import com.gamesdk.core.util.StatusReporter;
import com.gamesdk.core.ad.model.AdRequest;
import com.gamesdk.core.ad.model.AdSlot;

public abstract class AdPresenter<T> {

	public T adObject;
	public AdRequest request;
	public AdSource source;
	public InteractionListener listener;
	public AdSlot slot;
	public boolean finished;
	public boolean bound;// 保证 show 之前需要先调用 bindAd
	public boolean clicked;
	public boolean closed;// 当前展示广告是否已经被关闭

	public AdPresenter(@NonNull T adObject, @NonNull AdRequest request, @NonNull AdSource source) {
		this.adObject = adObject;
		this.request = request;
		this.source = source;
	}

	@CallSuper
	public void bindAd(@NonNull Activity activity, @Nullable AdSlot slot,
								@Nullable InteractionListener listener) {
		bound = true;
		this.slot = slot;
		this.listener = listener;
		onBind(activity, slot, listener);
		if(shouldNotifyOnBind()) {
			// Goes through the internal listener, which forwards only when a caller listener was
			// given.
			getListener().onAdStatusChanged(true);
		}
	}

	@CallSuper
	public void onPrepare() {

	}

	public void reportEvent(byte adStatus) {
		EventReporter reporter = new EventReporter();
		reporter.report(getSlotId(), getPlacementId(), "", adStatus,
				getSourceName(), getSlotId(), getAdVersion(),
				getAdName());
	}

	public void reportStatus(int adStatus) {
		int slotLevel = getAdLevel();
		StatusReporter.report(getSlotName(), slotLevel, adStatus, getSourceType());
	}

	@MainThread
	public final void show(Activity activity) {
		// Throws if bindAd has never been called on this presenter.
		if (!bound) {
			throw new IllegalStateException("call bindAd(……) first");
		}
		showAd(activity);
	}

	public abstract void showAd(Activity activity);

	public abstract void onBind(@NonNull Activity activity, @Nullable AdSlot slot,
										   @Nullable InteractionListener listener);

	/**
	 * 由子类实现，返回一个广告view
	 */
	@Nullable
	public abstract View getAdView();

	public final String getSlotId() {
		return slot == null ? "" : slot.getSlotId();
	}

	public final String getSlotName() {
		return slot == null ? "" : slot.getSlotName();
	}

	public final int getAdLevel() {
		// The literal 00 is octal zero, returned when there is no request.
		return request == null ? 00 : request.getLevel();
	}

	public String getPlacementId() {
		return request == null ? "" : request.getAdId();
	}

	/**
	 * Returns the internal forwarding listener, never the caller's own.
	 */
	public InteractionListener getListener() {
		return internalListener;
	}

	public String getAdName() {
		return request == null ? "" : request.getPlatformName();
	}

	public String getAdVersion() {
		return request == null ? "" : request.getAdType();
	}

	public String getSourceName() {
		return request == null ? "" : request.getAppId();
	}

	/**
	 * 广告源类型
	 */
	public String getSourceType() {
		return source == null ? null : source.getSourceType();
	}

	public final void reportClick() {
		reportEvent((byte) 2);
	}

	public final void reportShow() {
		reportEvent((byte) 1);
	}

	public boolean shouldNotifyOnBind() {
		return true;
	}

	/**
	 * Created at construction, but it reads listener and the flags at call time. A listener set
	 * later by bindAd is therefore still used.
	 */
	public InteractionListener internalListener = new InteractionListener() {

		public void onAdReady() {
			if(listener != null) {
				listener.onAdReady();
			}
		}

		public void onAdShown() {
			// finished makes this one-shot: only the first show is forwarded and reported with
			// status 1, and later calls do nothing.
			if (finished) {
				return;
			}
			if(listener != null) {
				listener.onAdShown();
			}

			reportShow();
			reportStatus(1);

			finished = true;
		}

		public void onAdClicked() {

			// Every click reaches the caller's listener; only the reports below are limited to the
			// first click.
			if(listener != null) {
				listener.onAdClicked();
			}

			// 第一次点击时上报
			if(!clicked) {
				reportClick();
				reportStatus(2);
			}

			clicked = true;
		}

		public void onAdStatusChanged(boolean isReady) {
			if(listener != null) {
				listener.onAdStatusChanged(isReady);
			}
		}

		public void onAdClosed() {
			// Unlike shows, closing is not deduplicated: each call forwards the event and reports
			// status 3.
			closed = true;
			if(listener != null) {
				listener.onAdClosed();
			}

			reportStatus(3);
		}
	};
}
