/*
 * Robolectric tests of the surah list screen. They check row contents and the speaker icon that
 * follows the audio on the device, and the favourites popup with its remove and open actions. They
 * also check the order in which back closes the drawer, then the popup, and then toggles the exit
 * panel. favourites sets up stored favourites, text and image read views in a row, and settle
 * moves the drawer's animation a frame at a time by calling computeScroll.
 */
package com.IxneNix.word_by_word_Quran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.IxneNix.word_by_word_Quran.models.SurahInfo;
import com.IxneNix.word_by_word_Quran.networks.ZipDownloader;
import com.IxneNix.word_by_word_Quran.storage.SqliteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;

@RunWith(RobolectricTestRunner.class)
public class SurahListTest extends AppRun {

    @Test
    public void rowsShowTheSurahAndWhetherItsAudioIsOnTheDevice() throws Exception {
        SurahIndexActivity list = AppRun.openList();
        RecyclerView rows = list.findViewById(R.id.recyleView);
        View first = rows.getChildAt(0);
        // Row 0 must show number 1, the name with a leading space, 7 ayahs, the surah_1 image, and
        // speaker_off, because no audio is stored yet.
        assertEquals("1", text(first, R.id.ayath_text));
        assertEquals(" Al-Fatihah", text(first, R.id.left_arabic_txt));
        assertEquals("7", text(first, R.id.totalayahtext));
        assertEquals(R.drawable.surah_1, image(first, R.id.right_arabic_image));
        assertEquals(R.drawable.speaker_off, image(first, R.id.audio_img));

        // Twenty-nine empty .wav files under Audiodata/1 must be enough to turn row 0's icon on
        // after a pause and a resume, while row 1 stays off. The file contents therefore play no
        // part in the icon.
        File audio = new File(new ZipDownloader(list).getpath_storage() + "Audiodata/1");
        audio.mkdirs();
        for (int i = 0; i < 29; i++) {
            new File(audio, i + ".wav").createNewFile();
        }
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(list);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);
        // The icons are read only after the pause, the resume and 100 ms of main-looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(R.drawable.speaker_on, image(rows.getChildAt(0), R.id.audio_img));
        assertEquals(R.drawable.speaker_off, image(rows.getChildAt(1), R.id.audio_img));
    }

    @Test
    public void favouritesPopupListsOpensAndRemovesVerses() {
        SurahIndexActivity list = AppRun.openList();
        // With no favourites, fav_List must show a toast instead of the popup.
        list.fav_List(null);
        assertEquals("Favourite list is empty", ShadowToast.getTextOfLatestToast());

        favourites(list);
        list.fav_List(null);
        ListView favs = list.findViewById(R.id.bookmarkListview);
        // Two favourites give two rows, each numbered and named by surah and verse.
        assertEquals(2, favs.getAdapter().getCount());
        View row = favs.getAdapter().getView(0, null, favs);
        assertEquals("1. Surah Al-Fatihah - Verse 1", text(row, R.id.bookmarkSurahName));
        assertEquals("2. Surah Al-Baqarah - Verse 1", text(favs.getAdapter().getView(1, null, favs), R.id.bookmarkSurahName));

        // Deleting row 0 asks to Remove Favourite. Confirming leaves one favourite, and tapping
        // the row that remains (surah 2, verse 1) must open the reader with "fav".
        row.findViewById(R.id.del_bookmark).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Remove Favourite", shadowOf(confirm).getTitle().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, new SqliteHelper(list).getAllFav().size());

        favs.getAdapter().getView(0, null, favs).findViewById(R.id.row_click).performClick();
        AppRun.assertOpensReader(list, "2", "fav", "0");
    }

    @Test
    public void backClosesTheDrawerThenThePopupThenTogglesTheExitPanel() {
        SurahIndexActivity list = AppRun.openList();
        DrawerLayout drawer = list.findViewById(R.id.drawer_layout);
        // The drawer is opened without animation. Back must close it, which shows only after
        // settle has run the closing animation.
        drawer.openDrawer(GravityCompat.START, false);
        list.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        favourites(list);
        list.fav_List(null);
        ViewGroup popup = list.findViewById(R.id.inflater_popup);
        // With the popup open, back must empty the inflater_popup container within 800 ms.
        list.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertEquals(0, popup.getChildCount());

        // With nothing else open, back toggles the exit panel. It shows, hides, shows and is
        // closed by cancel, then shows again. There, more must open the publisher's store search,
        // and exit must finish the activity.
        View exit = list.findViewById(R.id.backpress_linear);
        list.onBackPressed();
        assertEquals(View.VISIBLE, exit.getVisibility());
        list.onBackPressed();
        assertEquals(View.GONE, exit.getVisibility());
        list.onBackPressed();
        list.findViewById(R.id.cancel_btn).performClick();
        assertEquals(View.GONE, exit.getVisibility());
        list.onBackPressed();
        list.findViewById(R.id.more_btn).performClick();
        assertEquals("market://search?q=pub:\"Example Publisher\"", shadowOf(list).getNextStartedActivity().getDataString());
        list.findViewById(R.id.exit_btn).performClick();
        assertTrue(list.isFinishing());
    }

    /** Makes ayah 1 of surahs 1 and 2 favourites. */
    static void favourites(SurahIndexActivity list) {
        SqliteHelper db = new SqliteHelper(list);
        List<SurahInfo> surahs = db.getSurahInfoList();
        for (int i = 0; i < 2; i++) {
            // Each of the first two surahs is put on the device before its ayah 1 is marked as a
            // favourite.
            AppRun.putOnDevice(list, surahs.get(i));
            db.markFavUnfav(surahs.get(i).getSId(), "1");
        }
    }

    /** Lets the drawer's animation run, a frame at a time. */
    static void settle(DrawerLayout drawer) {
        // Sixty frames of 16 ms cover about one second of animation.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Returns the resource id that the image view's drawable was created from, as recorded by
     * Robolectric's shadow.
     */
    static int image(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
