/*
 * Defines what passes between the ad's views and a layout builder: a LayoutFactory receives a
 * LayoutViews bundle and returns a root ViewGroup that holds each of those views, in either a full
 * or a compact arrangement.
 */
package com.appbrain.internal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * What an ad layout is made of: the factory that arranges it and the views it arranges.
 */
public final class LayoutSpec {
    private LayoutSpec() {
    }

    /**
     * Both create methods add the given views to new parents, and a View can have only one parent,
     * so each call needs its own LayoutViews.
     */
    public interface LayoutFactory {
        ViewGroup createLayout(Context context, LayoutViews views);

        /**
         * Whether the full layout stretches the icon across the width.
         */
        boolean usesWideLayout();

        ViewGroup createCompactLayout(Context context, LayoutViews views);
    }

    /**
     * The ad's views. A factory adds each of them to its layout once.
     */
    public static final class LayoutViews {
        public final View logo;
        public final TextView headline;
        public final TextView body;
        public final View icon;
        public final TextView subtitle;
        public final TextView caption;
        public final View badge;
        public final TextView disclaimer;
        public final View actionButton;
        public final View closeButton;

        /**
         * References are stored as given, with no null checks; several parameters share a type, so
         * swapping two of them still compiles and puts those views in the wrong places.
         */
        public LayoutViews(View logo, TextView headline, TextView body, View icon,
                TextView subtitle, TextView caption, View badge, TextView disclaimer,
                View actionButton, View closeButton) {
            this.logo = logo;
            this.headline = headline;
            this.body = body;
            this.icon = icon;
            this.subtitle = subtitle;
            this.caption = caption;
            this.badge = badge;
            this.disclaimer = disclaimer;
            this.actionButton = actionButton;
            this.closeButton = closeButton;
        }
    }
}
