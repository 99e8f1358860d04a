/*
 * Resolves resources from "R.type.name" strings through the context's own package.
 */
package com.torlavio.sdk.utils;

import android.content.Context;

public class ResourceHelper {

    /**
     * @param name 形如 R.layout.xxx
     */
    public static int getIdentifier(Context context, String name) {
        // "R.layout.main" splits into parts[1] "layout" and parts[2] "main"; fewer than three
        // parts throws.
        String[] parts = name.split("\\.");
        return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
    }

    /**
     * An unknown name resolves to 0, and getString then throws Resources.NotFoundException.
     */
    public static String getString(Context context, String name) {
        return context.getString(getIdentifier(context, name));
    }

}
