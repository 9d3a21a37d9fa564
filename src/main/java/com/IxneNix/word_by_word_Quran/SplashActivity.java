/*
 * Startup screen that makes sure the surah index is in the local database before moving on to
 * SurahIndexActivity. With an empty table it fetches the list through Retrofit, saves it and moves
 * on; when offline, or when the fetch fails, it shows a network dialog whose positive button opens
 * system settings, and the resume that follows retries the fetch. With data already stored, it
 * either loads promotional image data from a web endpoint in a background task and passes it to
 * MySingleTon, or, when offline, waits two seconds. Each start also records the installed version
 * code and increments an "adlimit" counter in preferences.
 */
package com.IxneNix.word_by_word_Quran;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.IxneNix.word_by_word_Quran.interfaces.NetworkDialog;
import com.IxneNix.word_by_word_Quran.models.SurahInfo;
import com.IxneNix.word_by_word_Quran.networks.ApiUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends BaseActivity {
	public static final String mypreference = "mypref";
	private static String urlsetting2 = "http://www.sample-studio.example/admin/our_other_apps/our_other_apps_process.php";
	private ServiceHandler servicehandler;
	ImageView tempadlayout;
	/**
	 * Set when the network dialog sends the user to settings, and consumed by the next onResume.
	 */
	Boolean isFromSetting =false;
	public String imagepaths,ad_link,title,appimage;
	SharedPreferences sharedpreferences;
	ProgressDialog pDialog;
	Call<ArrayList<SurahInfo>> array_surah_params;
	NetworkDialog ntDialog;
	int versionNumber;
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	/**
	 * Uses the "my pref" file, which is separate from mypreference, and writes the version code
	 * only when it is higher than the stored one; the default of 0 means the first run always
	 * writes. For example, stored 5 and installed 6 stores 6.
	 */
	public void GetVersionCode() {
		try {
			PackageInfo pinfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			pref = getSharedPreferences("my pref", MODE_PRIVATE);
			editor = pref.edit();

			versionNumber = pinfo.versionCode;
			System.out.println("v_code_main==" + versionNumber);
			long lastRunVersion = pref.getLong("lastRunVersionCode", 0);

			// only run if new version
			if (lastRunVersion < pinfo.versionCode) {
				// update last run version code
				editor.putLong("lastRunVersionCode", pinfo.versionCode);
				editor.apply();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_splash);


		ntDialog=new NetworkDialog(this);

		baseMethod();

		GetVersionCode();
		servicehandler = new ServiceHandler(SplashActivity.this);
		tempadlayout=(ImageView)findViewById(R.id.temparoryad);

		// The call is created once per activity. A Retrofit Call can be enqueued only once, so
		// each dataLoading enqueues a clone of it.
		array_surah_params = ApiUtils.getAPIService().getSurahInfo("index");


		// An empty surah table leads to a network fetch; otherwise the stored data is used.
		if (db.getSurahInfoList().size() == 0) {

			if (isNetworkAvailable()) {
				// Not cancelable; it is closed by sendIntent on success or by onFailure.
				pDialog = new ProgressDialog(this);
				pDialog.setMessage("Loading");
				pDialog.setCancelable(false);
				pDialog.show();
				ntDialog=new NetworkDialog(this);
				dataLoading();
			}
			else{
				networkdialog();

				if (pDialog != null && pDialog.isShowing())
					pDialog.dismiss();

			}


		}else{

			if(isNetworkAvailable())
			{
				// The task ends by calling sendIntent.
				new Loading_images_path().execute();
			}
			else{
				// Offline with stored data, the splash stays for 2 s and then moves on.
				Handler mHandler = new Handler();
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						sendIntent();
					}
				}, 2000);
			}

		}

		// Used only for logging; densities not listed in the cases print nothing.
		final int screen = getResources().getDisplayMetrics().densityDpi;
		switch (screen) {
			case DisplayMetrics.DENSITY_LOW:

				System.out.println("screen_dimentionldpi");
				break;
			case DisplayMetrics.DENSITY_MEDIUM:

				System.out.println("screen_dimentionmdpi");

				break;

			case DisplayMetrics.DENSITY_TV:

				System.out.println("screen_dimentiontvdpi");

				break;
			case DisplayMetrics.DENSITY_HIGH:
				System.out.println("screen_dimentionhdpi");
				break;
			case DisplayMetrics.DENSITY_XHIGH:
				System.out.println("screen_dimentionxhdpi");
				break;
			case DisplayMetrics.DENSITY_XXHIGH:
				System.out.println("screen_dimentionxxhdpi");

				break;
			case DisplayMetrics.DENSITY_XXXHIGH:
				System.out.println("screen_dimentionxxxhdpi");
				break;

		}
		sharedpreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);

		int adlimit = sharedpreferences.getInt("adlimit", 0);

		// Counts splash creations; the first launch stores 1.
		adlimit = adlimit + 1;
		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.putInt("adlimit", adlimit);
		editor.apply();



	}


	@Override
	protected void onResume() {
		super.onResume();

		// Runs 2 s after every resume, but acts only after a resume that follows the user's trip
		// to settings from the network dialog; that resume takes the flag.
		final boolean fromSetting = isFromSetting;
		isFromSetting = false;
		Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {


				if (fromSetting) {

					// A new progress dialog appears only if one was created earlier; on the
					// first-run offline path pDialog is still null, so the retry runs without one.
					if (pDialog != null && !pDialog.isShowing()) {
						pDialog = new ProgressDialog(SplashActivity.this);
						pDialog.setMessage("Loading");
						pDialog.setCancelable(false);
						pDialog.show();
					}


					if(isNetworkAvailable())
					{
						// The retry happens only if the network is available on return from
						// settings; otherwise the network dialog is shown again.
						dataLoading();
					}
					else{
						if(pDialog != null && pDialog.isShowing())pDialog.dismiss();
						networkdialog();
					}

				}

			}
		}, 2000);
	}



	/**
	 * finish keeps the splash out of the back stack, so back from the index does not return here.
	 */
	void sendIntent(){
		if (pDialog != null && pDialog.isShowing())
			pDialog.dismiss();

		Intent nextInt = new Intent(SplashActivity.this, SurahIndexActivity.class);
		startActivity(nextInt);
		overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
		finish();

	}



	private class Loading_images_path extends AsyncTask<Void, Void, Void> {

		private ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(SplashActivity.this);
			dialog.setMessage("Please Wait....");
			dialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			System.out.println("in background");
			try {
				ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
				postParameters.add(new BasicNameValuePair("data", "interstitial"));
				postParameters.add(new BasicNameValuePair("pkg", getPackageName()));
				postParameters.add(new BasicNameValuePair("lang", "urdu"));
				postParameters.add(new BasicNameValuePair("company", "SampleStudio"));
				postParameters.add(new BasicNameValuePair("content", "islamic"));
				System.out.println("url is in background=" + urlsetting2);
				// Error strings from ServiceHandler are not JSON arrays, so the JSONArray
				// constructor throws and the catch below leaves the fields unchanged.
				String json_string = servicehandler.makeServiceCall(urlsetting2, ServiceHandler.POST, postParameters);
				System.out.println("json string in thread=" + json_string);
				JSONArray jsonArray = new JSONArray(json_string);
				System.out.println("json array size=" + jsonArray.length());
				// Each element overwrites the three fields, so only the last one is kept; with
				// three items, the third item's values remain.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonobject = jsonArray.getJSONObject(i);

					title = jsonobject.getString("title");
					imagepaths = jsonobject.getString("image_url");
					ad_link = jsonobject.getString("link");
					System.out.println("Splashpath==" + imagepaths + " " + ad_link);
				}
			} catch (Exception e) {

			}
			return null;
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			System.out.print("pakename=" + getPackageName());
			MySingleTon st = MySingleTon.getInstance();
			st.setImagespath(imagepaths);
			st.setLink(ad_link);
			st.setTitle(title);
			// The image load is started and sendIntent follows at once, so the splash finishes
			// without waiting for the image.
			Picasso.with(SplashActivity.this).load(imagepaths).into(tempadlayout);
			sendIntent();
			dialog.cancel();

		}

	}
	void dataLoading(){

		// Retrofit on Android delivers these callbacks on the main thread, so the dialogs and the
		// next screen can be handled directly here.
		array_surah_params.clone().enqueue(new Callback<ArrayList<SurahInfo>>() {
			@Override
			public void onResponse(Call<ArrayList<SurahInfo>> call, Response<ArrayList<SurahInfo>> response) {

				try {
					// Logs the ninth entry's audio count; an exception from a shorter list or a
					// null body is caught and only printed.
					System.out.println("check_here_total-->" + response.body().get(8).getAudioCount());

				} catch (Exception e) {
					e.printStackTrace();
				}

				ArrayList<SurahInfo> surah_array_list = response.body();

				// save data in database
				db.addSurahInfo(surah_array_list);

				sendIntent();
			}

			@Override
			public void onFailure(Call<ArrayList<SurahInfo>> call, Throwable t) {
				t.printStackTrace();
				if(pDialog != null && pDialog.isShowing())pDialog.dismiss();
				networkdialog();
			}
		});


	}

	public void networkdialog() {
		ntDialog.showErrorDialog(
				getResources().getString(R.string.network_title),
				getResources().getString(R.string.network_message),
				getResources().getString(R.string.network_pos_button),
				getResources().getString(R.string.network_pneg_button),

				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
							case DialogInterface.BUTTON_POSITIVE:
								dialog.cancel();

								// onResume reads this flag after settings closes; the result code
								// from settings is not used.
								isFromSetting = true;

								startActivityForResult(new Intent(
										android.provider.Settings.ACTION_SETTINGS), 0);
								break;
							case DialogInterface.BUTTON_NEGATIVE:
								// Negative only closes the dialog, so the splash stays open with
								// no further load attempt.
								dialog.cancel();

						}
					}

				});

	}

}
