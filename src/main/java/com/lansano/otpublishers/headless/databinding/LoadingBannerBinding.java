/*
 * Binding holder whose two constructors store different view types in the same two fields. One
 * keeps a SearchPageBinding with a CoordinatorLayout root, the other a ProgressBar with a TextView
 * root.
 */
package com.lansano.otpublishers.headless.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import binding.BindingRoot;

public final class LoadingBannerBinding implements BindingRoot {

    /**
     * Typed as Object because this field holds either a SearchPageBinding or a ProgressBar, so
     * readers must cast.
     */
    public final Object content;

    public final View rootView;

    public LoadingBannerBinding(SearchPageBinding view, CoordinatorLayout content) {
        this.content = view;
        this.rootView = content;
    }

    public LoadingBannerBinding(FrameLayout content, ProgressBar view, TextView rootView) {
        this.rootView = rootView;
        this.content = view;
    }

}
