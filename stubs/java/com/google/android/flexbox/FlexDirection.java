package com.google.android.flexbox;

/**
 * Replacement (stubs/) for the flexbox library's direction constants: only the row direction that
 * the app uses.
 */
public class FlexDirection {
    public static final int ROW = 0;
}
