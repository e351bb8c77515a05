/*
 * Binds one toggle row. inflate inflates a layout resource without attaching it to the parent. It
 * passes the inflated view and six IDs in turn to ConsentMapUtil.findView, requires a non-null
 * result for each, and wraps those results with the inflated root. The first null result ends the
 * lookups, and the resource name of that ID goes into a NullPointerException.
 */
package com.lansano.otpublishers.headless.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import binding.BindingRoot;

import views.ConsentMapUtil;

public final class ToggleItemBinding implements BindingRoot {

    public final RelativeLayout container;

    public final RelativeLayout root;
    public final ImageView icon;
    public final SwitchCompat toggle;
    public final TextView title;
    public final View divider;
    public final TextView description;

    public ToggleItemBinding(RelativeLayout root, ImageView icon, SwitchCompat toggle, TextView title,
            View divider, TextView description, RelativeLayout container) {
        this.root = root;
        this.icon = icon;
        this.toggle = toggle;
        this.title = title;
        this.divider = divider;
        this.description = description;
        this.container = container;
    }

    public static ToggleItemBinding inflate(LayoutInflater layoutInflater, ViewGroup collection) {
        // With attachToRoot false, collection only supplies layout parameters, and the caller must
        // add the returned root itself.
        View view = layoutInflater.inflate(2131558560, collection, false);
        // missingId is moved to the next ID just before each lookup, so on failure it holds the ID
        // whose lookup returned null. Example: if the icon and toggle are found but the title is
        // not, it holds the third ID when the exception is thrown.
        int missingId = 2131362255;
        ImageView iconView = (ImageView)ConsentMapUtil.findView(view, 2131362255);
        if(iconView != null) {
            missingId = 2131362731;
            SwitchCompat toggleView = (SwitchCompat)ConsentMapUtil.findView(view, 2131362731);
            if(toggleView != null) {
                missingId = 2131362899;
                TextView titleView = (TextView)ConsentMapUtil.findView(view, 2131362899);
                if(titleView != null) {
                    missingId = 2131362915;
                    View dividerView = ConsentMapUtil.findView(view, 2131362915);
                    if(dividerView != null) {
                        missingId = 2131362925;
                        TextView descriptionView = (TextView)ConsentMapUtil.findView(view, 2131362925);
                        if(descriptionView != null) {
                            missingId = 2131362942;
                            RelativeLayout containerView = (RelativeLayout)ConsentMapUtil.findView(view, 2131362942);
                            if(containerView != null) {
                                // The inflated root is cast to RelativeLayout, so the layout's top
                                // element must be one or a ClassCastException is thrown here.
                                return new ToggleItemBinding((RelativeLayout)view, iconView, toggleView, titleView, dividerView, descriptionView, containerView);
                            }
                        }
                    }
                }
            }
        }

        // getResourceName throws Resources.NotFoundException for an unknown ID, and that exception
        // would then be thrown instead of the message below.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}
