/*
 * Shows one verse of a chapter at a time as a row of word tiles, plays each word's audio file in
 * turn, and lets the user step through words, jump to a verse, repeat words and mark verses as
 * favourites. The verse list is loaded once in onCreate from db. curr_ayat_pos picks the verse and
 * curr_word_pos picks the word. setArray rebuilds the adapter whenever the verse changes, and
 * setWord refreshes the counter, selection, favourite icon and arrow opacity after every move.
 * Playback uses one MediaPlayer that play_click creates, and its completion listener replays a
 * word up to the stored repeat count before calling nextView(null) to advance and play on;
 * media_reser must run before each playaudio on a used player. A favourites dialog backed by
 * BookMarkListAdapter lists, deletes and opens saved verses, and an image overlay from a shared
 * singleton appears on some pauses and after the last word.
 */
package com.IxneNix.word_by_word_Quran;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.IxneNix.word_by_word_Quran.Adapters.AyatAdapter;
import com.IxneNix.word_by_word_Quran.interfaces.RecyclerItemAyathClickListener;
import com.IxneNix.word_by_word_Quran.models.AyathInfo;
import com.IxneNix.word_by_word_Quran.networks.ZipDownloader;
import com.IxneNix.word_by_word_Quran.storage.MTextFont;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The starting Intent must carry string extras current_surah_id (a chapter number counted from 1)
 * and fav_or_not. When fav_or_not is "fav", position_of_ayath gives the list index of the verse to
 * open; otherwise the first entry of the list is shown.
 */
public class AyathListActivity extends BaseActivity {


    RecyclerView recyleView;
    FlexboxLayoutManager layoutmanager;
    /**
     * Index of the selected word inside the current verse's word list. It is reset to 0 whenever
     * the verse changes forward or by a jump.
     */
    int curr_word_pos = 0;
    /**
     * Index into ayat_info_list, not the verse number shown on screen; setWord maps one to the
     * other.
     */
    int curr_ayat_pos = 0;
    TextView verse_status;
    TextView arabic_word_tv;
    TextView trans_word_tv;
    TextView repeat_status;
    ImageButton btn_fav;
    ImageButton goto_ayat;
    ImageView gotobtn;
    ImageView surahtitle;
    ImageButton player_button;
    ImageButton btn_prev;
    ImageButton btn_next;
    RecyclerItemAyathClickListener listner;
    private ImageView DisplayAd;
    private TextView Titlemessage;
    MediaPlayer meidaPlayer;
    /**
     * True only while audio is paused by play_click, so the next click resumes at current_index
     * instead of starting the word again. media_reser clears it.
     */
    Boolean isRestart = false;
    /**
     * Playback position in milliseconds, saved at pause and passed to seekTo on resume.
     */
    int current_index = 0;
    /**
     * Set when the word just started is the last word of the last verse. The completion listener
     * then stops instead of advancing.
     */
    Boolean lastIndex = false;
    LinearLayout recyleView_layout;
    ViewGroup vg_parent_layout;
    /**
     * Title image ids indexed by chapter id minus one. The array is recycled in onCreate right
     * after use, so it must not be read later.
     */
    TypedArray char_array;
    ArrayList<AyathInfo> fav_lists;
    TextView number_text;
    BookMarkListAdapter mBookMarkListAdapter;
    private Dialog mdialog;
    EditText ayat_numberinput;
    LinearLayout inflater_popup;
    LinearLayout inflatedLayout;
    LinearLayout background_Color;
    Integer current_surah_id;
    // Shared Preferences
    SharedPreferences sharedpreferences;
    public static final String mypreference = "mypref";

    AyatAdapter order_adapter;
    private ArrayList<AyathInfo> ayat_info_list;

    private InterstitialAd interstitialAd;
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    /**
     * Counts pauses made through play_click; odd counts (1st, 3rd, 5th) show the overlay.
     */
    int adcounter=0;
    LinearLayout adviewlayout;
    private ImageView crossbtn;
    /**
     * Alpha out of 255 used for a disabled arrow, which is about half opacity.
     */
    private int alphaValue=122;
    private Boolean isrepeat=true;
    int how_many_time_repeate = 3;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_SECURE keeps the window content out of screenshots and non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.new_ayah_indexfile);
        baseMethod();
        //interstitial add
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AD_UNIT_ID);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(adRequest);
        adview = (AdView) findViewById(R.id.ayahadview);
        AdRequest requst = new AdRequest.Builder().build();
        adview.loadAd(requst);
        //shared preference-
        sharedpreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        vg_parent_layout = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
        char_array = getResources().obtainTypedArray(R.array.surah_arabic_images);
        btn_prev = (ImageButton) findViewById(R.id.btn_prev);
        btn_next = (ImageButton) findViewById(R.id.btn_next);
        recyleView_layout = (LinearLayout) findViewById(R.id.recyleView_layout);
        surahtitle = (ImageView) findViewById(R.id.surahtitle_name);
        // A missing or non-numeric extra throws here. A missing fav_or_not extra throws on the
        // next line.
        current_surah_id = Integer.parseInt(getIntent().getStringExtra("current_surah_id"));
        if (getIntent().getStringExtra("fav_or_not").equalsIgnoreCase("fav")) {
            curr_ayat_pos = Integer.parseInt(getIntent().getStringExtra("position_of_ayath"));
        }
        btn_fav = (ImageButton) findViewById(R.id.btn_fav);
        goto_ayat = (ImageButton) findViewById(R.id.goto_ayat);
        gotobtn = (ImageView) findViewById(R.id.gotobtn);
        player_button = (ImageButton) findViewById(R.id.play_btn);
        surahtitle.setColorFilter(getResources().getColor(R.color.white_color), PorterDuff.Mode.SRC_IN);
        // Chapter ids start at 1 while the array starts at 0, so chapter 1 reads index 0.
        surahtitle.setImageResource(char_array.getResourceId(current_surah_id-1, 0));
        char_array.recycle();
        verse_status = (TextView) findViewById(R.id.Versetext);
        repeat_status = (TextView) findViewById(R.id.repeat_status);
        adviewlayout=(LinearLayout)findViewById(R.id.adviewlayout);
        crossbtn=(ImageView)findViewById(R.id.crossadview);
        DisplayAd = (ImageView) findViewById(R.id.adimage);
        Titlemessage = (TextView) findViewById(R.id.titletext);
        recyleView = (RecyclerView) findViewById(R.id.recyleView);
        layoutmanager = new FlexboxLayoutManager(getApplicationContext());
        layoutmanager.setFlexDirection(FlexDirection.ROW);
        layoutmanager.setJustifyContent(JustifyContent.FLEX_START);
        recyleView.setLayoutManager(layoutmanager);
        // Every index in this class points into this list. setArray reads entry curr_ayat_pos
        // straight away, so the list must hold that entry.
        ayat_info_list= db.finalAyatArray(current_surah_id.toString());
        setArray();
        setWord();
        // Tapping a word tile makes it current, stops any playback, clears the repeat counter and
        // plays the tapped word. playaudio does nothing until play_click has created the player.
        listner = new RecyclerItemAyathClickListener(this, new RecyclerItemAyathClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, MotionEvent me) {
                curr_word_pos = position;
                media_reser();
                count=0;
                playaudio();
                setWord();
                Addrecylelistner();
            }
        });
        recyleView.addOnItemTouchListener(listner);
        repeat_status.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            // Each tap steps the stored repeat count through 0, 1, 2, 3, 5 and back to 0, and
            // setWord shows the new value. Text outside this cycle leaves the value unchanged.
            String getvalue=repeat_status.getText().toString();
            if(getvalue.equalsIgnoreCase("0"))
            {
                saveValueRepeat("1");
                setWord();
            }
            else if(getvalue.equalsIgnoreCase("1"))
            {
                saveValueRepeat("2");
                setWord();
            }
            else if(getvalue.equalsIgnoreCase("2"))
            {
                saveValueRepeat("3");
                setWord();
            }
            else if(getvalue.equalsIgnoreCase("3"))
            {
                saveValueRepeat("5");
                setWord();
            }
            else if(getvalue.equalsIgnoreCase("5"))
            {
                saveValueRepeat("0");
                setWord();
            }
            }
        });
        gotobtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
        crossbtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                adviewlayout.setVisibility(View.GONE);
            }
        });
        DisplayAd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the link held by the shared singleton in whatever app handles it. If no
                // app can, the exception is swallowed, and the overlay closes either way.
                MySingleTon st=MySingleTon.getInstance();
                String link=st.getLink();
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                }
                adviewlayout.setVisibility(View.GONE);
            }
        });
    }

    private void saveValueRepeat(String value)
    {
        // commit writes synchronously on the calling thread, before the following setWord runs.
        SharedPreferences.Editor editor=sharedpreferences.edit();
        editor.putString("repeat",value);
        editor.commit();
    }

    private String getRepeatValue()
    {
        // Defaults to "0", so with nothing stored each word plays once with no replays.
        return sharedpreferences.getString("repeat","0");
    }

    /**
     * Concatenates the storage root, the font folder name, the chapter number and "/". For chapter
     * 2 this gives root + folder + "/2/".
     */
    public String getFontFilePath(int surah_no) {
        ZipDownloader zipDownloader = new ZipDownloader(this);
        return zipDownloader.getpath_storage() + getResources().getString(R.string.font_folder_name) + "/" + surah_no + "/";
    }

    /**
     * Returns one typeface per verse, in list order. Each typeface comes from the font file named
     * by that verse's first word, loaded from the chapter's font folder.
     */
    private ArrayList<Typeface> getTypeFaces(int surah_no, ArrayList<AyathInfo> arrayList) {
        ArrayList<Typeface> tflist = new ArrayList<>();
        String tfbasepath = getFontFilePath(surah_no);
        for (AyathInfo ayah : arrayList) {
            tflist.add(MTextFont.get(tfbasepath + ayah.getAyahData().get(0).getFont()));
        }
        return tflist;
    }
    /**
     * Replaces the adapter with one over the words of the current verse. Call it after
     * curr_ayat_pos changes and before setWord, which selects a word in this adapter.
     */
    public void setArray() {
        System.out.println("currrent_ayat_pos-->"+ayat_info_list.get(curr_ayat_pos).getAyahData().size());
        System.out.println("currrent_word_pos-->"+curr_word_pos);
        order_adapter = new AyatAdapter(this, ayat_info_list.get(curr_ayat_pos).getAyahData(), R.layout.ayat_list_row, current_surah_id + "", ayat_info_list.get(curr_ayat_pos).getAyahId() + "");
        recyleView.setAdapter(order_adapter);
    }

    public void setWord() {

        // Chapters 1 and 9 count from 1 against the list size; the others show the raw index
        // against size minus 1. With 8 entries, index 0 of chapter 2 reads "Ayah: 0/7", while
        // index 0 of a 7-entry chapter 1 reads "Ayah: 1/7".
        verse_status.setText("Ayah: " + ((current_surah_id==9 || current_surah_id==1 )?curr_ayat_pos+1:curr_ayat_pos) + "/" + ((current_surah_id==9 || current_surah_id==1 )?ayat_info_list.size():ayat_info_list.size()-1));
        repeat_status.setText(getRepeatValue());
        repeat_status.setBackgroundResource(R.drawable.repeat_btn);
        // Marks the current tile, then rebinds every tile so the previous highlight is cleared.
        order_adapter.setSelected(curr_word_pos);
        order_adapter.notifyDataSetChanged();
        selection_postion();
        fav_status();
        setOpacityVal();
    }

    public void fav_status() {
        // A return of 0 from chechFav selects fav_btn_states; any other value selects
        // unfav_btn_sates.
        if (db.chechFav(ayat_info_list.get(curr_ayat_pos).getAyahId(), ayat_info_list.get(curr_ayat_pos).getSurahId()) == 0) {
            btn_fav.setBackgroundResource(R.drawable.fav_btn_states);
        } else {
            btn_fav.setBackgroundResource(R.drawable.unfav_btn_sates);

        }
    }

    public void Fav_Click(View view) {
        // markFavUnfav toggles the stored state. A return of 0 is reported as a removal and
        // anything else as an addition, and fav_status then redraws the icon from the database.
        if (db.markFavUnfav(ayat_info_list.get(curr_ayat_pos).getSurahId(), ayat_info_list.get(curr_ayat_pos).getAyahId()) == 0) {
            Toast.makeText(getApplicationContext(), "Verse Removed from Favourite List", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getApplicationContext(), "Verse Added in Favourite List", Toast.LENGTH_SHORT).show();
        }
        fav_status();

    }

    /**
     * Replays already done of the current word. The completion listener compares it with the
     * repeat value, and every manual move or tap resets it.
     */
    int count = 0;
    /**
     * Moves to the next word, or to word 0 of the next verse once the current verse ends. In a
     * 4-word verse, word 3 goes to word 0 of the next verse, and the adapter is rebuilt. At the
     * last word of the last verse nothing moves, but playback handling and setWord still run.
     */
    public void nextView(View view) {
        if (curr_word_pos < ayat_info_list.get(curr_ayat_pos).getAyahData().size() - 1) {
            curr_word_pos++;
        } else if (curr_ayat_pos < ayat_info_list.size() - 1) {
            curr_ayat_pos++;
            curr_word_pos = 0;
            setArray();
        }
        autPlayCondition(view);
        setWord();
    }

    /**
     * A null view means the call came from the completion listener, so the new word always plays.
     * A button press restarts playback on the new word only if audio was playing; otherwise it
     * just resets the player.
     */
    public void autPlayCondition(View view) {
        if (view == null) {
            media_reser();
            playaudio();
            System.out.println("thisisauto-->"+curr_ayat_pos+"-->"+ayat_info_list.size()+"-->"+curr_word_pos+"-->"+ayat_info_list.get(curr_ayat_pos).getAyahData().size());
            // Marks the end of the chapter so the completion listener shows the overlay instead of
            // calling nextView again.
            if (curr_ayat_pos == ayat_info_list.size()-1 && curr_word_pos == ayat_info_list.get(curr_ayat_pos).getAyahData().size() - 1) {
                lastIndex = true;
            } else {
                lastIndex = false;
            }
        } else if (meidaPlayer != null && meidaPlayer.isPlaying()) {
            media_reser();
            if( curr_ayat_pos<ayat_info_list.size())
            {
                System.out.println("thisisautoplay-->"+curr_ayat_pos+"-->"+ayat_info_list.size()+"-->"+curr_word_pos+"-->"+ayat_info_list.get(curr_ayat_pos).getAyahData().size());
                playaudio();
            }

        } else {
            media_reser();
        }
    }

    private void keepScreenOn(boolean isOn) {
        if (isOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public void selection_postion() {
        // Scrolls so the selected tile is visible, then applies the same layout manager again.
        recyleView.smoothScrollToPosition(curr_word_pos);
        recyleView.setLayoutManager(layoutmanager);
    }

    public void nextCLick(View view) {
        count = 0;
        nextView(view);
    }

    public void prevCLick(View view) {
        count = 0;
        prevView(view);
    }

    public void setOpacityVal() {
        // The back arrow is dimmed and unclickable only at word 0 of verse 0.
        if (curr_ayat_pos == 0 && curr_word_pos == 0) {
            btn_prev.getBackground().setAlpha(alphaValue);
            btn_prev.setClickable(false);
        } else {
            btn_prev.getBackground().setAlpha(255);
            btn_prev.setClickable(true);
        }
        // The forward arrow is dimmed and unclickable only at the last word of the last verse, the
        // same test used for lastIndex.
        if (curr_ayat_pos == ayat_info_list.size()-1 && curr_word_pos == ayat_info_list.get(curr_ayat_pos).getAyahData().size() - 1) {
            btn_next.getBackground().setAlpha(alphaValue);
            btn_next.setClickable(false);
        } else {
            btn_next.getBackground().setAlpha(255);
            btn_next.setClickable(true);
        }
    }

    /**
     * Mirrors nextView. At word 0 it steps back to the last word of the previous verse and
     * rebuilds the adapter; at word 0 of the first verse nothing moves.
     */
    public void prevView(View view) {
        System.out.println("adnan_new_curr_word_pos--> " + curr_word_pos + " curr_ayat_pos--> " + curr_ayat_pos);
        if (curr_word_pos == 0) {
            if (curr_ayat_pos != 0) {
                curr_ayat_pos--;
                curr_word_pos = ayat_info_list.get(curr_ayat_pos).getAyahData().size() - 1;
                setArray();
            }
        } else {
            curr_word_pos--;
        }
        autPlayCondition(view);
        setWord();
    }

    public void hide_view_method() {
        // Shrinks the popup toward its centre over 700 ms and removes its children only after the
        // same delay, so the animation can finish. onBackClick relies on that child count to tell
        // whether the popup is open.
        ScaleAnimation animation1 = new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation1.setDuration(700);
        inflater_popup.setAnimation(animation1);
        inflater_popup.setVisibility(View.GONE);
        Handler mHander = new Handler();
        mHander.postDelayed(new Runnable() {
            @Override
            public void run() {
                inflater_popup.removeAllViews();
            }
        }, 700);
    }

    @Override
    public void onBackPressed() {
        // Back first closes the overlay if it is shown; only a later press reaches onBackClick.
        if(adviewlayout.getVisibility()==View.VISIBLE)
        {
            adviewlayout.setVisibility(View.GONE);
        }
        else {
            onBackClick();
        }
    }
    public void hide_setting_inflater(View view) {

    }
    public void onBackClick() {
        // An open popup is closed instead of leaving. Otherwise audio is stopped and reset before
        // the activity finishes with the slide animation.
        if (inflater_popup != null && inflater_popup.getChildCount() > 0) {
            hide_view_method();
        } else {
            media_reser();
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);

        }
    }

    public Boolean isError() {
        Boolean isError = false;
        int sizecheck = ayat_info_list.size();
        int ayat_n;
        try {
            ayat_n = Integer.parseInt(ayat_numberinput.getText().toString());
        } catch (NumberFormatException e) {
            return true;
        }
        // For surahs 1 and 9 valid input is 1..size. For the rest only the upper bound size-1 is
        // checked. Text that is no int, such as a number too long for one, is an error; the
        // caller rejects empty input first.
        if (current_surah_id == 1 || current_surah_id == 9) {
            if (ayat_n > sizecheck || ayat_n < 1)
                isError = true;
        } else {
            if (ayat_n > sizecheck - 1)
                isError = true;
        }
        return isError;
    }

    /**
     * Empty input gets its own toast before isError runs. Valid input is mapped to a list index:
     * chapters 1 and 9 subtract one, so input 3 becomes index 2, while other chapters use the
     * number as the index, so input 3 becomes index 3.
     */
    public void ayat_dialog_goto() {

        if (ayat_numberinput.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(getApplicationContext(), "Please Enter Verse Number", Toast.LENGTH_SHORT).show();
        } else if (isError()) {
            // Builds the same range text that the dialog shows as its hint.
            String errorMessage = "Enter a number in between " + ((current_surah_id == 1 || current_surah_id == 9) ? "1" : "0") + " to " + ((current_surah_id == 1 || current_surah_id == 9) ? ayat_info_list.size() : ayat_info_list.size() - 1);
            Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
        } else {
            if (current_surah_id == 1 || current_surah_id == 9) {
                curr_ayat_pos = Integer.parseInt(ayat_numberinput.getText().toString()) - 1;
            } else {
                curr_ayat_pos = Integer.parseInt(ayat_numberinput.getText().toString());
            }
            curr_word_pos = 0;
            // The player is reset before playaudio so the new word's source can be set. playaudio
            // reads ayat_info_list directly, so it does not need the adapter rebuilt first.
            media_reser();
            playaudio();
            setArray();
            setWord();
        }
    }

    public void ayat_dialog_cancel(View view) {
        hide_view_method();
    }

    public void Addrecylelistner() {

    }

    /**
     * Inflates the jump form into inflater_popup and grows it from the centre over 700 ms. The
     * form background is dimmed once that animation ends, and Enter in the number field only hides
     * the keyboard.
     */
    public void goto_ayat(View view) {
        System.out.println("inflator_layout==");
        inflatedLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.goto_ayat_dialog, null, false);
        inflater_popup.addView(inflatedLayout);
        ayat_numberinput = (EditText) inflatedLayout.findViewById(R.id.ayat_numberinput);
        TextView range_ayat = (TextView) inflatedLayout.findViewById(R.id.range_ayat);
        range_ayat.setText("Enter a number in between " + ((current_surah_id == 1 || current_surah_id == 9) ? "1" : "0") + " to " + ((current_surah_id == 1 || current_surah_id == 9) ? ayat_info_list.size() : ayat_info_list.size() - 1));
        background_Color = (LinearLayout) inflatedLayout.findViewById(R.id.background_Color);
        ScaleAnimation animation1 = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation1.setDuration(700);
        inflatedLayout.setAnimation(animation1);
        inflater_popup.setVisibility(View.VISIBLE);
        Handler mHander = new Handler();
        mHander.postDelayed(new Runnable() {
            @Override
            public void run() {
                background_Color.setBackgroundColor(getResources().getColor(R.color.colorDim));
            }
        }, 700);

        ayat_numberinput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN)
                        && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    hideKeyboard();
                    return true;
                }
                return false;
            }
        });

    }

    public void fav_List(View view) {
        // With no favourites only a toast is shown. Otherwise a cancelable dialog lists every
        // stored favourite through BookMarkListAdapter.
        if (db.getAllFav().size() == 0) {
            Toast.makeText(getApplicationContext(), "Favourite list is empty", Toast.LENGTH_SHORT).show();
        } else {
            mdialog = new Dialog(this);
            mdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mdialog.setCancelable(true);
            mdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            mdialog.setContentView(R.layout.newfavlistdailog);
            fav_lists = new ArrayList<>();
            fav_lists = db.getAllFav();
            mBookMarkListAdapter = new BookMarkListAdapter(this);
            ListView bookmarkListview = (ListView) mdialog.findViewById(R.id.bookmarkListview);
            bookmarkListview.setAdapter(mBookMarkListAdapter);
            System.out.println("xv_size is--> " + fav_lists.size());
            Handler mHander = new Handler();
            mHander.postDelayed(new Runnable() {
                @Override
                public void run() {


                }
            }, 700);
            mdialog.show();
        }

    }

    /**
     * Caches a favourites row's child views in the row's tag, so a recycled row skips
     * findViewById.
     */
    private class ViewHolder {
        LinearLayout row_click;
        ImageView del_bookmark;
        TextView surah_name;
        TextView ayah_no;

    }

    /**
     * Reads the activity's fav_lists directly, so rows change by editing that list and calling
     * notifyDataSetChanged.
     */
    private class BookMarkListAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public BookMarkListAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return fav_lists.size();
        }

        @Override
        public AyathInfo getItem(int position) {
            return fav_lists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final AyathInfo bookmark = fav_lists.get(position);
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.bookmarklist_row, null);
                holder.surah_name = (TextView) convertView.findViewById(R.id.bookmarkSurahName);
                holder.ayah_no = (TextView) convertView.findViewById(R.id.bookmarkAyahNo);
                holder.del_bookmark = (ImageView) convertView.findViewById(R.id.del_bookmark);
                holder.row_click = (LinearLayout) convertView.findViewById(R.id.row_click);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.surah_name.setText(bookmark.getSurahId() + ". " + db.getSurahName(bookmark.getSurahId()) + " - Verse " + bookmark.getAyahId());
            holder.ayah_no.setText("" + bookmark.getAyahId());
            // Both tags hold "surahId,ayahId,position", for example "5,12,3" for chapter 5, verse
            // 12 in row 3. The click handlers split them on commas in that order.
            holder.row_click.setTag(bookmark.getSurahId() + "," + bookmark.getAyahId() + "," + position);
            holder.del_bookmark.setTag(bookmark.getSurahId() + "," + bookmark.getAyahId() + "," + position);
            holder.del_bookmark.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String[] split_array = v.getTag().toString().split(",");
                    delet_fav_dialog(AyathListActivity.this, "Remove Favourite", "Are you sure to remove Verse from Favourite List", split_array[0], split_array[1], split_array[2]);
                }
            });
            holder.row_click.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String[] split_array = v.getTag().toString().split(",");
                    String ayath_id = split_array[1];
                    System.out.println("dude-->" + ayath_id);
                    // Finds the tapped verse's index in its chapter's list, matching the id
                    // case-insensitively and falling back to 0 when it is absent. It then reopens
                    // this activity at that verse.
                    ArrayList<AyathInfo> arrayList = db.getuniqueList(split_array[0]);
                    int position_of_ayath = 0;
                    for (int i = 0; i < arrayList.size(); i++) {
                        if (arrayList.get(i).getAyahId().equalsIgnoreCase(ayath_id)) {
                            position_of_ayath = i;
                            break;
                        }
                    }
                    nextScreen(split_array[0], "fav", "" + position_of_ayath);
                }
            });
            System.out.println("val of convertview==" + convertView);
            return convertView;
        }
    }

    /**
     * Starts a fresh instance of this activity on the chosen chapter and finishes the current one,
     * so Back does not return to the chapter left behind.
     */
    private void nextScreen(String surah_id, String fav_or_not, String position_of_ayath) {
        Intent toNext = new Intent(this, AyathListActivity.class);
        toNext.putExtra("current_surah_id", surah_id);
        toNext.putExtra("fav_or_not", fav_or_not);
        toNext.putExtra("position_of_ayath", position_of_ayath);
        startActivity(toNext);
        finish();
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    /**
     * Asks for confirmation, then deletes the favourite both from the database and from the
     * dialog's list.
     */
    public void delet_fav_dialog(Context context, String title, String message, final String surah_id, final String ayath_id, final String positon) {
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.cancel();
                alertDialog.dismiss();
                db.remove_fav_here(ayath_id, surah_id);
                // Removes by the row index taken from the tag. Rows are rebound by
                // notifyDataSetChanged, so later tags carry the shifted indices.
                fav_lists.remove(fav_lists.get(Integer.parseInt(positon)));
                mBookMarkListAdapter.notifyDataSetChanged();
                System.out.println("surah_id_print-->" + surah_id + " ayat-->" + ayath_id);
                System.out.println("size remaing-->" + fav_lists.size());
                // Closes the favourites dialog once its last entry is gone.
                if (fav_lists.size() == 0) {
                    mdialog.dismiss();
                }
                // The removed entry may be the verse on screen, so its icon is redrawn.
                fav_status();
            }
        });

        alertDialog.setButton2("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.cancel();
                alertDialog.dismiss();

            }
        });
        alertDialog.show();
    }

    /**
     * The jump dialog cannot be cancelled by Back or by touching outside it. Go runs
     * ayat_dialog_goto and closes the dialog even when the input is rejected, so the toast is the
     * only feedback.
     */
    public void showDialog() {
        final Dialog showDialog = new Dialog(this);
        showDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        showDialog.setCancelable(false);
        showDialog.setContentView(R.layout.goto_ayat_dialog);
        ayat_numberinput = (EditText) showDialog.findViewById(R.id.ayat_numberinput);
        TextView range_ayat = (TextView) showDialog.findViewById(R.id.range_ayat);
        range_ayat.setHint("Enter a number in between " + ((current_surah_id == 1 || current_surah_id == 9) ? "1" : "0") + " to " + ((current_surah_id == 1 || current_surah_id == 9) ? ayat_info_list.size() : ayat_info_list.size() - 1));
        Button cancelbtn = (Button) showDialog.findViewById(R.id.cancel_btn);
        cancelbtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog.dismiss();
            }
        });
        Button gotobtn = (Button) showDialog.findViewById(R.id.gotobtn);
        gotobtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ayat_dialog_goto();
                showDialog.dismiss();
            }
        });
        showDialog.show();
    }

    /**
     * Plays the current word's file from the audio base path plus "chapter/word audio name", and
     * does nothing until play_click has created the player. The player must be idle, either new or
     * after media_reser, to accept setDataSource. prepare is synchronous, so start runs on a ready
     * player.
     */
    public void playaudio() {
        if (meidaPlayer != null) {
            keepScreenOn(true);
            ZipDownloader zipDownloader = new ZipDownloader(this);
            File play_able_file = zipDownloader.audio_base_path(current_surah_id + "/" + ayat_info_list.get(curr_ayat_pos).getAyahData().get(curr_word_pos).getWorldAudio());
            try (FileInputStream inputstream = new FileInputStream(play_able_file)) {
                System.out.println("name==" + curr_ayat_pos + "     " + curr_word_pos);
                FileDescriptor fid = inputstream.getFD();
                meidaPlayer.setDataSource(fid);
                meidaPlayer.prepare();
                meidaPlayer.start();
                player_button.setBackgroundResource(R.drawable.pause_btn);
                // Same end-of-chapter test as setOpacityVal; the completion listener reads the
                // result.
                if(curr_ayat_pos==ayat_info_list.size()-1  && curr_word_pos==ayat_info_list.get(curr_ayat_pos).getAyahData().size()-1)
                {
                    lastIndex=true;
                }
                else
                {
                    lastIndex=false;
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

            // Runs after the try block, so the chapter, verse index and word index are saved even
            // when the file could not be opened.
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putInt("surahno", current_surah_id);
            editor.putInt("ayathno", curr_ayat_pos);
            editor.putInt("currword", curr_word_pos);
            editor.apply();
        }

    }

    /**
     * Does nothing when no view has focus, since there is no window token to hide the keyboard
     * from.
     */
    public void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Creates the player on the first click. After that, clicks cycle through three states: idle
     * starts the current word, playing pauses and remembers the position, and paused resumes from
     * current_index.
     */
    public void play_click(View view) {
        if (meidaPlayer == null) {
            meidaPlayer = new MediaPlayer();
        }
        if (meidaPlayer.isPlaying() == false && isRestart == false) {
            playaudio();
        } else if (meidaPlayer.isPlaying() == true && isRestart == false) {
            meidaPlayer.pause();
            keepScreenOn(false);
            isRestart = true;
            current_index = meidaPlayer.getCurrentPosition();
            player_button.setBackgroundResource(R.drawable.play_btn);
            adcounter++;
            // Shows the overlay on the 1st, 3rd, 5th and later odd pauses.
            if(adcounter%2!=0)
            {
                showadlayout();
            }
        } else {
            keepScreenOn(true);
            isRestart = false;
            meidaPlayer.seekTo(current_index);
            meidaPlayer.start();
            player_button.setBackgroundResource(R.drawable.pause_btn);
        }
        // Installed again on every click, replacing the previous listener. A finished word is
        // replayed while count is below the repeat value, so "3" plays a word four times in all.
        // After the last replay it either stops and shows the overlay at the end of the chapter,
        // or advances with nextView(null), which plays the next word.
        meidaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                keepScreenOn(false);
                // Keeps only digits of the stored value before parsing it as the replay limit.
                String number=getRepeatValue().replaceAll("[^0-9]", "");
                if(count < Integer.parseInt(number)) {
                    count++;
                    media_reser();
                    playaudio();
                }
                else {
                    count=0;
                    if(lastIndex){
                        System.out.println("last index don't reply");
                        lastIndex=false;
                        media_reser();
                        showadlayout();
                    }else {
                        nextView(null);
                    }
                }
            }
        });
    }

    /**
     * stop then reset returns the player to its idle state so playaudio can set a new source. It
     * also clears isRestart, so the next play click starts the word fresh instead of resuming.
     */
    void media_reser() {
        if (meidaPlayer != null) {
            meidaPlayer.stop();
            meidaPlayer.reset();
            isRestart = false;
            player_button.setBackgroundResource(R.drawable.play_btn);
        }
    }
    /**
     * Shows the overlay only when the shared singleton holds an image path, loading the image and
     * title from it; otherwise the overlay is hidden.
     */
    public void showadlayout()
    {
        MySingleTon st=MySingleTon.getInstance();
        String imagepaths= st.getImagespath();
        if(imagepaths!=null) {
            String Title=st.getTitle();
            Titlemessage.setText(Title);
            Picasso.with(AyathListActivity.this).load(imagepaths).into(DisplayAd);
            adviewlayout.setVisibility(View.VISIBLE);
        }
        else {
            adviewlayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player's resources and clears the field, so no later call reaches a
        // released player.
        if (meidaPlayer != null) {
            meidaPlayer.release();
            meidaPlayer = null;
        }
    }
}
