// Stand-in for the ByteDance/Pangle ad SDK (an ad service, not rebuilt): the personalised-ads prompt (none is given here).
package com.bytedance.sdk.openadsdk;

public final class PersonalizationPrompt {
}
