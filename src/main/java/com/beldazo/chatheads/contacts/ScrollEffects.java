package com.beldazo.chatheads.contacts;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.beldazo.chatheads.R;
import com.beldazo.chatheads.ThemeUtils;

import java.lang.reflect.Field;

/**
 * Reflection helpers for styling scroll bars and edge glows.
 */
public class ScrollEffects {
    /**
     * Replaces the vertical scroll bar thumb of the given View with a tinted drawable.
     * @param scrollBarHost The View in which to change the scroll bar.
     */
    public static void tintScrollBar(View scrollBarHost) {
        try {
            // The scroll bar drawables are private fields, reachable only via reflection.
            Field scrollCacheFld = View.class.getDeclaredField("mScrollCache");
            scrollCacheFld.setAccessible(true);
            // The cache may be null; the next getClass() then throws, and the exception is caught
            // below.
            Object scrollCache = scrollCacheFld.get(scrollBarHost);
            Field scrollBarFld = scrollCache.getClass().getDeclaredField("scrollBar");
            scrollBarFld.setAccessible(true);
            Object scrollBar = scrollBarFld.get(scrollCache);
            Field verticalThumb = scrollBar.getClass().getDeclaredField("mVerticalThumb");
            Field horizontalThumb = scrollBar.getClass().getDeclaredField("mHorizontalThumb");
            verticalThumb.setAccessible(true);
            horizontalThumb.setAccessible(true);
            Drawable drawable = scrollBarHost.getResources().getDrawable(R.drawable.scroll_thumb);
            drawable.setColorFilter(ThemeUtils.getColorFilter(scrollBarHost.getContext()));
            verticalThumb.set(scrollBar, drawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes the top and bottom edge glow of an AbsListView or ScrollView transparent.
     * Other views are not supported.
     * @param scrollBarHost The View where to clear the edge glow.
     */
    public static void clearEdgeGlow(View scrollBarHost) {
        try {
            String scrollType;
            Class scrollClass;
            // Both branches use the same field names. The declaring class is chosen because
            // getDeclaredField does not search superclasses.
            if (scrollBarHost instanceof AbsListView) {
                scrollClass = AbsListView.class;
                scrollType = "mEdgeGlow";
            } else if (scrollBarHost instanceof ScrollView) {
                scrollClass = ScrollView.class;
                scrollType = "mEdgeGlow";
            } else {
                // Caught below, so an unsupported view only logs a stack trace.
                throw new RuntimeException("Unsupported class!!");
            }
            Field topEdgeGlowFld = scrollClass.getDeclaredField(scrollType+"Top");
            topEdgeGlowFld.setAccessible(true);
            // A null glow object makes the next line throw, and then neither top nor bottom is
            // changed.
            Object topEdgeGlow = topEdgeGlowFld.get(scrollBarHost);
            Class topEdgeGlowCls = topEdgeGlow.getClass();
            Field topEdgeGlowEdgeFld = topEdgeGlowCls.getDeclaredField("mEdge");
            topEdgeGlowEdgeFld.setAccessible(true);
            // Both the edge and the glow drawables are replaced, so neither part is drawn visibly.
            topEdgeGlowEdgeFld.set(topEdgeGlow,new ColorDrawable(Color.TRANSPARENT));

            Field topEdgeGlowGlowFld = topEdgeGlowCls.getDeclaredField("mGlow");
            topEdgeGlowGlowFld.setAccessible(true);
            topEdgeGlowGlowFld.set(topEdgeGlow,new ColorDrawable(Color.TRANSPARENT));

            // Bottom
            Field bottomEdgeGlowFld = scrollClass.getDeclaredField(scrollType+"Bottom");
            bottomEdgeGlowFld.setAccessible(true);
            Object bottomEdgeGlow = bottomEdgeGlowFld.get(scrollBarHost);
            Class bottomEdgeGlowCls = bottomEdgeGlow.getClass();
            Field bottomEdgeGlowEdgeFld = bottomEdgeGlowCls.getDeclaredField("mEdge");
            bottomEdgeGlowEdgeFld.setAccessible(true);
            bottomEdgeGlowEdgeFld.set(bottomEdgeGlow,new ColorDrawable(Color.TRANSPARENT));
            Field bottomEdgeGlowGlowFld = bottomEdgeGlowCls.getDeclaredField("mGlow");
            bottomEdgeGlowGlowFld.setAccessible(true);
            bottomEdgeGlowGlowFld.set(bottomEdgeGlow,new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
