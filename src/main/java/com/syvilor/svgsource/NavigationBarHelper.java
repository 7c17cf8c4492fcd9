/*
 * Adds the height of the system navigation bar to a view's margin or padding, so the content
 * clears the bar. Both public methods first call hasNavigationBar. They then read the orientation
 * and the bar height from platform resources, and change the view only in portrait or landscape.
 * In landscape they do nothing while the activity is in multi-window mode on API 24 and later.
 */
package com.syvilor.svgsource;

import static android.content.res.Configuration.ORIENTATION_LANDSCAPE;
import static android.content.res.Configuration.ORIENTATION_PORTRAIT;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

public class NavigationBarHelper {

    /**
     * The view's layout params must be MarginLayoutParams, or the cast throws ClassCastException.
     * The height is added to the existing margin, so a second call adds it again: with a 48px bar,
     * a margin of 16 becomes 64 and then 112.
     */
    public static void applyNavigationBarMargin(Activity activity, View view) {
        Resources resources = activity.getResources();
        if (!hasNavigationBar(resources)) return;

        int orientation = resources.getConfiguration().orientation;
        int navigationBarHeight = getNavigationBarHeight(resources);
        switch (orientation) {
            case ORIENTATION_PORTRAIT:
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                params.bottomMargin += navigationBarHeight;
                view.requestLayout();
                break;
            case ORIENTATION_LANDSCAPE:
                // The SDK check comes first, so isInMultiWindowMode, which was added in API 24, is
                // never called on older releases.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || !activity.isInMultiWindowMode()) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                    marginLayoutParams.bottomMargin += navigationBarHeight;
                    view.requestLayout();
                }
                break;
        }
    }

    public static void applyNavigationBarPadding(Activity activity, View view) {
        Resources resources = activity.getResources();
        if (!hasNavigationBar(resources)) return;

        int orientation = resources.getConfiguration().orientation;
        int navigationBarHeight = getNavigationBarHeight(resources);
        switch (orientation) {
            case ORIENTATION_PORTRAIT:
                // Portrait adds the height to the bottom padding and keeps the other three sides
                // as they were.
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom() + navigationBarHeight);
                break;
            case ORIENTATION_LANDSCAPE:
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || !activity.isInMultiWindowMode()) {
                    // Landscape adds the height to the right padding instead of the bottom.
                    view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight() + navigationBarHeight, view.getPaddingBottom());
                }
                break;
        }
    }

    private static int getNavigationBarHeight(Resources resources) {
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimen, which gives a height of 0.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    private static boolean hasNavigationBar(Resources resources) {
        // Builds whose fingerprint starts with "generic" count as having a bar, and the config is
        // not checked.
        if (Build.FINGERPRINT.startsWith("generic")) return true;

        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        // Otherwise the platform bool decides, and a missing resource means there is no bar.
        return id > 0 && resources.getBoolean(id);
    }
}
