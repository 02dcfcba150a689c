// Stand-in for the ByteDance/Pangle ad SDK (an ad service, not rebuilt): the list a custom dislike dialog shows, a ListView.
package com.bytedance.sdk.openadsdk.dislike;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class TTDislikeListView extends ListView {

    public TTDislikeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
