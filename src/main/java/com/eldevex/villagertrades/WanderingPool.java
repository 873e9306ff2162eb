package com.eldevex.villagertrades;

/**
 * The wandering trader offer list a trade is added to: the generic list or the rare list.
 */
public enum WanderingPool {
    GENERIC,
    RARE;

    public static WanderingPool byName(String name) {
        // The match ignores case. Any other value, including typos, yields GENERIC.
        return "rare".equalsIgnoreCase(name) ? RARE : GENERIC;
    }
}
