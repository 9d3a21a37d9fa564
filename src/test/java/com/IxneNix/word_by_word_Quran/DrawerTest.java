/*
 * The list screen's drawer menu is driven through performIdentifierAction, and each item's effect
 * is checked. The font-size dialog's rows are checked, along with the word size the reader then
 * uses. The resume item is tried in three cases: nothing saved, a saved place that is not
 * downloaded, and a saved place that is on the device. The sharing and link items must send their
 * intents, and each must close the drawer.
 */
package com.IxneNix.word_by_word_Quran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.widget.ListView;
import android.widget.TextView;

import com.IxneNix.word_by_word_Quran.storage.SqliteHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class DrawerTest extends AppRun {
    SurahIndexActivity list;
    NavigationView drawerMenu;

    /**
     * Every test starts on the list screen that openList reaches through the splash, against the
     * replacement server.
     */
    @Before
    public void open() throws Exception {
        list = AppRun.openList();
        drawerMenu = list.findViewById(R.id.naviga);
    }

    @Test
    public void fontSizeDialogSetsTheReadersWordSize() {
        drawerMenu.getMenu().performIdentifierAction(R.id.fontsize, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView sizes = dialog.findViewById(R.id.fontsizedialog_listview);
        assertEquals(11, sizes.getAdapter().getCount());
        assertEquals("46", SurahListTest.text(sizes.getAdapter().getView(10, null, sizes), R.id.fontsize_dialog_sizeText));
        // The rows alternate background colours: row 2 has the even-row colour and row 3 is white.
        assertEquals(list.getColor(R.color.ayattxt_bg_light_even), background(sizes, 2));
        assertEquals(list.getColor(R.color.white_color), background(sizes, 3));

        // Choosing row 7 must close the dialog. The test then expects the reader's words at 40 sp.
        shadowOf(sizes).performItemClick(7);
        assertFalse(dialog.isShowing());
        // The surah at list index 1 is put on the device first, so tapping row 1 opens the reader
        // directly instead of offering a download.
        AppRun.putOnDevice(list, new SqliteHelper(list).getSurahInfoList().get(1));
        AppRun.tap((RecyclerView) list.findViewById(R.id.recyleView), 1, false);
        AyathListActivity reader = AppRun.follow(list, AyathListActivity.class);
        TextView word = ((RecyclerView) reader.findViewById(R.id.recyleView)).getChildAt(0).findViewById(R.id.ayath_text);
        // getTextSize is in pixels, so 40 sp is converted with the reader's display metrics and
        // compared within 0.01.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 40, reader.getResources().getDisplayMetrics()), word.getTextSize(), 0.01);
    }

    private static int background(ListView sizes, int row) {
        // This only works when the row's mainlayout background is a ColorDrawable; any other
        // drawable throws ClassCastException.
        return ((ColorDrawable) sizes.getAdapter().getView(row, null, sizes).findViewById(R.id.mainlayout).getBackground()).getColor();
    }

    @Test
    public void resumeOpensTheSavedPlaceOrTellsWhyNot() {
        // With nothing saved under "mypref", resume only shows a toast.
        drawerMenu.getMenu().performIdentifierAction(R.id.resume, 0);
        assertEquals("No Resume Play point available", ShadowToast.getTextOfLatestToast());

        // Surah number 3 is list index 2, and its data is not on the device yet, so an alert names
        // the surah instead. commit writes synchronously, so the next action sees the saved
        // values.
        list.getSharedPreferences("mypref", Context.MODE_PRIVATE).edit().putInt("surahno", 3).putInt("ayathno", 0).commit();
        drawerMenu.getMenu().performIdentifierAction(R.id.resume, 0);
        AlertDialog missing = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Resume Listening", shadowOf(missing).getTitle().toString());
        assertTrue(shadowOf(missing).getMessage().toString().startsWith("Data for Surah Aal-E-Imran not available"));

        // Once index 2 is on the device, resume opens the reader at surah "3", marked "fav", at
        // position "0" from ayathno 0.
        AppRun.putOnDevice(list, new SqliteHelper(list).getSurahInfoList().get(2));
        drawerMenu.getMenu().performIdentifierAction(R.id.resume, 0);
        AppRun.assertOpensReader(list, "3", "fav", "0");
    }

    @Test
    public void shareRateFacebookMoreAppsAndAboutSendTheirIntentsAndCloseTheDrawer() {
        String store = "market://details?id=" + list.getPackageName();
        // Each pair is a menu item and the data its VIEW intent must carry. null marks the share
        // item, which is sent wrapped in a chooser.
        Object[][] items = {
                {R.id.rate_app, store},
                {R.id.fblike, "https://www.facebook.com/samplestudio"},
                {R.id.moreapp, "market://search?q=pub:\"SampleStudio\""},
                {R.id.about, "http://www.sample-studio.example"},
                {R.id.shareapp, null}};
        DrawerLayout drawer = list.findViewById(R.id.drawer_layout);
        for (Object[] item : items) {
            // The drawer is opened without animation before each item, so its closing afterwards
            // is the item's doing.
            drawer.openDrawer(GravityCompat.START, false);
            drawerMenu.getMenu().performIdentifierAction((Integer) item[0], 0);
            Intent sent = shadowOf(list).getNextStartedActivity();
            if (item[1] != null) {
                assertEquals(Intent.ACTION_VIEW, sent.getAction());
                assertEquals(item[1], sent.getDataString());
            } else {
                assertEquals(Intent.ACTION_CHOOSER, sent.getAction());
                Intent share = sent.getParcelableExtra(Intent.EXTRA_INTENT);
                // The shared text must hold the web form of the store address, built here by
                // swapping the scheme prefix.
                assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(store.replace("market://", "https://play.google.com/store/apps/")));
            }
            SurahListTest.settle(drawer);
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        }

        // checkActivities(true) makes startActivity throw when nothing resolves the intent. Rating
        // must still close the drawer, so that failure may not escape the menu handler.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no app opens store links
        drawer.openDrawer(GravityCompat.START, false);
        drawerMenu.getMenu().performIdentifierAction(R.id.rate_app, 0);
        SurahListTest.settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }
}
