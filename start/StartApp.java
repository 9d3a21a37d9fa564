/*
 * Runs the app under Robolectric from the launch screen to the surah list, using a fresh
 * ReplacementServer. It prints one line per surah to standard error with the surah number, name,
 * ayah count and whether the speaker icon is on.
 */
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.IxneNix.word_by_word_Quran.AppRun;
import com.IxneNix.word_by_word_Quran.R;
import com.IxneNix.word_by_word_Quran.SplashActivity;
import com.IxneNix.word_by_word_Quran.SurahIndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import replacement.ReplacementServer;

/**
 * The start command (see README): starts the replacement server, points the app at it, launches
 * SplashActivity as Android does, follows the app to the surah list and prints its rows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ReplacementServer server = new ReplacementServer();
        // The app is pointed at the server before SplashActivity is built, because setup() resumes
        // the splash and the launch begins there.
        AppRun.pointAt(server);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        SurahIndexActivity list = AppRun.follow(splash, SurahIndexActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyleView);
        RecyclerView.Adapter adapter = rows.getAdapter();
        StringBuilder out = new StringBuilder("\n== Surah list, from " + server.url() + "\n");
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each item gets a new view holder bound directly through the adapter, so every item
            // is printed, not only the rows the RecyclerView has laid out.
            RecyclerView.ViewHolder row = adapter.createViewHolder(rows, 0);
            adapter.bindViewHolder(row, i);
            int speaker = shadowOf(((ImageView) row.itemView.findViewById(R.id.audio_img)).getDrawable()).getCreatedFromResId();
            // For each row the format gives the number right-aligned in 4 columns, the trimmed
            // name left-aligned in 22, and the ayah count in 4. It ends with on or off, depending
            // on whether the speaker drawable is speaker_on.
            out.append(String.format("%4s %-22s %4s ayahs  speaker %s%n",
                    text(row, R.id.ayath_text), text(row, R.id.left_arabic_txt).trim(), text(row, R.id.totalayahtext),
                    speaker == R.drawable.speaker_on ? "on" : "off"));
        }
        System.err.print(out);
        server.stop();
    }

    private static String text(RecyclerView.ViewHolder row, int id) {
        return ((TextView) row.itemView.findViewById(id)).getText().toString();
    }
}
