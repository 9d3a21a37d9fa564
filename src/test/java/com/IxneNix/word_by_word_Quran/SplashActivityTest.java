package com.IxneNix.word_by_word_Quran;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.IxneNix.word_by_word_Quran.storage.SqliteHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import replacement.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    ReplacementServer server;

    @Before
    public void start() throws Exception {
        server = new ReplacementServer();
        AppRun.pointAt(server);
    }

    @After
    public void stop() {
        server.stop();
    }

    // job 1
    @Test
    public void firstLaunchLoadsTheIndexAndOpensTheList() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        SurahIndexActivity list = AppRun.follow(splash, SurahIndexActivity.class);

        assertEquals(114, new SqliteHelper(list).getPromotedAppsData().size());
        RecyclerView rows = list.findViewById(R.id.recyleView);
        assertEquals(114, rows.getAdapter().getItemCount());
        assertEquals(" Al-Fatihah", ((TextView) rows.getChildAt(0).findViewById(R.id.left_arabic_txt)).getText().toString());
    }
}
