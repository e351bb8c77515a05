/*
 * Holds the nine views of a search page as final public fields, all set once in the constructor.
 * These are the back and close icons, a list, a title, a switch, a description, a footer, a search
 * view and a RelativeLayout container. Nothing is looked up or inflated here, so whoever builds it
 * must supply every view.
 */
package com.lansano.otpublishers.headless.databinding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import binding.BindingRoot;

public final class SearchPageBinding implements BindingRoot {

    public final RelativeLayout container;

    public final ImageView backIcon;
    public final ImageView closeIcon;
    public final RecyclerView list;
    public final TextView title;
    public final SwitchCompat toggle;
    public final TextView description;
    public final TextView footer;
    public final SearchView searchView;

    /**
     * Parameter order differs from field order: container comes seventh, between description and
     * footer, and callers must follow this order.
     */
    public SearchPageBinding(ImageView backIcon, ImageView closeIcon, RecyclerView list, TextView title,
            SwitchCompat toggle, TextView description, RelativeLayout container, TextView footer,
            SearchView searchView) {
        this.backIcon = backIcon;
        this.closeIcon = closeIcon;
        this.list = list;
        this.title = title;
        this.toggle = toggle;
        this.description = description;
        this.container = container;
        this.footer = footer;
        this.searchView = searchView;
    }

}
