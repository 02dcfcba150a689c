// Stand-in for the ByteDance/Pangle ad SDK (an ad service, not rebuilt): a dislike reason, with its second options.
package com.bytedance.sdk.openadsdk;

import java.util.Arrays;
import java.util.List;

public final class FilterWord {

    private final String name;
    private final List<FilterWord> options;

    FilterWord(String name, FilterWord... options) {
        this.name = name;
        this.options = Arrays.asList(options);
    }

    public String getName() {
        return name;
    }

    public List<FilterWord> getOptions() {
        return options;
    }

    public boolean hasSecondOptions() {
        return !options.isEmpty();
    }
}
