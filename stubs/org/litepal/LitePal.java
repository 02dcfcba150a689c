// Stand-in for LitePal (not served): only the initialize that App.onCreate calls; no table is used.
package org.litepal;

import android.content.Context;

public final class LitePal {

    private static Context context;

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
