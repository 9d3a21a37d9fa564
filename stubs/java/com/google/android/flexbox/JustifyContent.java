package com.google.android.flexbox;

/**
 * Replacement (stubs/) for the flexbox library's justify constants: only FLEX_START, which the
 * app uses.
 */
public class JustifyContent {
    public static final int FLEX_START = 0;
}
