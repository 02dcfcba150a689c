// Stand-in for the ByteDance/Pangle ad SDK (an ad service, not rebuilt): interaction types.
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {
    public static final int INTERACTION_TYPE_BROWSER = 2;
    public static final int INTERACTION_TYPE_DOWNLOAD = 4;
}
