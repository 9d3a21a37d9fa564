/*
 * Loads typefaces from font file paths and caches them in a static map keyed by path, so each file
 * is read once per process; lookups and loads are serialized by locking the map.
 */
package com.IxneNix.word_by_word_Quran.storage;

import android.graphics.Typeface;
import android.util.Log;

import java.util.Hashtable;

public class MTextFont {
    private static final String TAG = "Typefaces";

    private static final Hashtable<String, Typeface> cache = new Hashtable<>();

    public static Typeface get(String FilePath) {
        synchronized (cache) {
            if (!cache.containsKey(FilePath)) {
                try {
                    Typeface t = Typeface.createFromFile(FilePath);
                    cache.put(FilePath, t);
                } catch (Exception e) {
                    Log.e(TAG, "Could not get typeface '" + FilePath
                            + "' because " + e.getMessage());
                    // A failed load is not cached, so the next call with the same path tries the
                    // file again; callers must handle null.
                    return null;
                }
            }

            return cache.get(FilePath);
        }
    }
}
