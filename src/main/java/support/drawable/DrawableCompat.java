/*
 * Static helpers that pass layout direction, auto-mirroring, hotspot, tint and color-filter calls
 * straight to the given Drawable, with no version checks of their own. wrapDrawable returns its
 * argument unchanged. unwrap returns the inner drawable only when the argument is a
 * WrappedDrawable, and otherwise returns the argument itself.
 */
package support.drawable;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.WrappedDrawable;

/**
 * Abstract and made only of static members, so it is used through the class and never
 * instantiated.
 */
public abstract class DrawableCompat {
    public static boolean setLayoutDirection(Drawable drawable, int layoutDirection) {
        return drawable.setLayoutDirection(layoutDirection);
    }

    public static int getLayoutDirection(Drawable drawable) {
        return drawable.getLayoutDirection();
    }

    public static void setAutoMirrored(Drawable drawable, boolean mirrored) {
        drawable.setAutoMirrored(mirrored);
    }

    public static boolean isAutoMirrored(Drawable drawable) {
        return drawable.isAutoMirrored();
    }

    public static void setHotspot(Drawable drawable, float x, float y) {
        drawable.setHotspot(x, y);
    }

    public static void setHotspotBounds(Drawable drawable, int left, int top, int right, int bottom) {
        drawable.setHotspotBounds(left, top, right, bottom);
    }

    public static void setTint(Drawable drawable, int tint) {
        drawable.setTint(tint);
    }

    public static void setTintList(Drawable drawable, ColorStateList tint) {
        drawable.setTintList(tint);
    }

    public static void setTintMode(Drawable drawable, PorterDuff.Mode tintMode) {
        drawable.setTintMode(tintMode);
    }

    public static void clearColorFilter(Drawable drawable) {
        drawable.clearColorFilter();
    }

    // 无需包装，原样返回
    public static Drawable wrapDrawable(Drawable drawable) {
        return drawable;
    }

    public static Drawable unwrap(Drawable drawable) {
        // Unwraps a single level only, so a wrapped drawable inside a WrappedDrawable comes back
        // still wrapped. A null argument fails the instanceof test and is returned as null.
        return drawable instanceof WrappedDrawable ? ((WrappedDrawable) drawable).getWrappedDrawable() : drawable;
    }
}
