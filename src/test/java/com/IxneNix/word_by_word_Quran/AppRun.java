/*
 * Every test gets a fresh replacement server, and the app's static URLs are pointed at it. The
 * shared promotion singleton is cleared so that no state carries over between tests. The helpers
 * drive Robolectric the way a user and the system would: they send real down and up events, and
 * they wait for an activity to start one of a given class before building it from that intent.
 * They can also fake on-device data. Waiting runs both the paused main looper and real time, so
 * that background downloads can finish.
 */
package com.IxneNix.word_by_word_Quran;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.IxneNix.word_by_word_Quran.models.AyahDatum;
import com.IxneNix.word_by_word_Quran.models.AyathInfo;
import com.IxneNix.word_by_word_Quran.models.SurahInfo;
import com.IxneNix.word_by_word_Quran.networks.ApiUtils;
import com.IxneNix.word_by_word_Quran.networks.ZipDownloader;
import com.IxneNix.word_by_word_Quran.storage.SqliteHelper;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import replacement.ReplacementServer;

/**
 * Base of the app's tests: the replacement server runs for each test and the app points at it.
 * Its helpers follow the app from screen to screen.
 */
public abstract class AppRun {
    /**
     * The server is started in startServer and stopped in stopServer. The URLs written by pointAt
     * are only valid while it runs.
     */
    protected ReplacementServer server;

    @Before
    public void startServer() throws IOException {
        server = new ReplacementServer();
        pointAt(server);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Static fields outlive a test in the same JVM, so each test writes the server's address into
     * the fields the app reads its URLs from. It also clears MySingleTon's stored instance, which
     * would otherwise carry values set by an earlier test into the next one.
     */
    public static void pointAt(ReplacementServer server) {
        ApiUtils.urls = server.url() + "admin/";
        ReflectionHelpers.setStaticField(SurahIndexActivity.class, "base_link_fonts", server.url() + "MyQalam/alquranfonts/");
        ReflectionHelpers.setStaticField(SurahIndexActivity.class, "base_link_audio", server.url() + "admin/e_teacher_quran/audio/");
        ReflectionHelpers.setStaticField(SplashActivity.class, "urlsetting2", server.url() + "admin/our_other_apps/our_other_apps_process.php");
        ReflectionHelpers.setStaticField(MySingleTon.class, "myObj", null);
    }

    /** Launches the app as Android does and follows it to the surah list. */
    public static SurahIndexActivity openList() {
        // setup() runs create, start and resume, as a real launch does.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return follow(splash, SurahIndexActivity.class);
    }

    /** Scrolls the list to the row and taps it, or presses it long. */
    public static void tap(RecyclerView list, int position, boolean longPress) {
        list.scrollToPosition(position);
        // Scrolling only requests a layout. Idling the looper for 100 ms lets that layout run, so
        // findViewByPosition can return the row; if the row is not laid out, it returns null and
        // this helper fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View row = list.getLayoutManager().findViewByPosition(position);
        // This is the row's centre in the list's own coordinates, which is what the list's
        // dispatchTouchEvent expects.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        if (longPress) {
            // Advancing the looper past the long-press timeout lets the detector's delayed
            // long-press message fire while the finger is still down. Without this step the up
            // event would count as a tap.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        }
        // The up event shares the down event's downTime, so the two form one gesture. The final
        // idle runs whatever the handlers posted.
        list.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, letting background work finish and time pass, until the condition holds. */
    public static void idleUntil(BooleanSupplier condition) {
        // The deadline is 30 s of wall-clock time, because the looper's own clock is moved by this
        // loop.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // idleFor moves the paused looper's clock forward 10 ms and runs whatever falls due.
            // The real sleep gives background threads time to progress between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the activity starts one of the given class, then starts that one as Android does. */
    public static <T extends Activity> T follow(Activity from, Class<T> next) {
        // A one-element array is used because the lambda may not assign a local variable.
        Intent[] started = new Intent[1];
        idleUntil(() -> {
            // getNextStartedActivity removes the intent it returns, so intents for other classes
            // are dropped while waiting.
            Intent intent = shadowOf(from).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null && intent.getComponent().getClassName().equals(next.getName())) {
                started[0] = intent;
            }
            return started[0] != null;
        });
        // Building the activity with the captured intent hands its extras to it, as startActivity
        // would.
        return Robolectric.buildActivity(next, started[0]).setup().get();
    }

    /** Asserts that the activity started the reader with these extras. */
    public static void assertOpensReader(Activity from, String surah, String favOrNot, String position) {
        // This consumes the next started intent, so it must be the reader's; any intent started
        // before it fails the class check.
        Intent reader = shadowOf(from).getNextStartedActivity();
        assertEquals(AyathListActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(surah, reader.getStringExtra("current_surah_id"));
        assertEquals(favOrNot, reader.getStringExtra("fav_or_not"));
        assertEquals(position, reader.getStringExtra("position_of_ayath"));
    }

    /** Puts a surah's rows and files on the device as a finished download leaves them. */
    public static void putOnDevice(Context context, SurahInfo surah) {
        AyahDatum word = new AyahDatum();
        // The word id is made up: for example, surah "2" gives "100002", so each surah's word has
        // its own id.
        word.setId(String.valueOf(100000 + Integer.parseInt(surah.getSId())));
        AyathInfo ayah = new AyathInfo();
        ayah.setSurahId(surah.getSId());
        ayah.setAyahId("1");
        ayah.setAyahData(new ArrayList<>(Collections.singletonList(word)));
        new SqliteHelper(context).addAyathInfo(new ArrayList<>(Collections.singletonList(ayah)));
        String storage = new ZipDownloader(context).getpath_storage();
        // The folders get only empty files, as many as the surah's font and audio counts. For
        // example, an audio count of "7" makes file0 to file6.
        touch(new File(storage + "Fontdata/" + surah.getSId()), Integer.parseInt(surah.getFontFiles()));
        touch(new File(storage + "Audiodata/" + surah.getSId()), Integer.parseInt(surah.getAudioCount()));
    }

    private static void touch(File folder, int files) {
        folder.mkdirs();
        try {
            for (int i = 0; i < files; i++) {
                new File(folder, "file" + i).createNewFile();
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

}
