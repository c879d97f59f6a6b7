package com.oblelin.remoteforlg;

/** 
 * Automatically generated file. DO NOT MODIFY 
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.oblelin.remoteforlg";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "google_play";
    public static final int VERSION_CODE = 35;
    public static final String VERSION_NAME = "3.5";
}
