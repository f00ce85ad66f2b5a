/*
 * Home screen listing the six kalmas. Each menu button opens KalmaDetailsActivity with the
 * matching INDEX extra, then shows an interstitial through AdManager unless ads are removed, and
 * logs an analytics event. The banner ad uses the same loop as the details screen: onResume posts
 * a request on the main handler, offline attempts are retried every 10000 ms, and onPause cancels
 * the loop. The static currentActivity points at the newest instance of this screen until that
 * instance is destroyed.
 */
package and.cdz.ayatalkursi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class KalmaMainActivity extends AppCompatActivity implements View.OnClickListener {
	private com.library.LibraryHelper libraryHelper;
	/**
	 * Static; set to the latest instance in onCreate and cleared when it is destroyed.
	 */
	public static Activity currentActivity;
	Context context = this;
	GlobalClass globals;
	ImageButton shareButton;
	AdView adView;
	private boolean adLoadedOnce = true;
	private boolean adShown = true;
	private boolean adRequested = false;
	private boolean adCancelled = false;
	private int[] pageOrder = new int[0];
	private int maxRetries = 15;
	private int initialPage = 1;
	private int defaultPage = 1;
	private int startOffset = 0;

	private final Handler handler = new Handler();
	private int adDelay = 3000;
	private int noNetworkAdDelay = 10000;
	SharedPreferences preferences;
	com.quranreading.database.DbAdapter dbAdapter;
	com.quranreading.ads.AdManager adsHelper;
	/**
	 * Name of the private SharedPreferences file opened in onCreate.
	 */
	public final String preferencesName = "6Kalma";

	boolean adFree = false;
	String shareText = "Download beautiful Islamic App for Android \"6 Kalma of Islam\" with Arabic Audio & English/Urdu Translation.\nhttps://play.google.com/store/apps/details?id=com.example.kalmaofislam";
	/**
	 * Runs requestAd. It is posted by showAd, and by requestAd itself while offline, and it is
	 * cancelled by pauseAd.
	 */
	private Runnable adRefreshRunnable = new Runnable() {

		public void run() {
			Log.v("Ads", "Recall");

			requestAd();
		}
	};

	private String getErrorMessage(int errorCode) {

		switch (errorCode) {
		case AdRequest.ERROR_CODE_INTERNAL_ERROR:
			return "Internal error";
		case AdRequest.ERROR_CODE_INVALID_REQUEST:
			return "Invalid request";
		case AdRequest.ERROR_CODE_NETWORK_ERROR:
			return "Network Error";
		case AdRequest.ERROR_CODE_NO_FILL:
			return "No fill";

		}
		return "";
	}

	@SuppressWarnings("deprecation")
	private void initViews() {
		TextView headerText = (TextView) findViewById(R.id.tv_header);
		// onButtonClick dispatches on each button's tag, not on its position in this array.
		Button[] menuButtons = new Button[6];
		menuButtons[0] = (Button) findViewById(R.id.btn_kalma1);
		menuButtons[1] = (Button) findViewById(R.id.btn_kalma2);
		menuButtons[2] = (Button) findViewById(R.id.btn_kalma3);
		menuButtons[3] = (Button) findViewById(R.id.btn_kalma4);
		menuButtons[4] = (Button) findViewById(R.id.btn_kalma5);
		menuButtons[5] = (Button) findViewById(R.id.btn_kalma6);
		shareButton = (ImageButton) findViewById(R.id.btn_share);

		menuButtons[0].setOnClickListener(this);
		menuButtons[1].setOnClickListener(this);
		menuButtons[2].setOnClickListener(this);
		menuButtons[3].setOnClickListener(this);
		menuButtons[4].setOnClickListener(this);
		menuButtons[5].setOnClickListener(this);

		headerText.setTypeface(globals.helveticaFont);

		for (int cnt = 0; cnt < menuButtons.length; cnt++) {
			menuButtons[cnt].setTypeface(globals.heroFont);
		}
	}

	/**
	 * The interstitial is shown only while ads are not removed. adsHelper is assigned at the end
	 * of onCreate, before any click can arrive.
	 */
	private void showInterstitialIfReady() {
		if (!globals.adsRemoved) {
			adsHelper.show();
		}
	}

	private void trackIndexScreen() {
		com.quranreading.analytics.AnalyticsTracker.getInstance(this).sendScreen("Index Screen");
	};

	/**
	 * Initialize ads layout and callback
	 */
	private void initAdView() {
		adView = (AdView) findViewById(R.id.adView);
		adView.setVisibility(View.INVISIBLE);
		// The banner is shown only when online; INVISIBLE keeps its space in the layout.
		adView.setVisibility(isNetworkAvailable() ? View.VISIBLE : View.INVISIBLE);
		attachAdListener();
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivity = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = connectivity.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected() && netInfo.isAvailable()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Request a new ad
	 */
	private final void requestAd() {
		// Offline, the request is retried after 10000 ms instead of failing; removing callbacks
		// first keeps one pending retry.
		if (isNetworkAvailable()) {
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		} else {
			adDelay = noNetworkAdDelay;
			handler.removeCallbacks(adRefreshRunnable);
			handler.postDelayed(adRefreshRunnable, adDelay);
		}
	}

	/**
	 * Attach the ad listener to the AdView
	 */

	private void attachAdListener() {
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				Log.d("Ads", "onAdLoaded");
				adView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				Log.d("Ads", "onAdFailedToLoad: " + getErrorMessage(errorCode));
				// A failure hides the banner, and this listener does not schedule another request.
				adView.setVisibility(View.INVISIBLE);

			}

			@Override
			public void onAdOpened() {
				Log.d("Ads", "onAdOpened");

			}

			@Override
			public void onAdLeftApplication() {
				Log.d("Ads", "onAdLeftApplication");

			}

			@Override
			public void onAdClosed() {
				Log.d("Ads", "onAdClosed");

			}
		});
	}

	public void showAd() {
		Log.i("Ads", "Starts");
		adView.setVisibility(isNetworkAvailable() ? View.VISIBLE : View.INVISIBLE);
		adView.resume();
		handler.removeCallbacks(adRefreshRunnable);
		// A delay of 0 runs a request on the next handler pass.
		handler.postDelayed(adRefreshRunnable, 0);

	}

	public void pauseAd() {

		Log.e("Ads", "Ends");
		handler.removeCallbacks(adRefreshRunnable);
		adView.pause();

	}

	public void destroyAd() {

		Log.e("Ads", "Destroy");
		adView.destroy();
		adView = null;

	}

	/**
	 * Tags 1 to 6 map to INDEX 0 to 5; for example, tag "3" opens the details screen at index 2,
	 * "Third Kalma". The tag must be a numeric string, and any other number builds the intent but
	 * starts nothing.
	 */
	public void onButtonClick(View view) {
		int selectedTag = Integer.parseInt(view.getTag().toString());
		Intent intent = new Intent(this, KalmaDetailsActivity.class);

		switch (selectedTag) {
		case 1:
			intent.putExtra("INDEX", 0);
			startActivity(intent);
			// The interstitial is requested after the details screen has been started.
			showInterstitialIfReady();
			com.quranreading.analytics.AnalyticsTracker.getInstance(this).sendEvent("1st Kalma", "6 Kalma Of Kids");
			break;
		case 2:
			intent.putExtra("INDEX", 1);
			startActivity(intent);
			showInterstitialIfReady();
			com.quranreading.analytics.AnalyticsTracker.getInstance(this).sendEvent("2nd Kalma", "6 Kalma Of Kids");
			break;
		case 3:
			intent.putExtra("INDEX", 2);
			startActivity(intent);
			showInterstitialIfReady();
			com.quranreading.analytics.AnalyticsTracker.getInstance(this).sendEvent("3rd Kalma", "6 Kalma Of Kids");
			break;
		case 4:
			intent.putExtra("INDEX", 3);
			startActivity(intent);
			showInterstitialIfReady();
			com.quranreading.analytics.AnalyticsTracker.getInstance(this).sendEvent("4rth Kalma", "6 Kalma Of Kids");
			break;
		case 5:
			intent.putExtra("INDEX", 4);
			startActivity(intent);
			showInterstitialIfReady();
			com.quranreading.analytics.AnalyticsTracker.getInstance(this).sendEvent("5th Kalma", "6 Kalma Of Kids");
			break;
		case 6:
			intent.putExtra("INDEX", 5);
			startActivity(intent);
			showInterstitialIfReady();
			com.quranreading.analytics.AnalyticsTracker.getInstance(this).sendEvent("6th Kalma", "6 Kalma Of Kids");
			break;
		}

	}

	@Override
	public void onClick(View v) {

		onButtonClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kalma_activity_main);

		// Facebook SDK calls are made only on API 15 and above, here and in onPause.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			FacebookSdk.sdkInitialize(getApplicationContext());
		}

		libraryHelper = new com.library.LibraryHelper(this);
		currentActivity = this;
		globals = (GlobalClass) getApplication();
		dbAdapter = new com.quranreading.database.DbAdapter(this);
		// initAdView and initViews look up views, so they must follow setContentView, and globals
		// must be set before initViews for its fonts.
		initAdView();
		initViews();
		trackIndexScreen();
		preferences = getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
		adsHelper = com.quranreading.ads.AdManager.getInstance(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared only if it still points here, so destroying an older instance does not wipe a
		// newer one.
		if (currentActivity == this) {
			currentActivity = null;
		}
		if (adView != null) {
			destroyAd();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			AppEventsLogger.deactivateApp(this);
		}

		if (!globals.adsRemoved) {
			pauseAd();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		if (!globals.adsRemoved) {
			showAd();
		} else {
			// With ads removed no request is started, and the banner is collapsed with GONE.
			adView.setVisibility(View.GONE);
		}
	}

	/**
	 * Opens SettingActivity. It is public and takes one View parameter, the form Android needs for
	 * a handler named in a layout's onClick attribute.
	 */
	public void setting_click(View v) {
		Intent intent = new Intent(this, SettingActivity.class);
		startActivity(intent);
	}

}
