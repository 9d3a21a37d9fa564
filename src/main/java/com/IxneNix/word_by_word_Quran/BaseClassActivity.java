/*
 * Hosts a navigation drawer shell for other screens to build on: onCreate inflates the layout,
 * wires a drawer toggle and a right-to-left navigation panel, and creates the database helper,
 * preferences and download checker that the menu handlers use. Each drawer selection runs one
 * action and then closes the drawer. The resume action reads the saved surah and ayah numbers from
 * preferences and opens the ayah list only when both font and audio data for that surah are on the
 * device; otherwise it shows a dialog asking for a download first.
 */
package com.IxneNix.word_by_word_Quran;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.IxneNix.word_by_word_Quran.AppDialog.FontSize;
import com.IxneNix.word_by_word_Quran.AppDialog.FontSizeDialog;
import com.IxneNix.word_by_word_Quran.models.SurahInfo;
import com.IxneNix.word_by_word_Quran.networks.ZipDownloader;
import com.IxneNix.word_by_word_Quran.storage.SqliteHelper;

import java.util.ArrayList;

public class BaseClassActivity extends FragmentActivity implements NavigationView.OnNavigationItemSelectedListener{


    /**
     * Protected, so subclasses can reach the same drawer instance.
     */
    protected DrawerLayout mDrawer;

    /**
     * Name of the private preferences file that the resume item reads its "surahno" and "ayathno"
     * keys from; SplashActivity declares the same name.
     */
    public static final String mypreference = "mypref";
    SharedPreferences sharedpreferences;
    private Context mcontext;
    private MySingleTon singleTon;
    private SqliteHelper db;
    /**
     * Reloaded from the database on every resume tap and indexed by surah number minus one.
     */
    ArrayList<SurahInfo> surahInfo_List;
    ZipDownloader zipDownloader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_class);
        mcontext=this;
        db = new SqliteHelper(this);
        // The font size picked in the dialog is stored here, where getTranslationFont returns it
        // to any caller in the process.
        singleTon=MySingleTon.getInstance();
        zipDownloader = new ZipDownloader(this);
        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        sharedpreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, mDrawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // Registers the toggle so it follows drawer open and close events; syncState then matches
        // its indicator to the drawer's current state.
        mDrawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.naviga);
        navigationView.setNavigationItemSelectedListener(this);
        /*to set design from right to left*/
        ViewCompat.setLayoutDirection(navigationView, ViewCompat.LAYOUT_DIRECTION_RTL);

    }

    /**
     * A back press first closes an open drawer; the default back behaviour runs only when the
     * drawer is already closed.
     */
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true lets the inflated menu be displayed.
        return true;
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        switch (id)

        {

            case R.id.fontsize:

                // Only stores the chosen size in the singleton; nothing here redraws text that is
                // already shown.
                FontSizeDialog transFontDialog = new FontSizeDialog(mcontext);
                transFontDialog.setOnFontSizelistClickListener(new FontSizeDialog.OnFontSizeListClickListener() {

                    public void onFontSizeListclick(FontSize fontsize) {
                        singleTon.setTranslationFont(fontsize.getFontsize());
                    }
                });
                transFontDialog.show();
                break;
            case R.id.resume:
                surahInfo_List = db.getSurahInfoList();

                // A default of -1 means no resume point has been saved and leads to the toast
                // below; a missing ayah defaults to 1.
                int surahno = sharedpreferences.getInt("surahno", -1);
                int ayathno = sharedpreferences.getInt("ayathno", 1);

                System.out.println("surahnovalure==>" + surahno);

                // Example: surahno 2 selects list index 1, and both the font and the audio checks
                // must pass for that entry before the ayah list opens.
                if (surahno != -1) {

                    // check font and audio are available or not
                    if (zipDownloader.isFontPresent(surahInfo_List.get(surahno - 1)) && zipDownloader.isAudioPresent(surahInfo_List.get(surahno - 1))) {

                        // Surah and ayah are sent as strings, with "fav" under the fav_or_not key.
                        nextScreen(String.valueOf(surahno), "fav", String.valueOf(ayathno));

                    } else {
                        showResumeInfoDialog(surahInfo_List.get(surahno - 1).getSurahNameEng());
                    }

                } else {
                    Toast.makeText(BaseClassActivity.this, "No Resume Play point available", Toast.LENGTH_SHORT).show();
                }


                break;

            case R.id.shareapp:

                // Any exception from building or starting the share chooser is caught and ignored,
                // so the drawer still closes below.
                try {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_TEXT, "Lafzi Quran\n" + "https://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n");
                    startActivity(Intent.createChooser(i, "choose one"));

                } catch (Exception e) {
                }

                break;


            case R.id.rate_app:

                Intent rateintent = new Intent(Intent.ACTION_VIEW);
                rateintent.setData(Uri.parse("market://details?id=" + this.getPackageName()));
                startLinkActivity(rateintent);
                break;

            case R.id.fblike:
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/samplestudio"));
                startActivity(browserIntent);
                break;
            case R.id.moreapp:

                // Store search by publisher, routed through startLinkActivity like the rate link.
                String MARKET = "market://search?q=pub:\"SampleStudio\"";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(MARKET));
                startLinkActivity(i);
                break;


            case R.id.about:


                Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.sample-studio.example"));
                startActivity(browser);
                break;

        }
        // Runs after every item, including those that only open a dialog; returning true marks the
        // item as handled.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Starts a store link; where no app on the device opens it, nothing happens.
     */
    void startLinkActivity(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Opens the ayah list with three string extras; overridePendingTransition comes right after
     * startActivity so the slide-up animation applies to that transition.
     */
    private void nextScreen(String surah_id, String fav_or_not, String position_of_ayath) {
        Intent toNext;
        toNext = new Intent(BaseClassActivity.this, AyathListActivity.class);
        toNext.putExtra("current_surah_id", surah_id);
        toNext.putExtra("fav_or_not", fav_or_not);
        toNext.putExtra("position_of_ayath", position_of_ayath);
        startActivity(toNext);
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);

    }

    /**
     * Not cancelable, so only the OK button closes the dialog.
     */
    public void showResumeInfoDialog(String surahname) {

        AlertDialog.Builder builder = new AlertDialog.Builder(BaseClassActivity.this);
        builder.setTitle("Resume Listening");
        builder.setMessage("Data for " + surahname + " not available" + ",please Download Surah Data First for Resume Listening.");
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();

    }

}
