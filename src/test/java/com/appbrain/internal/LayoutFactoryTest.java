/*
 * Checks PlainLayoutFactory and ImageLayoutFactory by building each layout from fresh views and
 * inspecting the tree that comes back: child order, orientation, margins, padding, gravity and
 * weights. Pixel values are twice the dp sizes, and every view must end up under the returned
 * root.
 */
package com.appbrain.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Runs at xhdpi, where 1 dp is 2 px, so that the dp conversion shows in every size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class LayoutFactoryTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Each layout gets new views, since a view that already has a parent cannot be added again.
     */
    private LayoutSpec.LayoutViews views() {
        return new LayoutSpec.LayoutViews(new View(context), new TextView(context),
                new TextView(context), new View(context), new TextView(context),
                new TextView(context), new View(context), new TextView(context),
                new View(context), new View(context));
    }

    /** Checks that each of the ten views sits in the layout; a second addView would throw. */
    private static void assertAllPlaced(ViewGroup root, LayoutSpec.LayoutViews v) {
        for (View view : new View[] {v.logo, v.headline, v.body, v.icon, v.subtitle, v.caption,
                v.badge, v.disclaimer, v.actionButton, v.closeButton}) {
            View at = view;
            // A view outside the tree reaches a null parent, so the loop then fails with
            // NullPointerException rather than with an assertion message.
            while (at != root) {
                at = (View) at.getParent();
            }
        }
    }

    /**
     * The cast throws ClassCastException unless the view's parent is a LinearLayout, so every use
     * of it also checks that.
     */
    private static LinearLayout.LayoutParams params(View view) {
        return (LinearLayout.LayoutParams) view.getLayoutParams();
    }

    @Test
    public void plainLayoutsPlaceEveryViewInAColumn() {
        PlainLayoutFactory factory = new PlainLayoutFactory();
        assertFalse(factory.usesWideLayout());

        LayoutSpec.LayoutViews v = views();
        LinearLayout p = (LinearLayout) factory.createLayout(context, v);
        assertAllPlaced(p, v);
        assertEquals(LinearLayout.VERTICAL, p.getOrientation());
        // 16 px is 8 dp of padding, and the logo's 52 px bottom margin is 26 dp.
        assertEquals(16, p.getPaddingLeft());
        assertSame(v.closeButton, p.getChildAt(0));
        assertEquals(Gravity.RIGHT, params(v.closeButton).gravity);
        assertEquals(52, params(v.logo).bottomMargin);
        assertSame(v.icon, p.getChildAt(4));
        // 224 px makes the icon a 112 dp square.
        assertEquals(224, params(v.icon).width);
        assertEquals(224, params(v.icon).height);
        assertEquals(32, params(v.headline).leftMargin);
        // The mask drops the vertical gravity bits, which TextView keeps alongside the horizontal
        // ones.
        assertEquals(Gravity.CENTER_HORIZONTAL,
                v.headline.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertSame(v.disclaimer, p.getChildAt(9));

        v = views();
        p = (LinearLayout) factory.createCompactLayout(context, v);
        assertAllPlaced(p, v);
        LinearLayout iconColumn = (LinearLayout) v.icon.getParent();
        // The icon sits in a column that is the first child of the root's first child, with the
        // action button below it.
        assertSame(iconColumn, ((ViewGroup) p.getChildAt(0)).getChildAt(0));
        assertEquals(224, params(v.icon).width);
        assertSame(v.actionButton, iconColumn.getChildAt(1));
        assertEquals(32, params((View) v.body.getParent()).leftMargin);
        assertEquals(View.VISIBLE, v.headline.getVisibility());
        // Weight 1 lets the headline take the spare width of the row it shares with the close
        // button.
        assertEquals(1f, params(v.headline).weight, 0f);
        assertSame(v.headline.getParent(), v.closeButton.getParent());
        assertEquals(Gravity.CENTER_HORIZONTAL, params(v.logo).gravity);
        assertSame(v.disclaimer, p.getChildAt(2));
    }

    @Test
    public void imageLayoutsPutTheButtonsInARowAndTheIconAcross() {
        ImageLayoutFactory factory = new ImageLayoutFactory();
        assertTrue(factory.usesWideLayout());

        LayoutSpec.LayoutViews v = views();
        LinearLayout p = (LinearLayout) factory.createLayout(context, v);
        assertAllPlaced(p, v);
        // With no side padding, a MATCH_PARENT width and a zero left margin, the icon spans the
        // full width, as usesWideLayout reports.
        assertEquals(0, p.getPaddingLeft());
        assertEquals(16, p.getPaddingTop());
        LinearLayout buttons = (LinearLayout) p.getChildAt(0);
        assertEquals(LinearLayout.HORIZONTAL, buttons.getOrientation());
        assertSame(v.actionButton, buttons.getChildAt(0));
        // The weighted middle child fills the gap, keeping the action button at the start and the
        // close button at the end.
        assertEquals(1f, params(buttons.getChildAt(1)).weight, 0f);
        assertSame(v.closeButton, buttons.getChildAt(2));
        // 32 px is 16 dp, and the logo's 84 px bottom margin is 42 dp.
        assertEquals(32, params(buttons).bottomMargin);
        assertEquals(84, params(v.logo).bottomMargin);
        assertSame(p, v.icon.getParent());
        assertEquals(LayoutParams.MATCH_PARENT, params(v.icon).width);
        assertEquals(0, params(v.icon).leftMargin);
        // Because the root has no side padding, the disclaimer's 16 px margin gives it its own 8
        // dp inset.
        assertEquals(16, params(v.disclaimer).leftMargin);

        v = views();
        p = (LinearLayout) factory.createCompactLayout(context, v);
        assertAllPlaced(p, v);
        assertSame(v.actionButton, ((ViewGroup) p.getChildAt(0)).getChildAt(0));
        LinearLayout row = (LinearLayout) v.icon.getParent();
        assertSame(row, p.getChildAt(4));
        // Width 0 with weight 1 is the LinearLayout idiom for sharing the row's width by weight
        // instead of measuring the icon.
        assertEquals(0, params(v.icon).width);
        assertEquals(LayoutParams.WRAP_CONTENT, params(v.icon).height);
        assertEquals(1f, params(v.icon).weight, 0f);
        // 16 px is 8 dp, and the badge's 32 px top margin is 16 dp.
        assertEquals(16, params((View) v.subtitle.getParent()).leftMargin);
        assertEquals(32, params(v.badge).topMargin);
    }
}
