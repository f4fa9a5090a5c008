/*
 * Builds the two view trees for a layout that reports itself as not wide. createLayout stacks
 * every view in one centered column, with the close button alone at the top right and the action
 * button low, above the badge. createCompactLayout puts a fixed-size icon with the action button
 * under it on the left. On the right is a text column whose first row pairs the headline with the
 * close button, and the logo and disclaimer follow below. The LayoutViews views are added directly
 * and a view can have only one parent, so each set can belong to only one tree at a time.
 */
package com.appbrain.internal;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import common.DensityUtil;

public class PlainLayoutFactory implements LayoutSpec.LayoutFactory {

    @Override
    public final ViewGroup createLayout(Context context, LayoutSpec.LayoutViews views) {
        final LinearLayout p = new LinearLayout(context);
        final int outerPadding = DensityUtil.dpToPx(8);
        p.setOrientation(LinearLayout.VERTICAL);
        p.setGravity(Gravity.CENTER_HORIZONTAL);
        p.setPadding(outerPadding, outerPadding, outerPadding, outerPadding);

        LinearLayout.LayoutParams lp;
        lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The child's own gravity overrides the column's CENTER_HORIZONTAL, so the close button
        // alone sits at the right while the rest stay centered.
        lp.gravity = Gravity.RIGHT;
        p.addView(views.closeButton, lp);

        lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = DensityUtil.dpToPx(26);
        p.addView(views.logo, lp);

        lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(DensityUtil.dpToPx(16), 0, DensityUtil.dpToPx(16), 0);
        p.addView(views.headline, lp);
        views.headline.setGravity(Gravity.CENTER_HORIZONTAL);

        lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(DensityUtil.dpToPx(16), 0, DensityUtil.dpToPx(16), DensityUtil.dpToPx(16));
        p.addView(views.body, lp);
        views.body.setGravity(Gravity.CENTER_HORIZONTAL);

        // The icon is a fixed 112 square here, not stretched to the column width, so the column's
        // gravity centers it.
        lp = new LinearLayout.LayoutParams(
                DensityUtil.dpToPx(112), DensityUtil.dpToPx(112));
        lp.bottomMargin = DensityUtil.dpToPx(16);
        p.addView(views.icon, lp);

        lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(DensityUtil.dpToPx(16), 0, DensityUtil.dpToPx(16), 0);
        p.addView(views.subtitle, lp);
        views.subtitle.setGravity(Gravity.CENTER_HORIZONTAL);

        lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(DensityUtil.dpToPx(16), 0, DensityUtil.dpToPx(16), DensityUtil.dpToPx(8));
        p.addView(views.caption, lp);
        views.caption.setGravity(Gravity.CENTER_HORIZONTAL);

        lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = DensityUtil.dpToPx(16);
        // The action button is WRAP_CONTENT and centered by the column. Its 16 bottom margin
        // separates it from the badge.
        p.addView(views.actionButton, lp);

        lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        p.addView(views.badge, lp);

        lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = DensityUtil.dpToPx(16);
        p.addView(views.disclaimer, lp);
        views.disclaimer.setGravity(Gravity.CENTER_HORIZONTAL);

        return p;
    }

    @Override
    public final boolean usesWideLayout() {
        return false;
    }

    @Override
    public final ViewGroup createCompactLayout(Context context, LayoutSpec.LayoutViews views) {
        final LinearLayout p = new LinearLayout(context);
        final int outerPadding = DensityUtil.dpToPx(8);
        p.setOrientation(LinearLayout.VERTICAL);
        p.setPadding(outerPadding, outerPadding, outerPadding, outerPadding);

        LinearLayout.LayoutParams lp;

        LinearLayout.LayoutParams rowLp =
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);

        // This column is as wide as its widest child: at least the 112 icon, or more if the action
        // button is wider.
        LinearLayout.LayoutParams imgLp =
                new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LinearLayout img = new LinearLayout(context);
        img.setOrientation(LinearLayout.VERTICAL);
        lp = new LinearLayout.LayoutParams(
                DensityUtil.dpToPx(112), DensityUtil.dpToPx(112));
        lp.bottomMargin = DensityUtil.dpToPx(8);
        img.addView(views.icon, lp);
        lp = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centers the action button under the icon within that column's width.
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        img.addView(views.actionButton, lp);
        row.addView(img, imgLp);

        LinearLayout.LayoutParams textLp =
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // MATCH_PARENT in a horizontal row takes the width left after the icon column and this
        // margin. A 344 wide row with a 112 wide icon column leaves 216 for the text.
        textLp.leftMargin = DensityUtil.dpToPx(16);
        LinearLayout text = new LinearLayout(context);
        text.setOrientation(LinearLayout.VERTICAL);

        LinearLayout headrow = new LinearLayout(context);
        LinearLayout.LayoutParams headrowLp =
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        headrow.setOrientation(LinearLayout.HORIZONTAL);
        // Width 0 with weight 1 gives the headline the whole head row except the close button. In
        // a 216 row with a 48 wide close button, the headline gets 168.
        lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        lp.weight = 1;
        headrow.addView(views.headline, lp);
        // The headline shows beside the close button, which stays right-aligned; the body starts
        // below that row.
        views.headline.setVisibility(View.VISIBLE);
        lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        headrow.addView(views.closeButton, lp);
        text.addView(headrow, headrowLp);

        lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = DensityUtil.dpToPx(16);
        // This method sets no gravity on the body, subtitle, caption or badge, unlike
        // createLayout.
        text.addView(views.body, lp);

        lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        text.addView(views.subtitle, lp);

        lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = DensityUtil.dpToPx(16);
        text.addView(views.caption, lp);

        lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        text.addView(views.badge, lp);

        row.addView(text, textLp);

        p.addView(row, rowLp);

        lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = DensityUtil.dpToPx(26);
        // The logo moves below the icon row here. It is centered through its own params because
        // the container has no gravity.
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        p.addView(views.logo, lp);

        lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // This method makes no gravity call on the disclaimer, unlike createLayout.
        lp.topMargin = DensityUtil.dpToPx(8);
        p.addView(views.disclaimer, lp);

        return p;
    }
}
