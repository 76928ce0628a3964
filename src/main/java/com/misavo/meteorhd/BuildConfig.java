package com.misavo.meteorhd;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
