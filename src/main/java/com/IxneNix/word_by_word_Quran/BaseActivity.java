package com.IxneNix.word_by_word_Quran;

import android.app.Activity;

import com.IxneNix.word_by_word_Quran.storage.SqliteHelper;
import com.google.android.gms.ads.AdView;

/**
 * Base for the screens without the drawer. baseMethod() must run right after setContentView, so
 * that db is ready before the screen reads any data.
 */
public class BaseActivity extends Activity {

    protected SqliteHelper db;
    protected AdView adview;

    public void baseMethod() {
        db = new SqliteHelper(this);
    }

    // check that internet is available or not
    public boolean isNetworkAvailable() {
        return new ServiceHandler(this).isOnline();
    }
}
