package com.talmevia.craftingtable;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
