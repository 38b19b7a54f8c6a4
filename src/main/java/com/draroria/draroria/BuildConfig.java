package com.draroria.draroria;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
