/*
 * Declares the spec with one boolean setting, enabled, true by default; with it set false, the
 * tests expect vanilla offers untouched.
 */
package com.eldevex.villagertrades;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class VillagerTradesConfig {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.BooleanValue ENABLED = BUILDER.define("enabled", true);

    public static final ModConfigSpec SPEC = BUILDER.build();

    private VillagerTradesConfig() {
    }
}
