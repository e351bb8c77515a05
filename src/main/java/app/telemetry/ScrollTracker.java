package app.telemetry;

import android.view.View;
import android.view.ViewTreeObserver;

import app.support.DispatchHandler;

public final class ScrollTracker extends ScrollerNode implements ViewTreeObserver.OnScrollChangedListener {
    public ScrollTracker(View targetView, DispatchHandler dispatchHandler) {
        super(targetView, dispatchHandler);
    }

    /**
     * Release and scroll changes both go through runOnView instead of touching the view here.
     */
    @Override
    public final void release() {
        BannerCallback bannerCallback = new BannerCallback(this, 3);
        runOnView(bannerCallback);
    }

    /**
     * Falls back to 0 when runOnView yields null, so callers always get a number.
     */
    @Override
    public final int getScrollX() {
        Integer num = (Integer) runOnView(ViewMapper.viewScrollX);
        return num != null ? num : 0;
    }

    @Override
    public final int getScrollY() {
        Integer num = (Integer) runOnView(ViewMapper.viewScrollY);
        return num != null ? num : 0;
    }

    @Override
    public final void onScrollChanged() {
        BannerCallback bannerCallback = new BannerCallback(this, 0);
        runOnView(bannerCallback);
    }
}
