/*
 * Robolectric tests of the launch screen. Each test builds SplashActivity, drives it through
 * network states, dialogs and lifecycle calls, and checks that it reaches SurahIndexActivity with
 * 114 surahs stored. The class extends AppRun and uses the server field and the follow, idleUntil
 * and openList helpers from it. goToSettings presses the network dialog's Settings button, and
 * network() reaches the ConnectivityManager whose shadow the tests switch. A test loses the
 * network by setting the active NetworkInfo to null and gets it back by restoring the saved one,
 * so it saves that value before clearing it.
 */
package com.IxneNix.word_by_word_Quran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.IxneNix.word_by_word_Quran.storage.SqliteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import replacement.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppRun {

    @Test
    public void firstLaunchLoadsTheIndexAndOpensTheList() {
        // setup() takes the activity through create, start and resume, so the first launch's work
        // begins here. The database and the adapter must then both hold 114 surahs, and row 0 must
        // show Al-Fatihah with a leading space.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        SurahIndexActivity list = AppRun.follow(splash, SurahIndexActivity.class);

        assertEquals(114, new SqliteHelper(list).getSurahInfoList().size());
        RecyclerView rows = list.findViewById(R.id.recyleView);
        assertEquals(114, rows.getAdapter().getItemCount());
        assertEquals(" Al-Fatihah", ((TextView) rows.getChildAt(0).findViewById(R.id.left_arabic_txt)).getText().toString());
    }

    // No network on the first launch, then Settings and back
    @Test
    public void offlineFirstLaunchLoadsAfterComingBackFromSettings() {
        // The live NetworkInfo is kept so it can be put back after the splash has seen no network.
        NetworkInfo online = network().getActiveNetworkInfo();
        shadowOf(network()).setActiveNetworkInfo(null);
        // With no active network, the splash must show the network dialog instead of loading, and
        // goToSettings expects that dialog.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        goToSettings(splash);
        shadowOf(network()).setActiveNetworkInfo(online);
        // This resume follows the pause in goToSettings, so it stands for the return from
        // Settings. With the network back, it must start the load that the offline launch skipped.
        splash.resume();
        AppRun.follow(splash.get(), SurahIndexActivity.class);
        assertEquals(114, new SqliteHelper(splash.get()).getSurahInfoList().size());
    }

    // A first load that fails, then Settings and back still offline, which asks again
    // (once: a later return from elsewhere does not), then Settings and back online: each retry
    // enqueues the call again
    @Test
    public void failedFirstLoadIsRetriedAfterComingBackFromSettings() throws Exception {
        // The port is kept so a server can later come back at the same address. Stopping the
        // server makes the first load fail.
        int port = server.port();
        server.stop();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // The failure shows up only after the main looper runs, so the test idles until some
        // dialog exists before it presses Settings.
        AppRun.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        goToSettings(splash);
        NetworkInfo online = network().getActiveNetworkInfo();
        shadowOf(network()).setActiveNetworkInfo(null);
        // Coming back from Settings while still offline must show the network dialog again.
        splash.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        // A pause and resume that did not go through Settings must not raise a new dialog.
        // assertSame checks that the latest dialog is still the one shown on the previous return.
        splash.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertSame(again, ShadowAlertDialog.getLatestAlertDialog());
        goToSettings(splash);
        shadowOf(network()).setActiveNetworkInfo(online);
        // A new server on the saved port lets the retried call succeed, which the 114 stored
        // surahs then confirm.
        server = new ReplacementServer(port);
        splash.resume();
        AppRun.follow(splash.get(), SurahIndexActivity.class);
        assertEquals(114, new SqliteHelper(splash.get()).getSurahInfoList().size());
    }

    /** Settings in the network dialog; the user stays there for 3 s. */
    private static void goToSettings(ActivityController<SplashActivity> splash) {
        // The latest dialog must carry the network_title. Its positive button must start an
        // ACTION_SETTINGS activity for result. The splash is then paused for 3 s of looper time,
        // and callers resume it to model the return.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(splash.get().getString(R.string.network_title), shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(splash.get()).getNextStartedActivityForResult().intent.getAction());
        splash.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void laterLaunchKeepsThePromotionThenOpensTheList() {
        // openList runs a first launch, so the launch built here is a later one. That launch must
        // leave the promotion's title, its image URL built from the server address, and its link
        // in MySingleTon.
        AppRun.openList();
        AppRun.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), SurahIndexActivity.class);
        MySingleTon promotion = MySingleTon.getInstance();
        assertEquals("Learn the Arabic alphabet", promotion.getTitle());
        assertEquals(server.url() + "images/promo.png", promotion.getImagespath());
        assertEquals("market://details?id=com.example.alphabet", promotion.getLink());

        // Offline on a later launch, the splash still opens the list, but only after a delay.
        // Nothing is started by 1900 ms, and the list is started by 2100 ms, so the delay lies
        // between the two.
        shadowOf(network()).setActiveNetworkInfo(null);
        SplashActivity offline = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(offline).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(SurahIndexActivity.class.getName(), shadowOf(offline).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fourthLaunchAsksForARating() {
        // adlimit in the private prefs file mypref is set to 3 before the next launch, and the
        // list that launch opens must show the Rate App dialog.
        SharedPreferences prefs = AppRun.openList().getSharedPreferences("mypref", Context.MODE_PRIVATE);
        prefs.edit().putInt("adlimit", 3).commit();
        SurahIndexActivity list = AppRun.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), SurahIndexActivity.class);

        // Worked values: the negative button resets adlimit to 0, and the neutral button sets it
        // to 5. With adlimit back at 4 and the dialog shown again, the positive button leaves it
        // at 5 and opens the store page for this package.
        rate(list, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, prefs.getInt("adlimit", -1));
        rate(list, DialogInterface.BUTTON_NEUTRAL);
        assertEquals(5, prefs.getInt("adlimit", -1));
        prefs.edit().putInt("adlimit", 4).commit();
        list.showRateDailog();
        rate(list, DialogInterface.BUTTON_POSITIVE);
        assertEquals(5, prefs.getInt("adlimit", -1));
        assertEquals("market://details?id=" + list.getPackageName(), shadowOf(list).getNextStartedActivity().getDataString());
    }

    /**
     * Presses one button of the latest Rate App dialog and idles the main looper. After the
     * negative button it shows the dialog again, so the next call has a dialog to press.
     */
    private static void rate(SurahIndexActivity list, int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate App", shadowOf(dialog).getTitle().toString());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        if (button == DialogInterface.BUTTON_NEGATIVE) {
            list.showRateDailog();
        }
    }

    /**
     * The shadow of this application-wide ConnectivityManager decides the active network that
     * every activity in the test sees.
     */
    private static ConnectivityManager network() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
