package com.ralmerio.old.pib;

public final class BuildConfig {
    /** Whether the library is compiled in debug mode or not. */
    public final static boolean DEBUG = false;
}
