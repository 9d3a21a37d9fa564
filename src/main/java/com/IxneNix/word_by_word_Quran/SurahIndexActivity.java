/*
 * Shows the surah list from the local SQLite store and, on a tap, either opens AyathListActivity
 * at once or first downloads what that surah lacks. The download chain runs in a fixed order:
 * sendRequest fetches ayah rows over Retrofit, DataAddingTask stores them, downloadSurah_fonts
 * fetches the font zip, and downloadSurah_audios fetches the audio zip. Each step is skipped when
 * its part is already present, and each step's completion callback starts the next one.
 * check_downlading picks the mode: 1 walks the whole list surah by surah, 2 handles one surah. The
 * static position_click and surah_id_click carry the tapped row across permission and
 * network-settings round trips, while the zipDownloader field is rebuilt on every tap or long
 * press and shared by every step. The activity also hosts a favourites popup, a long-press update
 * or remove dialog, an in-layout exit panel, and a rate prompt driven by the "adlimit" preference.
 */
package com.IxneNix.word_by_word_Quran;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.IxneNix.word_by_word_Quran.Adapters.SurahAdapter;
import com.IxneNix.word_by_word_Quran.interfaces.NetworkDialog;
import com.IxneNix.word_by_word_Quran.interfaces.RecyclerItemClickListener;
import com.IxneNix.word_by_word_Quran.interfaces.RecyclerViewClickListener;
import com.IxneNix.word_by_word_Quran.models.AyathInfo;
import com.IxneNix.word_by_word_Quran.models.SurahInfo;
import com.IxneNix.word_by_word_Quran.networks.ApiUtils;
import com.IxneNix.word_by_word_Quran.networks.MInterface;
import com.IxneNix.word_by_word_Quran.networks.ZipDownloader;
import com.IxneNix.word_by_word_Quran.storage.SqliteHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Relies on the inherited mDrawer for the side drawer; every screen piece here is inflated into it
 * in onCreate.
 */
public class SurahIndexActivity extends BaseClassActivity
{

    private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    /**
     * Name of the private SharedPreferences file; its "adlimit" key is read in onCreate and
     * rewritten by the buttons of the rate dialog.
     */
    public static final String mypreference = "mypref";

    LinearLayout background_Color;
    RelativeLayout inflatedLayout;

    private static String base_link_fonts="http://www.downloads.example/MyQalam/alquranfonts/";
    private static String base_link_audio="http://www.downloads.example/admin/e_teacher_quran/audio/";
    /**
     * MAIN_LOADING is handed to the network dialog and matched in onActivityResult. The other code
     * is used both for the runtime storage permission request and for the app-settings screen
     * opened after a hard denial.
     */
    private static int MAIN_LOADING=24,REQUEST_PERMISSION_SETTING_FOR_READEXTERNAL=22 ;
    /**
     * Static so the last tapped row survives until onRequestPermissionsResult or onActivityResult
     * resumes the tap through click_working.
     */
    private static int position_click,surah_id_click;
    RecyclerView recyleView;

    private View DropDowncontain,Dropbutton;
    private DropDown menuContainer;

    RelativeLayout inflater_popup;
    /**
     * Makes sure char_array is recycled at most once in onDestroy.
     */
    Boolean isRecycled=false;
    SurahAdapter order_adapter;
    /**
     * Index of the next incomplete surah found by the scan after an audio download in whole-Quran
     * mode. It starts at -1 and is only ever assigned a found index.
     */
    int nextPosition=-1;
    /**
     * Arabic name images passed to SurahAdapter; released in onDestroy.
     */
    TypedArray char_array;

    ZipDownloader zipDownloader=null;
    /**
     * full_download holds the choice from the download dialog, Delete the choice from the update
     * or remove dialog; Delete also decides whether tempDelete shows its toast.
     */
    private boolean full_download=false,Delete=false;

    ProgressDialog pDialog;
    SqliteHelper db ;
    BookMarkListAdapter mBookMarkListAdapter;

    /**
     * Backs BookMarkListAdapter directly, so removing an entry and calling notifyDataSetChanged is
     * enough to update the popup rows.
     */
    ArrayList<AyathInfo> fav_lists;
    ArrayList<SurahInfo> surahInfo_List;

    AdView adview;
    private InterstitialAd interstitialAd;
    AdView adview_dialog;
    private NetworkDialog ntDialog;
    SharedPreferences sharedpreferences;
    /**
     * 0 before any download, 1 for whole-Quran mode, 2 for a single surah. It is passed into every
     * ZipDownloader.StartDownloading call and checked again when an audio download completes.
     */
    public int check_downlading=0;
    /**
     * Becomes 1 once the exit banner has loaded; showExitDialog then clears the panel backdrop so
     * the ad is shown.
     */
    int adviewlimit=0;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // FLAG_SECURE stops screenshots and screen recording of this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);


        // The screen content is inflated without a parent and inserted as child 0 of mDrawer,
        // ahead of the drawer's other children.
        LayoutInflater drawerLayout = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view= drawerLayout.inflate(R.layout.surah_index_activity,null,false);
        mDrawer.addView(view,0);

        sharedpreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);

        adview=(AdView)findViewById(R.id.adview);
        // One request object serves both banners.
        AdRequest requst=new AdRequest.Builder().build();
        adview.loadAd(requst);


        adview_dialog=(AdView)findViewById(R.id.adview_exit_banner);
        adview_dialog.loadAd(requst);
        adview_dialog.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded()
            {
                super.onAdLoaded();
                adviewlimit=1;
            }

            @Override
            public void onAdFailedToLoad(int i)
            {
                super.onAdFailedToLoad(i);
            }
        });


        // The interstitial is loaded only here and shown from onResume once it reports loaded.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AD_UNIT_ID);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Load ads into Interstitial Ads
        interstitialAd.loadAd(adRequest);


        inflater_popup=(RelativeLayout)findViewById(R.id.inflater_popup);

        db = new SqliteHelper(this);
        // The list is read once; a row position is always an index into this list, and tempDelete
        // relies on position+1 being the chapter number.
        surahInfo_List=db.getSurahInfoList();
        char_array = getResources().obtainTypedArray(R.array.surah_arabic_images);


        recyleView = (RecyclerView) findViewById(R.id.recyleView);
        LinearLayoutManager glm= new LinearLayoutManager(this);
        glm.setOrientation(LinearLayoutManager.VERTICAL);
        recyleView.setLayoutManager(glm);

        order_adapter = new SurahAdapter(this,surahInfo_List,R.layout.surah_list_row,char_array);
        recyleView.setAdapter(order_adapter);
        ntDialog=new NetworkDialog(this);


        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(recyleView.getContext(),
                glm.getOrientation());
        mDividerItemDecoration.setDrawable(ContextCompat.getDrawable(getBaseContext(),R.drawable.my_custom_divider));
        recyleView.addItemDecoration(mDividerItemDecoration);

        recyleView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
            }
        });


        // The prompt shows only when the stored count is exactly 4. The Rate and Never buttons
        // store 5, so the prompt never matches again, and Later stores 0.
        if(sharedpreferences.getInt("adlimit",0)==4)
        {
            showRateDailog();
        }


        // Taps open or download a surah; long presses manage a surah that is already complete.
        recyleView.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), recyleView,new RecyclerViewClickListener()
        {
            @Override
            public void onClick(View view, int position)
            {

                final String surah_id=surahInfo_List.get(position).getSId();
                zipDownloader =new ZipDownloader(SurahIndexActivity.this);
                // The id string is parsed to an int only to remember it; a non-numeric id would
                // throw here.
                surah_id_click=Integer.parseInt(surah_id);
                position_click=position;


                // A surah counts as complete only when the database holds its ayah rows and both
                // its font and audio folders are present; a complete surah opens without any
                // network check.
                if(db.getuniqueList(surah_id).size()!=0 && zipDownloader.isFontPresent(surahInfo_List.get(position)) && zipDownloader.isAudioPresent(surahInfo_List.get(position)))
                {

                    nextScreen(surah_id,"unfav","0");

                    //don't do any downloading it is present inside our save path
                }
                else
                {
                    // Without a connection the network dialog is opened with MAIN_LOADING, and
                    // onActivityResult repeats these checks for the saved row when the user
                    // returns.
                    if(isNetworkAvailable())
                    {
                        // On Android 6 and later a missing storage grant triggers a request, and
                        // the tap resumes in onRequestPermissionsResult; older versions are
                        // granted at install time and go straight on.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        {
                            int permS = ContextCompat.checkSelfPermission(SurahIndexActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            if (permS != PackageManager.PERMISSION_GRANTED)
                            {
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_SETTING_FOR_READEXTERNAL);
                            }
                            else
                            {
                                click_working(surah_id,position);
                            }

                        }

                        else
                        {
                            click_working(surah_id,position);
                        }

                    }
                    else
                    {

                        ntDialog.showNetworDialog(getResources().getString(R.string.network_title), getResources().getString(R.string.network_message), getResources().getString(R.string.network_pos_button), getResources().getString(R.string.network_pneg_button), SurahIndexActivity.this,MAIN_LOADING);
                    }

                }

            }

            @Override
            public void onLongClick(View view, int position)
            {
                zipDownloader =new ZipDownloader(SurahIndexActivity.this);
                // Long press does nothing on a surah that is not fully downloaded.
                if(db.getuniqueList(surahInfo_List.get(position).getSId()).size()!=0 && zipDownloader.isFontPresent(surahInfo_List.get(position)) && zipDownloader.isAudioPresent(surahInfo_List.get(position)))
                {
                    UpdateOrDeleteDialog(surahInfo_List.get(position).getSId(),position);
                }
            }
        }));




        Dropbutton=findViewById(R.id.morebuttonlayout);
        // Toggles the side drawer.
        Dropbutton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                if (mDrawer.isDrawerOpen(Gravity.START))
                {
                    mDrawer.closeDrawer(Gravity.LEFT);
                }
                else
                {
                    mDrawer.openDrawer(Gravity.LEFT);
                }

            }
        });

    }


    /**
     * Shows a non-cancelable rate prompt whose three buttons each write a new "adlimit" value with
     * a synchronous commit.
     */
    public void showRateDailog()
    {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setTitle("Rate App");
        builder1.setMessage("اگر آپ کو ہماری یہ کاوش پسند آئے تو پلے سٹور پر اس ایپ کو ریٹ کر کے اپنی رائے کا اظہار کریں، شکریہ");
        builder1.setCancelable(false);
        builder1.setPositiveButton(
                "Rate",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent rateintent = new Intent(Intent.ACTION_VIEW);
                        // Opens the store listing for this package through the inherited
                        // startLinkActivity.
                        rateintent.setData(Uri.parse("market://details?id=" + getPackageName()));
                        startLinkActivity(rateintent);

                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putInt("adlimit", 5);
                        editor.commit();

                    }
                });

        builder1.setNeutralButton(
                "Never",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putInt("adlimit", 5);
                        editor.commit();
                    }
                });

        builder1.setNegativeButton(
                "Later",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {


                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putInt("adlimit", 0);
                        editor.commit();


                    }
                });

        AlertDialog alertdialog = builder1.create();
        alertdialog.show();
    }




    /**
     * Shared continuation of a tap after network and permission checks. Completeness is checked
     * again because this is also reached after a settings or permission round trip.
     */
    public void click_working(String surah_id,int position)
    {
        if(db.getuniqueList(surah_id).size()!=0 && zipDownloader.isFontPresent(surahInfo_List.get(position)) && zipDownloader.isAudioPresent(surahInfo_List.get(position)))
        {

            nextScreen(surah_id,"unfav","0");

            //don't do any downloading it is present inside our save path
        }

        else
        {

            showDownloadingMsg(surah_id,position);


        }

    }
    

    /**
     * Offers a choice between this surah and the whole Quran. Item 0 is preselected, so pressing
     * Yes without touching the list downloads only this surah.
     */
    private void showDownloadingMsg(final String surah_id,final int position)
    {

        final CharSequence[] items = {"Download This Surah","Download Full Quran "};
        // Reset because the field outlives the dialog and may still hold the previous choice.
        full_download=false;

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(SurahIndexActivity.this, android.R.style.Theme_Holo_Light_Dialog));
        alertDialog.setTitle("Download Required");

        alertDialog.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int item) {
                // Do something with the selection

                if (item == 0) {
                    full_download=false;
                }

                if (item == 1) {
                    full_download=true;

                }

            }
        });


        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int id)
            {


                // Whole-Quran mode starts from the first incomplete surah in list order and then
                // breaks; later surahs are chained from the audio completion callback. For
                // example, if surahs 1 to 3 are complete, the dialog reads "4/114" and surah 4 is
                // started. If every surah is already complete, nothing starts.
                if(full_download)
                {

                    check_downlading=1;
                    for (int surahNotDownload=0;surahNotDownload<surahInfo_List.size();surahNotDownload++)
                    {

                        String surahid=surahInfo_List.get(surahNotDownload).getSId();

                        if(!(db.getuniqueList(surahid).size()!=0 && zipDownloader.isFontPresent(surahInfo_List.get(surahNotDownload)) && zipDownloader.isAudioPresent(surahInfo_List.get(surahNotDownload))))
                        {
                            zipDownloader.setProgressDialogMsg("Please wait data downloading for "+surahid+"/"+surahInfo_List.size()+" in progress");
                            zipDownloader.showProgressDialog(zipDownloader.progressMsg);
                            SimpleClick(""+surahid,surahInfo_List.get(surahNotDownload));
                            break;
                        }
                        System.out.println("thsicheck==>"+surahid+"    "+surahInfo_List.get(surahNotDownload).getSId());


                    }
                }

                else if(!full_download)
                {
                    // In single mode the progress dialog is shown only when work remains;
                    // SimpleClick still runs either way and opens the surah if it is already
                    // complete.
                    check_downlading = 2;
                    if (!(db.getuniqueList(surah_id).size() != 0 && zipDownloader.isFontPresent(surahInfo_List.get(position)) && zipDownloader.isAudioPresent(surahInfo_List.get(position))))
                    {
                        zipDownloader.setProgressDialogMsg("Please wait data downloading for "+surahInfo_List.get(position).getSurahNameEng()+" in progress");
                        zipDownloader.showProgressDialog(zipDownloader.progressMsg);
                    }
                    SimpleClick(surah_id,surahInfo_List.get(position));

                }
                // Cleared so the next dialog starts from the single-surah default.
                full_download=false;

            }
        })
                .setNegativeButton("No", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.cancel();
                        dialog.dismiss();
                    }
                });
        alertDialog.show();

    }
    
    

    /**
     * Starts the first missing part in the order ayah data, fonts, audio; each later part is
     * started by the previous part's completion. With every part present it just opens the surah.
     */
    public void SimpleClick(final String surah_id,SurahInfo obj)
    {


        // In whole-Quran mode the progress text is updated to name the surah now being fetched.
        if(check_downlading == 1)
        {
            zipDownloader.SetProgressMessage("Please wait data downloading for "+surah_id+"/"+surahInfo_List.size()+" in progress");
        }


        if(db.getuniqueList(surah_id).size()==0)
        {
            sendRequest(obj);
        }
        else if(!(zipDownloader.isFontPresent(obj)))
        {
            downloadSurah_fonts(obj,false);
        }
        else if(!(zipDownloader.isAudioPresent(obj)))
        {
            downloadSurah_audios(obj,false,false);
        }
        else
        {
            nextScreen(surah_id,"unfav","0");
        }

    }


    @Override
    protected void onResume()
    {
        super.onResume();
        // Refreshing the adapter lets rows reflect downloads or deletions made while this screen
        // was hidden.
        order_adapter.notifyDataSetChanged();

        if (interstitialAd.isLoaded())
        {
            interstitialAd.show();
        }

    }

    /**
     * Asks the API for a surah's ayah list using its id, the fixed type "quran" and its ayah
     * count. The Retrofit callback runs on the main thread, where the data is handed to
     * DataAddingTask.
     */
    public void sendRequest(final SurahInfo surahObj)
    {

        System.out.println("printParams-->"+surahObj.getSId()+"-->quran-->"+surahObj.getAyats());
        MInterface mAPIService = ApiUtils.getAPIService();
        Call<ArrayList<AyathInfo>> array_ayath_params = mAPIService.getAyathInfo(surahObj.getSId(), "quran", surahObj.getAyats());
        array_ayath_params.enqueue(new Callback<ArrayList<AyathInfo>>()
        {
            @Override
            public void onResponse(Call<ArrayList<AyathInfo>> call, Response<ArrayList<AyathInfo>> response)
            {

                ArrayList<AyathInfo> ayath_list = response.body();
                // An HTTP error status comes with no body, and is handled as a failed request.
                if (ayath_list == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // The rows are stored only while the progress dialog is still showing. If it was
                // dismissed, the task is built and cancelled without ever running, so nothing is
                // stored and the chain stops.
                if (zipDownloader != null) {
                    if (zipDownloader.mProgressDialog.isShowing())
                    {
                        // Progress goes to 5 once the data arrives; DataAddingTask raises it to 10
                        // after the insert.
                        zipDownloader.mProgressDialog.setProgress(5);
                        new DataAddingTask(ayath_list,surahObj).execute();
                    }
                    else
                    {

                        new DataAddingTask(ayath_list,surahObj).cancel(true);
                    }
                }
            }

            @Override
            public void onFailure(Call<ArrayList<AyathInfo>> call, Throwable t)
            {
                // Both real failures and bodiless HTTP errors end here; the progress dialog is
                // closed and a short error toast is shown.
                t.printStackTrace();
                System.out.println("error occuruse");
                if (zipDownloader != null) {
                    zipDownloader.CancelProgressDialog();
                }
                Toast.makeText(getApplicationContext(), R.string.error_message, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Opens the ayah screen. "unfav" with "0" starts at the top; the favourites popup passes "fav"
     * with the list index of the bookmarked ayah.
     */
    private void nextScreen(String surah_id,String fav_or_not,String position_of_ayath)
    {

        Intent toNext= new Intent(SurahIndexActivity.this, AyathListActivity.class);
        toNext.putExtra("current_surah_id",surah_id);
        toNext.putExtra("fav_or_not",fav_or_not);
        toNext.putExtra("position_of_ayath",position_of_ayath);
        startActivity(toNext); overridePendingTransition( R.anim.slide_in_up,R.anim.slide_out_up );

    }



    /**
     * Builds a plain-text share intent whose text is the message followed by a line naming the
     * app, and offers it through a chooser.
     */
    private void shareMsg(String smsBody)
    {

        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,smsBody+"\nSend from:\n"+getResources().getString(R.string.app_name)+" by Example Studio");
        startActivity(Intent.createChooser(sharingIntent,"Share via"));

    }




    /**
     * Back first closes an open drawer; otherwise it goes to showExitDialog, which may close the
     * favourites popup or toggle the exit panel.
     */
    @Override
    public void onBackPressed()
    {
        if (mDrawer.isDrawerOpen(Gravity.START))
        {
            mDrawer.closeDrawer(Gravity.LEFT);
        }
        else
        {
            showExitDialog();
        }


    }

    public void hide_setting_inflater(View view)
    {
        hide_view_method();
    }



    /**
     * Scales the popup down around its centre for 700 ms, hides it at once and clears the
     * backdrop. Its children are removed only after the animation, which empties the container for
     * the next fav_List and for the child count check in showExitDialog. background_Color is
     * assigned only in fav_List, so this expects the popup to have been opened first.
     */
    public void hide_view_method()
    {
        ScaleAnimation animation1=new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation1.setDuration(700);
        inflater_popup.setAnimation(animation1);
        inflater_popup.setVisibility(View.GONE);

        background_Color.setBackgroundColor(Color.parseColor("#00000000"));

        Handler mHander = new Handler();
        mHander.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                inflater_popup.removeAllViews();
            }
        },  700);

    }


    /**
     * With no favourites it shows only a toast. Otherwise it inflates the popup into
     * inflater_popup, scales it in over 700 ms, reloads fav_lists from the database and binds a
     * new adapter.
     */
    public void fav_List(View view)
    {
        if(db.getAllFav().size()==0)
        {
            Toast.makeText(getApplicationContext(), "Favourite list is empty", Toast.LENGTH_SHORT).show();
        }
        else
        {

            inflatedLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.fav_list_dialog, null, false);
            inflater_popup.addView(inflatedLayout);

            background_Color = (LinearLayout) inflatedLayout.findViewById(R.id.background_Color);

            ScaleAnimation animation1=new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation1.setDuration(700);
            inflatedLayout.setAnimation(animation1);
            inflater_popup.setVisibility(View.VISIBLE);

            fav_lists=new ArrayList<>();
            fav_lists=db.getAllFav();
            mBookMarkListAdapter=new BookMarkListAdapter(SurahIndexActivity.this);
            ListView bookmarkListview = (ListView) inflatedLayout.findViewById(R.id.bookmarkListview);
            bookmarkListview.setAdapter(mBookMarkListAdapter);
            System.out.println("xv_size is--> "+fav_lists.size());
            Handler mHander = new Handler();
            mHander.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                }
            }, 700);
        }
    }

    /**
     * Releases the typed array once.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (!isRecycled)
        {
            if(char_array!=null)
            {
                char_array.recycle();
                isRecycled = true;
            }
    }
    }

    /**
     * Row adapter for the favourites popup that reads fav_lists live, so counts and rows always
     * follow the current list.
     */
    private class BookMarkListAdapter extends BaseAdapter
    {
        private LayoutInflater mInflater;
        public BookMarkListAdapter(Context context)
        {
            // Cache the LayoutInflate to avoid asking for a new one each time.
            mInflater = LayoutInflater.from(context);
        }
        // The number of items in the list
        @Override
        public int getCount()
        {
            return fav_lists.size();
        }

        @Override
        public AyathInfo getItem(int position)
        {
            return fav_lists.get(position);
        }

        // Use the array index as a unique id.
        @Override
        public long getItemId(int position)
        {
            return position;
        }

        // Make a view to hold each row.
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A ViewHolder keeps references to children views to avoid unnecessary calls
            // to findViewById() on each row.
            ViewHolder holder;
            // Row data is read from fav_lists by the ListView position.
            AyathInfo bookmark=fav_lists.get(position);
            // When convertView is not null, we can reuse it directly, there is no need
            // to re-inflate it. We only inflate a new View when the convertView supplied
            // by ListView is null.
            if (convertView == null)
            {
                // Rows are inflated only when no recycled view is offered; recycled rows reuse the
                // holder stored in their tag.
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.bookmarklist_row, null);
                // Creates a ViewHolder and store references to the children views
                // we want to bind data to.

                holder.surah_name = (TextView) convertView.findViewById(R.id.bookmarkSurahName);
                holder.ayah_no = (TextView) convertView.findViewById(R.id.bookmarkAyahNo);
                holder.del_bookmark = (ImageView) convertView.findViewById(R.id.del_bookmark);
                holder.row_click = (LinearLayout) convertView.findViewById(R.id.row_click);

                convertView.setTag(holder);

            } else {
                // Get the ViewHolder back to get fast access to the TextViews.
                holder = (ViewHolder) convertView.getTag();
            }

            // Row text is the surah number, its name looked up in the database, and the verse
            // number.
            holder.surah_name.setText(bookmark.getSurahId()+". "+db.getSurahName(bookmark.getSurahId())+ " - Verse "+bookmark.getAyahId());
            holder.ayah_no.setText(""+bookmark.getAyahId());
            // Both tags hold "surahId,ayahId,position", for example "2,255,3", which the click
            // listeners split back into three parts. The tags are rewritten on every bind, so a
            // recycled row never keeps a stale position.
            holder.row_click.setTag(bookmark.getSurahId()+","+bookmark.getAyahId()+","+position);
            holder.del_bookmark.setTag(bookmark.getSurahId()+","+bookmark.getAyahId()+","+position);
            holder.del_bookmark.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    // Parts 0, 1 and 2 of the tag become the surah id, ayah id and list position
                    // for the confirm dialog.
                    String [] split_array=v.getTag().toString().split(",");
                    delet_fav_dialog(SurahIndexActivity.this, "Remove Favourite" ,"Are you sure to remove Verse from Favourite List",split_array[0],split_array[1],split_array[2]);

                }
            });
            holder.row_click.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v) {

                    String [] split_array=v.getTag().toString().split(",");
                    String ayath_id=split_array[1];
                    System.out.println("dude-->"+ayath_id);
                    int position_of_ayath=0;
                    // Finds where the bookmarked ayah sits in its surah's stored list by comparing
                    // ids without regard to case. For example, ayah "5" stored at index 4 opens at
                    // "4"; if it is not found, the index stays 0 and the surah opens at the top.
                    ArrayList<AyathInfo> arrayList=db.getuniqueList(split_array[0]);
                    for(int i=0;i<arrayList.size();i++)
                    {
                        if(arrayList.get(i).getAyahId().equalsIgnoreCase(ayath_id))
                        {
                            position_of_ayath=i;
                            break;
                        }
                    }
                    nextScreen(split_array[0],"fav",""+position_of_ayath);
                    // The popup is closed as the ayah screen opens.
                    hide_view_method();

                }
            });


            System.out.println("val of convertview=="+convertView);

            return convertView;
        }
    }

    /**
     * Caches the row's child views so getView looks them up only once per inflated row.
     */
    private class ViewHolder
    {

        TextView surah_name, ayah_no;
        ImageView del_bookmark;
        LinearLayout row_click;

    }



    /**
     * Asks for confirmation before removing one favourite. OK deletes it from the database and
     * removes the same entry from fav_lists by the position taken from the row tag, then refreshes
     * the list. It closes the popup once the list is empty.
     */
    public void delet_fav_dialog(Context context, String title, String message, final String surah_id, final String ayath_id, final String positon)
    {
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.cancel(); // Closes The Opened Dialog
                alertDialog.dismiss();

                db.remove_fav_here(ayath_id,surah_id);
                fav_lists.remove(fav_lists.get(Integer.parseInt(positon)));
                mBookMarkListAdapter.notifyDataSetChanged();
                System.out.println("surah_id_print-->"+surah_id+" ayat-->"+ayath_id);
                System.out.println("size remaing-->"+fav_lists.size());
                if(fav_lists.size()==0){
                    hide_view_method();
                }

            }
        });

        alertDialog.setButton2("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.cancel(); // Closes The Opened Dialog
                alertDialog.dismiss();

            }
        });

        alertDialog.show();

    }


    /**
     * Stores downloaded ayah rows off the main thread, then on the main thread continues the chain
     * with fonts or audio or opens the surah.
     */
    private class DataAddingTask extends AsyncTask<String, Void,String>
    {
        ArrayList<AyathInfo> ayath_list;
        SurahInfo surahObj;
        public DataAddingTask(ArrayList<AyathInfo> ayath_list,SurahInfo surahObj)
        {
            this.ayath_list=ayath_list;
            this.surahObj=surahObj;
        }

        @Override
        protected void onPreExecute()
        {
        }



        @Override
        protected void onProgressUpdate(Void... values)
        {

        }


        @Override
        protected String doInBackground(String... params)
        {
            // Skips the insert when the progress dialog has been dismissed in the meantime.
            if (zipDownloader.mProgressDialog.isShowing())
            {
                db.addAyathInfo(ayath_list);
            }
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result)
        {

            // Progress moves from 5 to 10 once the insert step is done.
            zipDownloader.mProgressDialog.setProgress(10);

            // If no rows ended up stored, for example because the insert was skipped, the chain
            // ends here with the dialog left as it is.
            if(db.getuniqueList(surahObj.getSId()).size() != 0)
            {
                if(!(zipDownloader.isFontPresent(surahObj)))
                {
                    downloadSurah_fonts(surahObj,true);
                }
                else if(!(zipDownloader.isAudioPresent(surahObj)))
                {
                    downloadSurah_audios(surahObj,false,true);
                }
                else
                {
                    nextScreen(surahObj.getSId(),"unfav","0");
                }
            }



        }


    }


    /**
     * The audio zip name is the bare surah id, so surah 7 gives "7.zip", unlike the zero-padded
     * font names.
     */
    public void downloadSurah_audios(final SurahInfo surah_obj,Boolean isAfterFont,Boolean isFromData)
    {
        final String surah_id=surah_obj.getSId();
        String appended_name="";


            appended_name = surah_id + ".zip";

        String audio_link=base_link_audio + appended_name;
        zipDownloader.setProgressDialogMsg("Please wait audio downloading for "+surah_obj.getSurahNameEng()+" in progress");
        zipDownloader.StartDownloading(audio_link,surah_obj.getSId(),getResources().getString(R.string.audio_folder_name),false,isAfterFont,false,check_downlading);
        // The completion listener is replaced on each call, so only the step started last receives
        // callbacks.
        zipDownloader.setOnCompleteDownloading(new ZipDownloader.OnCompleteZipDownloading()
        {

            @Override
            public void onError(String error)
            {
                // The positive button closes the progress dialog and retries the same surah's
                // audio; the negative button just closes both dialogs.
                ntDialog.showErrorDialog(getResources().getString(R.string.error_title),getResources().getString(R.string.error_message),getResources().getString(R.string.error_pos_button),getResources().getString(R.string.error_pneg_button),new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        switch (which)
                        {
                            case DialogInterface.BUTTON_POSITIVE:

                                dialog.cancel();

                                if(zipDownloader!=null)
                                {
                                    zipDownloader.CancelProgressDialog();
                                }

                                downloadSurah_audios(surah_obj,false,false);

                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                if(zipDownloader!=null)
                                {
                                    zipDownloader.CancelProgressDialog();
                                }
                                dialog.cancel();


                                break;

                            default:
                                break;
                        }
                    }
                });


            }

            @Override
            public void onCompleteSuccessfuly()
            {

                // Rows are refreshed so the newly completed surah shows its new state.
                order_adapter.notifyDataSetChanged();

                System.out.println(surahInfo_List.get(113).getSurahNameEng());
                // Whole-Quran mode continues unless this surah is number 114, looking for the
                // first surah in the list still missing data, fonts or audio. For example, after
                // surah 7 finishes, if surah 8 is the first incomplete one, SimpleClick starts it.
                // In single mode or after surah 114, the dialog closes and this surah opens.
                if(!(Integer.parseInt(surah_obj.getSId())+1>114) && check_downlading == 1 )
                {


                    for (int count = 0; count < surahInfo_List.size(); count++)
                    {

                    if( db.getuniqueList(surahInfo_List.get(count).getSId()).size() == 0 ||  !(zipDownloader.isFontPresent(surahInfo_List.get(count))) || !(zipDownloader.isAudioPresent(surahInfo_List.get(count))))
                    {

                        System.out.println("qasim=="+count);
                        nextPosition=count;
                        break;
                    }
                    }
                    if(nextPosition != -1)
                    {
                        // If the surah at nextPosition is already complete, the chain ends by
                        // closing the dialog and opening that surah.
                        if(db.getuniqueList(surahInfo_List.get(nextPosition).getSId()).size()!=0 && zipDownloader.isFontPresent(surahInfo_List.get(nextPosition)) && zipDownloader.isAudioPresent(surahInfo_List.get(nextPosition)))
                        {
                            zipDownloader.CancelProgressDialog();
                            nextScreen(surahInfo_List.get(nextPosition).getSId(),"unfav","0");
                            //don't do any downloading it is present inside our save path
                        }
                        else
                        {
                            SimpleClick(""+surahInfo_List.get(nextPosition).getSId() , surahInfo_List.get(nextPosition));
                    }
                    }
                    else
                    {
                        zipDownloader.CancelProgressDialog();
                        nextScreen(surah_obj.getSId(),"unfav","0");
                    }

                }
                else
                {
                    zipDownloader.CancelProgressDialog();
                    nextScreen(surah_obj.getSId(),"unfav","0");
                }


            }
        });


    }



    /**
     * The font zip name is the id zero-padded to three digits, so "1" becomes "001.zip", "12"
     * becomes "012.zip" and "114" stays "114.zip". Once the fonts finish, the audio is fetched if
     * it is missing; otherwise the dialog closes and the surah opens.
     */
    public void downloadSurah_fonts(final SurahInfo surah_obj,Boolean isFromData)
    {
        final String surah_id=surah_obj.getSId();
        String appended_name="";
        if(surah_obj.getSId().length()==1)
        {
            appended_name="00"+surah_id+".zip";
        }
        else
        {
            if(surah_obj.getSId().length()==2)
            {
                appended_name="0"+surah_id+".zip";
            }
            else
            {
                appended_name=surah_id+".zip";
            }
        }



        String fonts_link=base_link_fonts + appended_name;
        zipDownloader.setProgressDialogMsg("Please wait audio downloading for "+surah_obj.getSurahNameEng()+" in progress");
        zipDownloader.StartDownloading(fonts_link,surah_obj.getSId(),getResources().getString(R.string.font_folder_name),true,false,isFromData,check_downlading);
        zipDownloader.setOnCompleteDownloading(new ZipDownloader.OnCompleteZipDownloading()
        {

            @Override
            public void onError(String error)
            {

                // Same retry and cancel handling as the audio error dialog, retrying the font
                // download for this surah.
                ntDialog.showErrorDialog(getResources().getString(R.string.error_title),getResources().getString(R.string.error_message),getResources().getString(R.string.error_pos_button),getResources().getString(R.string.error_pneg_button),new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        switch (which)
                        {
                            case DialogInterface.BUTTON_POSITIVE:

                                if(zipDownloader!=null)
                                {
                                    zipDownloader.CancelProgressDialog();
                                }
                                dialog.cancel();
                                downloadSurah_fonts(surah_obj,false);

                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                if(zipDownloader!=null)
                                {
                                    zipDownloader.CancelProgressDialog();
                                }
                                dialog.cancel();

                                break;

                            default:
                                break;
                        }
                    }
                });


            }

            @Override
            public void onCompleteSuccessfuly()
            {

                if(!(zipDownloader.isAudioPresent(surah_obj)))
                {
                downloadSurah_audios(surah_obj,true,false);
                }
                else
                {
                    zipDownloader.mProgressDialog.cancel();
                    nextScreen(surah_obj.getSId(),"unfav","0");
                }


            }
        });

    }


    /**
     * Resumes a tap after the network dialog's settings screen, using the row saved in the static
     * fields. While still offline, the network dialog is shown again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        System.out.println("requestCode-->"+requestCode);
        System.out.println("resultCode-->"+resultCode);

        if(requestCode==MAIN_LOADING)
        {
            // The system settings screen sets no result, so the return comes back as RESULT_CANCELED.
            if (resultCode == RESULT_CANCELED)
            {
                System.out.println("why enters herer-->"+MAIN_LOADING);

                if(isNetworkAvailable())
                {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        int permS = ContextCompat.checkSelfPermission(SurahIndexActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (permS != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_SETTING_FOR_READEXTERNAL);
                        } else {
                            click_working("" + surah_id_click, position_click);
                        }

                    } else {
                        click_working("" + surah_id_click, position_click);
                    }

                }
                else
                {

                    ntDialog.showNetworDialog(getResources().getString(R.string.network_title), getResources().getString(R.string.network_message), getResources().getString(R.string.network_pos_button), getResources().getString(R.string.network_pneg_button), SurahIndexActivity.this,MAIN_LOADING);
                }

            }


        }




    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {

        System.out.println("this function called infinite");

        // Only the first entry is read, because every request made here asks for a single
        // permission.
        String permission = permissions[0];
        if (requestCode == REQUEST_PERMISSION_SETTING_FOR_READEXTERNAL)
        {
            // On a grant the saved tap resumes directly.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                click_working(""+surah_id_click,position_click);
            }
            else
            {

                // After a denial, no rationale on Android 6 and later means "don't ask again" was
                // chosen, so the app's settings page is opened. Below Android 6 the flag stays
                // false and the same path is taken.
                boolean showRationale = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                {
                    showRationale = shouldShowRequestPermissionRationale(permission);
                }



                if (!showRationale)
                {

                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivityForResult(intent, REQUEST_PERMISSION_SETTING_FOR_READEXTERNAL);

                }
                else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission))
                {
                    // When a rationale is due, a dialog explains the need; only its positive
                    // button asks again, and the other button just closes it.
                    showDialogOK("Write in External Storage permission required for offline module",
                            Manifest.permission.WRITE_EXTERNAL_STORAGE, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {

                                    switch (which)
                                    {
                                        case DialogInterface.BUTTON_POSITIVE:

                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                                            {
                                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_SETTING_FOR_READEXTERNAL);
                                            }

                                            break;

                                        default:
                                            break;
                                    }


                                }
                            });
                }
            }
        }
    }



    /**
     * Both buttons share one listener, so the listener has to tell them apart by the button
     * constant it receives.
     */
    private void showDialogOK(String message,String permi,DialogInterface.OnClickListener okListener)
    {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("RE-TRAY", okListener)
                .setNegativeButton("I'M SURE", okListener)
                .create()
                .show();
    }



    /**
     * chapno is the 1-based chapter number, position+1. Its database rows and its font and audio
     * folders, named by that number, are removed, and the toast appears only when the remove
     * option was chosen.
     */
    public void tempDelete(int chapno)
    {

        db.Delete_SurahidData(""+chapno);

        // chapno-1 turns the chapter number back into the list index.
        System.out.println("chanpnamewithchapno"+db.getuniqueList(surahInfo_List.get(chapno-1).getSId()).size());
        File font_file =new File(zipDownloader.getpath_storage()+getResources().getString(R.string.font_folder_name)+"/"+chapno+"/");
        File audio_file =new File(zipDownloader.getpath_storage()+getResources().getString(R.string.audio_folder_name)+"/"+chapno+"/");
        deleteDirectory(font_file);
        deleteDirectory(audio_file);
        order_adapter.notifyDataSetChanged();
        if(Delete){
            Toast.makeText(this, surahInfo_List.get(chapno-1).getSurahNameEng()+" Data Removed..", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Deletes depth-first, files before their folder. It returns true whenever the path existed,
     * even if some of the individual deletes did not succeed.
     */
    public boolean deleteDirectory(File path)
    {
        if (path.exists()) {
            File[] files = path.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    deleteDirectory(files[i]);
                } else {
                    files[i].delete();
                }
            }
            path.delete();
            return true;
        }
        return false;
    }


    /**
     * Deletes the plain files directly inside one fixed directory on external storage and reports
     * by toast whether that directory exists. Subfolders are not descended into.
     */
    public void deletitems()
    {
        File dir =new File("/storage/emulated/0/Android/data/"+getPackageName()+"/files/.WORDBYWORDFontdata/1/");
        if(dir.isDirectory())
        {
            Toast.makeText(this, "Directory", Toast.LENGTH_SHORT).show();
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                new File(dir, children[i]).delete();
            }
        }
        else
        {
            Toast.makeText(this, "no directory", Toast.LENGTH_SHORT).show();

        }
    }


    // check that internet is available or not
    public boolean isNetworkAvailable() {
        // A null active network means no connection at all.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Lets the user update or remove a complete surah; item 0, update, is preselected. Both
     * choices delete the surah's stored data first, and update then downloads it again through
     * updateData.
     */
    private void UpdateOrDeleteDialog(final String surah_id, final int position)
    {


        final CharSequence[] items = {"Update This Surah","Remove This Surah "};
        Delete=false;

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(SurahIndexActivity.this, android.R.style.Theme_Holo_Light_Dialog));
        alertDialog.setTitle(surahInfo_List.get(position).getSurahNameEng());

        alertDialog.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int item) {
                // Do something with the selection

                if (item == 0) {
                    Delete=false;
                }

                if (item == 1) {
                    Delete=true;

                }

            }
        });


        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int id)
            {
                if(Delete)
                {
                    tempDelete(position+1);
                }

                else if(!Delete)
                {
                    tempDelete(position+1);
                    updateData(surah_id,position);
                }
                Delete=false;

            }
        })
                .setNegativeButton("No", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.cancel();
                        dialog.dismiss();
                    }
                });
        alertDialog.show();
    }


    /**
     * Runs in single-surah mode. After tempDelete the surah has no rows, so the first branch
     * normally applies and the full chain of data, fonts and audio runs under one progress dialog.
     * It uses the zipDownloader created by the long press.
     */
    public void updateData(String surah_id,int position)
    {

        check_downlading=2;
        if(isNetworkAvailable())
        {

            zipDownloader.setProgressDialogMsg("Please wait data downloading for "+surahInfo_List.get(position).getSurahNameEng()+" in progress");
            zipDownloader.showProgressDialog(zipDownloader.progressMsg);

            if(db.getuniqueList(surah_id).size()==0)
            {
                sendRequest(surahInfo_List.get(position));
            }
            else if(!(zipDownloader.isFontPresent(surahInfo_List.get(position))))
            {
                downloadSurah_fonts(surahInfo_List.get(position),false);
            }
            else if(!(zipDownloader.isAudioPresent(surahInfo_List.get(position))))
            {
                downloadSurah_audios(surahInfo_List.get(position),false,false);
            }
            else
            {
                nextScreen(surah_id,"unfav","0");
            }

        }
        else
        {

            // Offline, the same network dialog as a tap is shown, resuming through
            // onActivityResult with the last tapped row.
            ntDialog.showNetworDialog(getResources().getString(R.string.network_title), getResources().getString(R.string.network_message), getResources().getString(R.string.network_pos_button), getResources().getString(R.string.network_pneg_button), SurahIndexActivity.this,MAIN_LOADING);
        }

    }



    /**
     * An open favourites popup is closed first. Otherwise the exit panel, which is part of this
     * screen's layout, is toggled, and its three buttons are given listeners again on every call.
     */
    private void showExitDialog()
    {

        if(inflater_popup!=null && inflater_popup.getChildCount()>0)
        {
            hide_view_method();
        }
        else
        {

            final LinearLayout backpress_layout = (LinearLayout) findViewById(R.id.backpress_linear);
            final LinearLayout transparentshowoff = (LinearLayout) findViewById(R.id.translayout);


            backpress_layout.setClickable(true);
            if (backpress_layout.getVisibility() == View.GONE) {

                backpress_layout.setVisibility(View.VISIBLE);
                // The backdrop is made transparent only after the exit banner has loaded.
                if (adviewlimit == 1) {
                    transparentshowoff.setBackgroundResource(R.color.transparent);
                }
            } else {
                backpress_layout.setVisibility(View.GONE);
            }



            Button exit_btn = (Button) findViewById(R.id.exit_btn);
            Button more_btn = (Button) findViewById(R.id.more_btn);
            Button cancel_btn = (Button) findViewById(R.id.cancel_btn);

            exit_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    finish();


                }
            });

            more_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // Opens a store search for the publisher's apps through the inherited
                    // startLinkActivity.
                    String MARKET = "market://search?q=pub:\"Example Publisher\"";
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(MARKET));
                    startLinkActivity(i);
                }
            });

            cancel_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backpress_layout.setVisibility(View.GONE);
                }
            });
        }


    }

}
