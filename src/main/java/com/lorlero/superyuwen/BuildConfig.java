package com.lorlero.superyuwen;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
