package com.garvavel.bowsandarrowsgame;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
