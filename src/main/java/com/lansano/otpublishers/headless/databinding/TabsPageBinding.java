/*
 * Holds the twelve views of a tabbed page as final public fields, all set once in the constructor.
 * They include a header and a container, a tab strip, a list, a search view, a button, several
 * text and image views, and a divider typed as a plain View.
 */
package com.lansano.otpublishers.headless.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import binding.BindingRoot;

public final class TabsPageBinding implements BindingRoot {

    public final RelativeLayout header;

    public final RelativeLayout container;

    public final View divider;
    public final TextView title;
    public final SwitchCompat toggle;
    public final ImageView logo;
    public final ImageView icon;
    public final RecyclerView list;
    public final SearchView searchView;
    public final TabLayout tabs;
    public final TextView footer;
    public final Button button;

    /**
     * Header is the fifth parameter and container the eleventh. Both are RelativeLayout, so
     * swapping them at a call site still compiles and only shows up as the wrong view at runtime.
     * The same holds for the title and footer TextViews and the logo and icon ImageViews.
     */
    public TabsPageBinding(TextView title, SwitchCompat toggle, ImageView logo, ImageView icon,
            RelativeLayout header, RecyclerView list, SearchView searchView, TabLayout tabs,
            TextView footer, Button button, RelativeLayout container, View divider) {
        this.title = title;
        this.toggle = toggle;
        this.logo = logo;
        this.icon = icon;
        this.header = header;
        this.list = list;
        this.searchView = searchView;
        this.tabs = tabs;
        this.footer = footer;
        this.button = button;
        this.container = container;
        this.divider = divider;
    }

}
