// Stand-in for the ByteDance/Pangle ad SDK (an ad service, not rebuilt): the reasons an express ad can be disliked for.
package com.bytedance.sdk.openadsdk;

import java.util.List;

public final class DislikeInfo {

    private final List<FilterWord> filterWords;

    DislikeInfo(List<FilterWord> filterWords) {
        this.filterWords = filterWords;
    }

    public List<FilterWord> getFilterWords() {
        return filterWords;
    }

    public PersonalizationPrompt getPersonalizationPrompt() {
        return null;
    }
}
