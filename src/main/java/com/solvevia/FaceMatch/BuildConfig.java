package com.solvevia.FaceMatch;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
