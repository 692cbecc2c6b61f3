package com.landera.skating.iceskating;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
