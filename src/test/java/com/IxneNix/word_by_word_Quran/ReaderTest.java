/*
 * The word-by-word reader runs on surah 1 as the app receives it from the replacement server: the
 * list row is tapped, the download confirmed and the reader followed. Robolectric's media player
 * gets a file-descriptor transform that names each played file by matching its bytes against the
 * served zip. This way played records which served audio file reached the player, and in what
 * order. Every source lasts 200 ms. The tests then press the reader's buttons and use its dialogs
 * and preferences, and check the words and their highlight, playback, favourites, jumps and the
 * promotion panel.
 */
package com.IxneNix.word_by_word_Quran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.IxneNix.word_by_word_Quran.storage.MTextFont;
import com.IxneNix.word_by_word_Quran.storage.SqliteHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;


@RunWith(RobolectricTestRunner.class)
public class ReaderTest extends AppRun {
    SurahIndexActivity list;
    AyathListActivity reader;
    /** the served audio of surah 1, and the names of the files the player was given, in order */
    Map<String, byte[]> served;
    /**
     * Tests clear this list before the stretch of playback they measure.
     */
    List<String> played = new ArrayList<>();

    /**
     * Each test starts in the reader for surah 1, downloaded through the list. served holds the
     * zip the server sent, unzipped for comparison.
     */
    @Before
    public void open() throws Exception {
        list = AppRun.openList();
        reader = download(0);
        served = SurahDownloadTest.unzip(new URL(server.url() + "admin/e_teacher_quran/audio/1.zip"));
        // the device's decoder: it reads the file it is given
        DataSource.setFileDescriptorTransform((fd, offset) -> {
            // A file holding anything but a served entry's exact bytes, such as the encrypted copy
            // UnzipUtil stores, is recorded as "not served".
            try {
                byte[] bytes = new FileInputStream(fd).readAllBytes();
                String name = served.entrySet().stream().filter(e -> Arrays.equals(e.getValue(), bytes))
                        .map(Map.Entry::getKey).findFirst().orElse("not served");
                played.add(name);
                return name;
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
        // MediaInfo(200, 0) makes every source last 200 ms with no preparation delay, so looper
        // time maps directly onto files played.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
    }

    /** Taps the surah on the list, downloads it and follows the app to the reader. */
    private AyathListActivity download(int position) {
        // The permission is granted first so the download can write its files.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppRun.tap((RecyclerView) list.findViewById(R.id.recyleView), position, false);
        // The download dialog's positive button starts the download.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return AppRun.follow(list, AyathListActivity.class);
    }

    @Test
    public void readerShowsTheAyahsWordsInTheirFonts() {
        assertEquals(R.drawable.surah_1, shadowOf(((ImageView) reader.findViewById(R.id.surahtitle_name)).getDrawable()).getCreatedFromResId());
        assertEquals("Ayah: 1/7", text(R.id.Versetext));
        RecyclerView words = reader.findViewById(R.id.recyleView);
        assertEquals(4, words.getChildCount());
        // The words run right to left: the first word sits to the right of the second.
        assertTrue("read from the right", words.getChildAt(0).getLeft() > words.getChildAt(1).getLeft());
        TextView first = words.getChildAt(0).findViewById(R.id.ayath_text);
        assertEquals("   بسم", first.getText().toString());
        assertNotNull(first.getTypeface());
        // assertSame requires MTextFont to return the same cached Typeface for page file p001.ttf
        // from surah 1's font folder, not a new one.
        assertSame(MTextFont.get(reader.getFontFilePath(1) + "p001.ttf"), first.getTypeface());
        // The current word, index 0, is shown in the highlight green and the next word in black.
        assertEquals(reader.getColor(R.color.highlight_greencolor), first.getCurrentTextColor());
        assertEquals(reader.getColor(R.color.black), ((TextView) words.getChildAt(1).findViewById(R.id.ayath_text)).getCurrentTextColor());

        reader.finish();
        // After this reader finishes, list position 113 is downloaded, and its reader opens
        // showing "Ayah: 0/6".
        assertEquals("Ayah: 0/6", ((TextView) download(113).findViewById(R.id.Versetext)).getText().toString());
    }

    @Test
    public void nextAndPreviousCrossAyahsAndDimAtTheEnds() {
        // An alpha of 122 marks a dimmed button, and prev starts dimmed at the first word of ayah
        // 1.
        assertEquals(122, reader.btn_prev.getBackground().getAlpha());
        // Next moves one word at a time. Starting at word 0 of ayah 1's four words, three presses
        // reach word 3 and the fourth crosses to ayah 2 at word 0.
        for (int i = 0; i < 4; i++) {
            reader.nextCLick(reader.btn_next);
        }
        assertEquals("Ayah: 2/7", text(R.id.Versetext));
        assertEquals(0, reader.order_adapter.selected_pos);
        assertEquals(255, reader.btn_prev.getBackground().getAlpha());
        // Prev from word 0 crosses back to ayah 1's last word, index 3.
        reader.prevCLick(reader.btn_prev);
        assertEquals("Ayah: 1/7", text(R.id.Versetext));
        assertEquals(3, reader.order_adapter.selected_pos);
        // Thirty presses overshoot: the reader stops at ayah 7's word 8, with next dimmed and
        // unclickable.
        for (int i = 0; i < 30; i++) {
            reader.nextCLick(reader.btn_next);
        }
        assertEquals("Ayah: 7/7", text(R.id.Versetext));
        assertEquals(8, reader.order_adapter.selected_pos);
        assertEquals(122, reader.btn_next.getBackground().getAlpha());
        assertFalse(reader.btn_next.isClickable());
    }

    @Test
    public void playsPausesRepeatsAndGoesOnWordByWord() {
        // Play hands the first word's file to the player; the next presses pause and resume the
        // same player.
        reader.play_click(reader.player_button);
        assertEquals(Arrays.asList("1_1.wav"), played);
        assertTrue(reader.meidaPlayer.isPlaying());
        reader.play_click(reader.player_button);
        assertFalse(reader.meidaPlayer.isPlaying());
        reader.play_click(reader.player_button);
        assertTrue(reader.meidaPlayer.isPlaying());

        // Tapping word index 2 jumps playback to it, so 1_3.wav plays.
        AppRun.tap((RecyclerView) reader.findViewById(R.id.recyleView), 2, false);
        assertEquals("1_3.wav", played.get(played.size() - 1));
        // Six presses cycle the repeat count through 1, 2, 3, 5, 0 and back to 1, which is saved
        // as the string "repeat".
        String[] steps = {"1", "2", "3", "5", "0", "1"};
        for (String step : steps) {
            reader.repeat_status.performClick();
            assertEquals(step, text(R.id.repeat_status));
        }
        assertEquals("1", prefs().getString("repeat", null));
        played.clear();
        // 1100 ms at 200 ms per file covers five plays. With repeat "1", the expected order plays
        // 1_4 and 2_1 twice each and crosses from ayah 1 into ayah 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(Arrays.asList("1_3.wav", "1_4.wav", "1_4.wav", "2_1.wav", "2_1.wav"), played);
        assertEquals(1, prefs().getInt("surahno", -1));
        assertEquals(1, prefs().getInt("ayathno", -1));
        assertEquals(0, prefs().getInt("currword", -1));

        promote();
        // Four presses from "1" go to 2, 3, 5 and then 0.
        for (int i = 0; i < 4; i++) {
            reader.repeat_status.performClick();
        }
        goTo("7");
        // From word 0 of ayah 7, seven presses reach word 7, so 2000 ms of playback runs through
        // the ayah's last file, 7_9.wav. The player then stops and the promotion panel shows.
        for (int i = 0; i < 7; i++) {
            reader.nextCLick(reader.btn_next);
        }
        played.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(Arrays.asList("7_9.wav"), played.subList(played.size() - 1, played.size()));
        assertFalse(reader.meidaPlayer.isPlaying());
        assertEquals(View.VISIBLE, reader.adviewlayout.getVisibility());
    }

    @Test
    public void heartTogglesTheFavouriteAndTheDialogOpensOrRemovesOne() {
        // The first press adds ayah 1 and switches the button to the unfav drawable; the second
        // press removes it and switches back.
        reader.Fav_Click(reader.btn_fav);
        assertEquals("Verse Added in Favourite List", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.unfav_btn_sates, shadowOf(reader.btn_fav.getBackground()).getCreatedFromResId());
        reader.Fav_Click(reader.btn_fav);
        assertEquals("Verse Removed from Favourite List", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.fav_btn_states, shadowOf(reader.btn_fav.getBackground()).getCreatedFromResId());

        // Ayah 1 and ayah 3 are marked, so the dialog lists two rows.
        reader.Fav_Click(reader.btn_fav);
        goTo("3");
        reader.Fav_Click(reader.btn_fav);
        reader.fav_List(null);
        ListView favs = ShadowDialog.getLatestDialog().findViewById(R.id.bookmarkListview);
        assertEquals(2, favs.getAdapter().getCount());
        // Row 0's delete button asks for confirmation. After the positive button and an idle, one
        // favourite remains in the database.
        favs.getAdapter().getView(0, null, favs).findViewById(R.id.del_bookmark).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, new SqliteHelper(reader).getAllFav().size());

        reader.play_click(reader.player_button);
        MediaPlayer player = reader.meidaPlayer;
        // The remaining row is ayah 3, which opens the reader at position "2"; the current reader
        // finishes instead of staying underneath.
        favs.getAdapter().getView(0, null, favs).findViewById(R.id.row_click).performClick();
        AppRun.assertOpensReader(reader, "1", "fav", "2");
        assertTrue(reader.isFinishing());
        // Destroying the reader must release the player it was using, leaving it in state END, and
        // must leave no cursor open according to the close guard.
        new Instrumentation().callActivityOnDestroy(reader); // Android destroys the finished reader
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertTrue("a cursor is left open", ShadowCloseGuard.getErrors().stream().noneMatch(leak -> leak.getMessage().contains("Cursor")));
    }

    @Test
    public void goToAyahJumpsOrGivesTheRange() {
        // The jump selects word 0 of ayah 5.
        goTo("5");
        assertEquals("Ayah: 5/7", text(R.id.Versetext));
        assertEquals(0, reader.order_adapter.selected_pos);
        assertEquals("   إياك", ((TextView) ((RecyclerView) reader.findViewById(R.id.recyleView)).getChildAt(0).findViewById(R.id.ayath_text)).getText().toString());
        // An empty entry, 8 and 0 are each rejected with a toast and leave the reader at ayah 5.
        // The dialog closes either way, as goTo asserts.
        goTo("");
        assertEquals("Please Enter Verse Number", ShadowToast.getTextOfLatestToast());
        goTo("8");
        assertEquals("Enter a number in between 1 to 7", ShadowToast.getTextOfLatestToast());
        goTo("0");
        assertEquals("Enter a number in between 1 to 7", ShadowToast.getTextOfLatestToast());
        assertEquals("Ayah: 5/7", text(R.id.Versetext));
    }

    @Test
    public void promotionPanelShowsOnEveryOtherPauseAndHides() {
        // Each play-and-pause pair counts as one pause. The 1st, 3rd and 5th pauses show the panel
        // and the 2nd and 4th do not, and the count carries on across the image tap and the cross.
        promote();
        reader.play_click(reader.player_button);
        reader.play_click(reader.player_button);
        assertEquals(View.VISIBLE, reader.adviewlayout.getVisibility());
        assertEquals("Learn the Arabic alphabet", text(R.id.titletext));
        // Tapping the image opens the promotion link and hides the panel.
        reader.findViewById(R.id.adimage).performClick();
        assertEquals("market://details?id=com.example.alphabet", shadowOf(reader).getNextStartedActivity().getDataString());
        assertEquals(View.GONE, reader.adviewlayout.getVisibility());

        reader.play_click(reader.player_button);
        reader.play_click(reader.player_button);
        assertEquals(View.GONE, reader.adviewlayout.getVisibility());
        reader.play_click(reader.player_button);
        reader.play_click(reader.player_button);
        assertEquals(View.VISIBLE, reader.adviewlayout.getVisibility());
        reader.findViewById(R.id.crossadview).performClick();
        assertEquals(View.GONE, reader.adviewlayout.getVisibility());
        reader.play_click(reader.player_button);
        reader.play_click(reader.player_button);
        reader.play_click(reader.player_button);
        reader.play_click(reader.player_button);
        assertEquals(View.VISIBLE, reader.adviewlayout.getVisibility());
        // Back with the panel open hides the panel and keeps the reader open.
        reader.onBackPressed();
        assertEquals(View.GONE, reader.adviewlayout.getVisibility());
        assertFalse(reader.isFinishing());
    }

    /** the promotion the splash keeps on a later launch */
    private void promote() {
        // The singleton gets a title, an image on the replacement server and a link. pointAt
        // clears it again before the next test.
        MySingleTon promotion = MySingleTon.getInstance();
        promotion.setTitle("Learn the Arabic alphabet");
        promotion.setImagespath(server.url() + "images/promo.png");
        promotion.setLink("market://details?id=com.example.alphabet");
    }

    private void goTo(String number) {
        // The go-to dialog is opened from the reader's button and submitted through the dialog's
        // own button with the same id, and it must close whatever was typed. The idle then runs
        // any work the jump posted.
        reader.findViewById(R.id.gotobtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ayat_numberinput)).setText(number);
        dialog.findViewById(R.id.gotobtn).performClick();
        assertFalse(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SharedPreferences prefs() {
        return reader.getSharedPreferences("mypref", Context.MODE_PRIVATE);
    }

    private String text(int id) {
        return ((TextView) reader.findViewById(id)).getText().toString();
    }
}
