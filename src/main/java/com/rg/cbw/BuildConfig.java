package com.rg.cbw;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
