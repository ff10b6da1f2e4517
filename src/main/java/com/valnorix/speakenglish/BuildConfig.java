package com.valnorix.speakenglish;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
