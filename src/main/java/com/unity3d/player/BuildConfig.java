package com.unity3d.player;

public final class BuildConfig {
    // A release build, so ANR reports are sent.
    public static final boolean DEBUG = false;
}
