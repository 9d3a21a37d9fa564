/*
 * Robolectric tests of getting a surah onto the device from the list. They cover tapping or long
 * pressing a row, the Download Required and choice dialogs, and the storage permission and network
 * checks. They also check what lands in the SqliteHelper database and in the Fontdata and
 * Audiodata folders under ZipDownloader's storage path. Each test starts from AppRun.openList(),
 * grants or withholds WRITE_EXTERNAL_STORAGE, drives the dialogs through choose, and follows the
 * app into AyathListActivity. unzip reads a zip straight from the server so that stored audio can
 * be compared with what was served.
 */
package com.IxneNix.word_by_word_Quran;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteConstraintException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.IxneNix.word_by_word_Quran.models.AyahDatum;
import com.IxneNix.word_by_word_Quran.models.AyathInfo;
import com.IxneNix.word_by_word_Quran.models.SurahInfo;

import com.IxneNix.word_by_word_Quran.networks.ZipDownloader;
import com.IxneNix.word_by_word_Quran.storage.SqliteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import replacement.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class SurahDownloadTest extends AppRun {

    // First, words that repeat an id are refused and leave no transaction open
    @Test
    public void tapOnASurahNotOnTheDeviceDownloadsItAndOpensTheReader() throws Exception {
        // Two AyahDatum entries sharing id 900001 must make addAyathInfo throw
        // SQLiteConstraintException. After that failure, the writable database must no longer be
        // inside a transaction.
        SurahIndexActivity list = AppRun.openList();
        SqliteHelper words = new SqliteHelper(list);
        AyahDatum word = new AyahDatum();
        word.setId("900001");
        AyathInfo twice = new AyathInfo();
        twice.setAyahData(new ArrayList<>(Arrays.asList(word, word)));
        assertThrows(SQLiteConstraintException.class, () -> words.addAyathInfo(new ArrayList<>(Arrays.asList(twice))));
        assertFalse("the transaction is left open", words.getWritableDatabase().inTransaction());
        // With the permission granted, tapping row 0 (surah 1, not yet on the device) must show
        // Download Required, and its positive button must download the surah and open the reader.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppRun.tap((RecyclerView) list.findViewById(R.id.recyleView), 0, false);

        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Download Required", shadowOf(choice).getTitle().toString());
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AyathListActivity reader = AppRun.follow(list, AyathListActivity.class);

        // Surah 1 must have 7 unique ayahs stored. Each font file written under Fontdata/1 must
        // equal ReplacementServer.FONT byte for byte.
        assertEquals(7, new SqliteHelper(reader).getuniqueList("1").size());
        ZipDownloader storage = new ZipDownloader(reader);
        byte[] font = Files.readAllBytes(ReplacementServer.FONT.toPath());
        for (String name : new String[]{"p001.ttf", "p002.ttf"}) {
            assertArrayEquals(font, Files.readAllBytes(new File(storage.getpath_storage() + "Fontdata/1/" + name).toPath()));
        }
        // The served audio zip has 29 entries. The file stored as Audiodata/1/7_9.wav must differ
        // from the served entry, while the file that audio_base_path returns must match it. Stored
        // audio is therefore kept in another form, and audio_base_path gives back the served
        // bytes.
        Map<String, byte[]> served = unzip(new URL(server.url() + "admin/e_teacher_quran/audio/1.zip"));
        assertEquals(29, served.size());
        File stored = new File(storage.getpath_storage() + "Audiodata/1/7_9.wav");
        assertFalse(Arrays.equals(served.get("7_9.wav"), Files.readAllBytes(stored.toPath())));
        assertArrayEquals(served.get("7_9.wav"), Files.readAllBytes(storage.audio_base_path("1/7_9.wav").toPath()));
    }

    // Without the storage permission, then refused
    @Test
    public void withoutThePermissionItIsRequestedAndARefusalOpensTheAppSettings() {
        // Without the permission, a tap must request WRITE_EXTERNAL_STORAGE. A denial delivered
        // with request code 22 must then open this app's details screen in the system settings.
        SurahIndexActivity list = AppRun.openList();
        AppRun.tap((RecyclerView) list.findViewById(R.id.recyleView), 0, false);

        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(list).getLastRequestedPermission().requestedPermissions[0]);
        list.onRequestPermissionsResult(22, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(list).getNextStartedActivityForResult().intent.getAction());
    }

    // Offline, then back from the settings online, where the request for the words fails
    @Test
    public void offlineTheNetworkDialogsSettingsButtonOpensTheSystemSettings() {
        // Offline, a tap must show the network dialog. Its Settings button must start
        // ACTION_SETTINGS for result with request code 24.
        SurahIndexActivity list = AppRun.openList();
        ConnectivityManager network = (ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        AppRun.tap((RecyclerView) list.findViewById(R.id.recyleView), 0, false);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(list.getString(R.string.network_title), shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult settings = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_SETTINGS, settings.intent.getAction());
        assertEquals(24, settings.requestCode);

        // Once the network and the permission are back, delivering that result, even as
        // RESULT_CANCELED, must make the list go on to Download Required.
        shadowOf(network).setActiveNetworkInfo(online);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(list).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Download Required", shadowOf(choice).getTitle().toString());
        // With the server stopped, the download fails. The test idles until the error_message
        // toast appears, then checks that the latest dialog has been dismissed.
        server.stop();
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idleUntil(() -> list.getString(R.string.error_message).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void downloadFullQuranFetchesEachMissingSurahThenOpensTheReader() {
        // Every surah except 1, 113 and 114 is put on the device first, so only those three are
        // missing.
        SurahIndexActivity list = AppRun.openList();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (SurahInfo surah : new SqliteHelper(list).getSurahInfoList()) {
            if (!surah.getSId().matches("1|113|114")) {
                AppRun.putOnDevice(list, surah);
            }
        }
        RecyclerView rows = list.findViewById(R.id.recyleView);
        // On row 0, the first choice picks item 1 and presses negative. The second presses
        // positive without picking an item, and the reader must then open on surah 1.
        choose(rows, 0, false, 1, DialogInterface.BUTTON_NEGATIVE);
        choose(rows, 0, false, -1, DialogInterface.BUTTON_POSITIVE);
        assertEquals("1", AppRun.follow(list, AyathListActivity.class).getIntent().getStringExtra("current_surah_id"));
        // Row 112 is surah 113. Picking item 1 and pressing positive must open the reader on surah
        // 114 and leave every surah with words, fonts and audio, so 113 and 114 were fetched as
        // well.
        choose(rows, 112, false, 1, DialogInterface.BUTTON_POSITIVE);
        AyathListActivity reader = AppRun.follow(list, AyathListActivity.class);

        assertEquals("114", reader.getIntent().getStringExtra("current_surah_id"));
        ZipDownloader storage = new ZipDownloader(list);
        SqliteHelper db = new SqliteHelper(list);
        for (SurahInfo surah : db.getSurahInfoList()) {
            assertTrue(surah.getSId(), db.getuniqueList(surah.getSId()).size() > 0 && storage.isFontPresent(surah) && storage.isAudioPresent(surah));
        }
        assertEquals(7, db.getuniqueList("114").size());
    }

    @Test
    public void tapOnADownloadedSurahOpensTheReaderAtItsFirstAyah() {
        SurahIndexActivity list = AppRun.openList();
        // Index 1 is surah 2. Once it is on the device, a plain tap skips any download and must
        // open the reader with the values "2", "unfav" and "0" that assertOpensReader checks.
        AppRun.putOnDevice(list, new SqliteHelper(list).getSurahInfoList().get(1));
        AppRun.tap((RecyclerView) list.findViewById(R.id.recyleView), 1, false);

        AppRun.assertOpensReader(list, "2", "unfav", "0");
    }

    @Test
    public void longPressRemovesADownloadedSurahOrUpdatesIt() throws Exception {
        SurahIndexActivity list = AppRun.openList();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Index 111 is surah 112, which has 5 ayahs.
        SurahInfo ikhlas = new SqliteHelper(list).getSurahInfoList().get(111);
        AppRun.putOnDevice(list, ikhlas);
        RecyclerView rows = list.findViewById(R.id.recyleView);
        ZipDownloader storage = new ZipDownloader(list);

        // Item 1 with negative, then positive with no item, must update surah 112 and open the
        // reader. Afterwards 5 ayahs and 19 audio files must be stored.
        choose(rows, 111, true, 1, DialogInterface.BUTTON_NEGATIVE);
        choose(rows, 111, true, -1, DialogInterface.BUTTON_POSITIVE);
        AppRun.follow(list, AyathListActivity.class);
        assertEquals(5, new SqliteHelper(list).getuniqueList("112").size());
        assertEquals(19, new File(storage.getpath_storage() + "Audiodata/112").list().length);

        // Item 1 with positive removes the surah. No words may remain, the Fontdata and Audiodata
        // folders must be gone, and the row's speaker icon must switch to speaker_off.
        choose(rows, 111, true, 1, DialogInterface.BUTTON_POSITIVE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, new SqliteHelper(list).getuniqueList("112").size());
        assertFalse(new File(storage.getpath_storage() + "Fontdata/112").exists());
        assertFalse(new File(storage.getpath_storage() + "Audiodata/112").exists());
        ImageView speaker = rows.getLayoutManager().findViewByPosition(111).findViewById(R.id.audio_img);
        assertEquals(R.drawable.speaker_off, shadowOf(speaker.getDrawable()).getCreatedFromResId());
    }

    /** Taps or long presses the row, picks the dialog's item unless it is -1, and presses the button. */
    private static void choose(RecyclerView rows, int position, boolean longPress, int item, int button) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a pause: two quick taps are a double tap
        AppRun.tap(rows, position, longPress);
        // The dialog is read after the tap, so the tap must have shown one. clickOnItem picks an
        // entry from that dialog's list.
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        if (item >= 0) {
            shadowOf(choice).clickOnItem(item);
        }
        choice.getButton(button).performClick();
    }

    /**
     * Reads every entry of the zip at url into a map from entry name to bytes. If a name repeats,
     * the last entry's bytes win.
     */
    static Map<String, byte[]> unzip(URL url) throws Exception {
        Map<String, byte[]> entries = new HashMap<>();
        try (ZipInputStream zip = new ZipInputStream(url.openStream())) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                entries.put(entry.getName(), zip.readAllBytes());
            }
        }
        return entries;
    }
}
