package com.lormebex.promoter.util;

import android.content.Context;

/**
 * Finds resources by name in the package that hosts the screen, so the promoter code needs no R
 * class of its own.
 */
public final class ResourceLookup {
    private ResourceLookup() {
    }

    public static int getId(Context context, String name) {
        return lookup(context, name, "id");
    }

    public static int getColor(Context context, String name) {
        return lookup(context, name, "color");
    }

    public static int getDrawable(Context context, String name) {
        return lookup(context, name, "drawable");
    }

    private static int lookup(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
