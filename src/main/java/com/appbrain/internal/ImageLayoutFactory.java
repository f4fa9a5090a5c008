/*
 * Builds the two view trees for a layout whose top row holds the action button and the close
 * button, and reports itself as a wide layout. createLayout stacks the logo, headline, body, icon,
 * subtitle, caption, badge and disclaimer in one centered column. createCompactLayout keeps the
 * same top part but puts the icon beside a text column with subtitle, caption and badge. Both
 * methods add the LayoutViews views directly, and an Android view can have only one parent, so one
 * LayoutViews set can fill only one of the two trees unless its views are detached first.
 */
package com.appbrain.internal;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import common.DensityUtil;

public class ImageLayoutFactory implements LayoutSpec.LayoutFactory {

    @Override
    public final ViewGroup createLayout(Context context, LayoutSpec.LayoutViews views) {
        final LinearLayout p = new LinearLayout(context);
        final int outerPadding = DensityUtil.dpToPx(8);
        p.setOrientation(LinearLayout.VERTICAL);
        p.setGravity(Gravity.CENTER_HORIZONTAL);
        // Only the top and bottom get the outer padding. The side inset comes from child margins
        // instead: 8 on the button row and 16 on the text views, so text sits further in than the
        // buttons.
        p.setPadding(0, outerPadding, 0, outerPadding);

        LinearLayout.LayoutParams lp;

        lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(
                outerPadding, 0, outerPadding, DensityUtil.dpToPx(16));
        // The button row is added first, so it sits at the top edge. Its 16 bottom margin
        // separates it from the logo.
        p.addView(createButtonRow(context, views), lp);

        lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = DensityUtil.dpToPx(42);
        p.addView(views.logo, lp);

        lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(DensityUtil.dpToPx(16), 0, DensityUtil.dpToPx(16), 0);
        p.addView(views.headline, lp);
        // With MATCH_PARENT width the headline spans the column, so its own gravity centers its
        // content, not the column's. Body, subtitle and caption below use the same pairing.
        views.headline.setGravity(Gravity.CENTER_HORIZONTAL);

        lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(DensityUtil.dpToPx(16), 0, DensityUtil.dpToPx(16), DensityUtil.dpToPx(16));
        p.addView(views.body, lp);
        views.body.setGravity(Gravity.CENTER_HORIZONTAL);

        lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = DensityUtil.dpToPx(16);
        // Unlike the other full-width children, the icon has no side margins, so it fills the
        // column's whole inner width and its height follows the content.
        p.addView(views.icon, lp);

        lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(DensityUtil.dpToPx(16), 0, DensityUtil.dpToPx(16), 0);
        p.addView(views.subtitle, lp);
        views.subtitle.setGravity(Gravity.CENTER_HORIZONTAL);

        lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(
                DensityUtil.dpToPx(16), 0, DensityUtil.dpToPx(16), DensityUtil.dpToPx(16));
        p.addView(views.caption, lp);
        views.caption.setGravity(Gravity.CENTER_HORIZONTAL);

        lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The badge is WRAP_CONTENT, so the column's CENTER_HORIZONTAL gravity centers it, as it
        // does the logo.
        p.addView(views.badge, lp);

        lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(DensityUtil.dpToPx(8), DensityUtil.dpToPx(16), DensityUtil.dpToPx(8), 0);
        p.addView(views.disclaimer, lp);
        views.disclaimer.setGravity(Gravity.CENTER_HORIZONTAL);

        return p;
    }

    /**
     * Puts the action button at the left and the close button at the right of one horizontal row.
     * Both public layout methods call it, so a change here reaches both trees.
     */
    private static ViewGroup createButtonRow(Context context, LayoutSpec.LayoutViews views) {
        final LinearLayout p = new LinearLayout(context);
        p.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams lp;

        lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        p.addView(views.actionButton, lp);

        // A 0 by 0 view with weight 1 takes all the width the two buttons leave and pushes the
        // close button to the right edge. In a 360 wide row with a 100 wide action button and a 48
        // wide close button, the spacer gets 212.
        lp = new LinearLayout.LayoutParams(0, 0);
        lp.weight = 1;
        p.addView(new View(context), lp);

        lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        p.addView(views.closeButton, lp);

        return p;
    }

    @Override
    public final boolean usesWideLayout() {
        return true;
    }

    @Override
    public final ViewGroup createCompactLayout(Context context, LayoutSpec.LayoutViews views) {
        final LinearLayout p = new LinearLayout(context);
        final int outerPadding = DensityUtil.dpToPx(8);
        p.setOrientation(LinearLayout.VERTICAL);
        // Padding here is on all four sides, so the button row needs no side margins of its own,
        // unlike in createLayout.
        p.setPadding(outerPadding, outerPadding, outerPadding, outerPadding);

        LinearLayout.LayoutParams lp;

        lp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        p.addView(createButtonRow(context, views), lp);

        lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = DensityUtil.dpToPx(26);
        // The container sets no gravity, so the logo is centered through its own layout params;
        // without this line it would sit at the left.
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        p.addView(views.logo, lp);

        lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(DensityUtil.dpToPx(16), 0, DensityUtil.dpToPx(16), 0);
        p.addView(views.headline, lp);
        views.headline.setGravity(Gravity.CENTER_HORIZONTAL);

        lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(DensityUtil.dpToPx(16), 0, DensityUtil.dpToPx(16), DensityUtil.dpToPx(16));
        p.addView(views.body, lp);
        views.body.setGravity(Gravity.CENTER_HORIZONTAL);

        LinearLayout.LayoutParams rowLp =
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);

        // The icon and the text column both have width 0 and weight 1. They split the width left
        // after the 8 dp margin evenly: in a 300 dp row, each gets 146 dp. The icon's height
        // follows its image.
        lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        lp.weight = 1;
        row.addView(views.icon, lp);

        LinearLayout.LayoutParams textLp =
                new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        textLp.leftMargin = DensityUtil.dpToPx(8);
        textLp.weight = 1;
        LinearLayout text = new LinearLayout(context);
        text.setOrientation(LinearLayout.VERTICAL);

        lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        text.addView(views.subtitle, lp);

        lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        text.addView(views.caption, lp);

        lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = DensityUtil.dpToPx(16);
        // Neither the badge nor the text column sets a gravity, so the badge aligns left, 16 below
        // the caption.
        text.addView(views.badge, lp);

        row.addView(text, textLp);

        p.addView(row, rowLp);

        lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = DensityUtil.dpToPx(8);
        p.addView(views.disclaimer, lp);
        views.disclaimer.setGravity(Gravity.CENTER_HORIZONTAL);

        return p;
    }

}
