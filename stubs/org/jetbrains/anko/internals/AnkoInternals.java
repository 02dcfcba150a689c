// Stand-in for Anko's internalStartActivity (Anko is not served): starts the activity, each pair an extra.
package org.jetbrains.anko.internals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import java.io.Serializable;

import kotlin.Pair;

public final class AnkoInternals {

    public static void internalStartActivity(Context context, Class<? extends Activity> activity, Pair<String, ?>[] params) {
        Intent intent = new Intent(context, activity);
        for (Pair<String, ?> param : params) {
            Object value = param.getSecond();
            if (value instanceof Parcelable) {
                intent.putExtra(param.getFirst(), (Parcelable) value);
            } else {
                // A value that is neither Parcelable nor Serializable throws ClassCastException
                // here, while Anko throws AnkoException for unsupported types.
                intent.putExtra(param.getFirst(), (Serializable) value);
            }
        }
        context.startActivity(intent);
    }
}
