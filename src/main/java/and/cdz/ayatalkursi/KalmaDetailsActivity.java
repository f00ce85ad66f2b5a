/*
 * Shows one of six kalmas by index, with a two-page pager, previous/next navigation, audio
 * playback, sharing and a banner ad. The static currentIndex is read from the launching intent's
 * INDEX extra, and most of the screen follows from it. showKalma fills the header and tab labels
 * from the three parallel arrays, updates the arrow buttons and calls prepareMedia, which loads
 * the raw audio named after the index. Every button and tab goes through onClick to onButtonClick,
 * which dispatches on the view's numeric tag. Playback pauses on tab switches, on pager scrolls
 * and in onPause, and the ad refresh loop runs on the main handler between onResume and onPause.
 */
package and.cdz.ayatalkursi;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class KalmaDetailsActivity extends AppCompatActivity
		implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, View.OnClickListener {

	/**
	 * Static, so its value outlives this instance and is shared with any code that reads it; valid
	 * values are 0 to 5, the indices of the six-entry arrays below.
	 */
	public static int currentIndex;
	KalmaPagerAdapter pagerAdapter;
	ViewPager viewPager;
	GlobalClass globals;
	String title;
	String meaning;
	String translation;

	MediaPlayer mediaPlayer;
	PowerManager.WakeLock wakeLock;
	ScrollView containerLayout;
	ImageButton prevButton, nextButton, playButton, stopButton, shareButton;
	LinearLayout firstTab, secondTab;
	TextView headerText, arabicTabText, meaningTabText, translation1TabText, translation2TabText;

	AdView adView;
	FragmentManager fragmentManager;
	String currentTitle = "";
	/**
	 * The three arrays are parallel: entry i of each describes the same kalma, so they must keep
	 * the same length and order. showKalma and the bounds 0 and 5 used elsewhere assume six
	 * entries.
	 */
	String[] kalmaNames = { "First Kalma", "Second Kalma", "Third Kalma", "Fourth Kalma", "Fifth Kalma",
			"Sixth Kalma" };
	String[] kalmaTitles = { "KALMA TAYYEBA", "KALMA SHAHAADAT", "KALMA TUMJEED", "KALMA TAUHID", "KALMA ASTAGHFAR",
			"KALMA RUD-A-KUFFER" };
	String[] kalmaDescriptions = { "The word of Purity", "The word of Testimony", "The word of Glorification",
			"The word of Unity", "The word of Penitence", "The word of Rejecting Disbelief" };
	String shareMessage = "Download beautiful Islamic App for Android \"Ayatul Kursi\" with Arabic Audio & English/Urdu Translation.\nhttps://play.google.com/store/apps/details?id=com.example.ayatalkursi&hl=en";

	/**
	 * Created on the main thread during construction, so adRefreshRunnable runs there; showAd
	 * starts the loop and pauseAd stops it.
	 */
	private final Handler handler = new Handler();
	private int adDelay = 3000;
	/**
	 * Offline retry delay in milliseconds. loadAd copies it into adDelay and reposts the runnable,
	 * so with no network a request is retried every 10000 ms until one goes out or pauseAd cancels
	 * the retry.
	 */
	private int noNetworkAdDelay = 10000;
	private Runnable adRefreshRunnable = new Runnable() {

		public void run() {
			Log.v("Ads", "Recall");
			loadAd();
		}
	};

	/**
	 * Turns the ad SDK's error codes into log text; any other code gives an empty string.
	 */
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

	private final void onIndexChanged() {

	}

	@SuppressWarnings("deprecation")
	private void initViews() {
		headerText = (TextView) findViewById(R.id.tv_header);
		arabicTabText = (TextView) findViewById(R.id.tv_tab_arabic);
		meaningTabText = (TextView) findViewById(R.id.tv_tab_mean);
		translation1TabText = (TextView) findViewById(R.id.tv_tab_trans_1);
		translation2TabText = (TextView) findViewById(R.id.tv_tab_trans_2);

		firstTab = (LinearLayout) findViewById(R.id.tab1);
		secondTab = (LinearLayout) findViewById(R.id.tab2);

		prevButton = (ImageButton) findViewById(R.id.btn_prev);
		containerLayout = (ScrollView) findViewById(R.id.container_layout);
		nextButton = (ImageButton) findViewById(R.id.btn_next);
		playButton = (ImageButton) findViewById(R.id.btn_play);
		stopButton = (ImageButton) findViewById(R.id.btn_stop);
		shareButton = (ImageButton) findViewById(R.id.btn_share);

		// Stop starts disabled because nothing is playing yet; togglePlayback enables it, and
		// rewinding or track completion disables it again.
		stopButton.setEnabled(false);
		stopButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		prevButton.setOnClickListener(this);
		firstTab.setOnClickListener(this);
		secondTab.setOnClickListener(this);

		headerText.setTypeface(globals.helveticaFont);
		arabicTabText.setTypeface(globals.heroFont);
		meaningTabText.setTypeface(globals.heroFont);
		translation1TabText.setTypeface(globals.heroFont);
		translation2TabText.setTypeface(globals.heroFont);

		// Runs last because showKalma writes to the views looked up above and prepares the audio.
		showKalma();
	}

	/**
	 * Initialize ad view
	 */
	private void initAdView() {
		adView = (AdView) findViewById(R.id.adView);
		adView.setVisibility(View.GONE);
		// The banner is shown only when a network is up; INVISIBLE keeps its space in the layout.
		adView.setVisibility(isNetworkAvailable() ? View.VISIBLE : View.INVISIBLE);
		attachAdListener();
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivity = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = connectivity.getActiveNetworkInfo();
		// Counts as online only if an active network exists and reports both connected and
		// available; with no active network getActiveNetworkInfo returns null and the result is
		// false.
		if (netInfo != null && netInfo.isConnected() && netInfo.isAvailable()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Request new ad
	 */
	private final void loadAd() {
		// Online, the request goes straight to the AdView and the listener handles the result.
		// Offline, any pending runnable is removed before reposting, so only one retry is ever
		// queued.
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
	 * Attach add listener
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
				// INVISIBLE rather than GONE, so the layout does not shift when an ad fails; this
				// listener does not schedule another request.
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

	private void trackScreen() {

		com.quranreading.analytics.AnalyticsTracker.getInstance(this).sendScreen("Kalma Screen");

	}

	/**
	 * Reads currentIndex, so callers change the index first and then call this. Example: index 2
	 * shows "Third Kalma", "KALMA TUMJEED" and "The word of Glorification", leaves both arrows
	 * enabled and prepares kalma_3.
	 */
	public void showKalma() {
		currentTitle = kalmaNames[currentIndex];
		shareButton.setVisibility(View.VISIBLE);
		headerText.setText(currentTitle);
		arabicTabText.setText(kalmaTitles[currentIndex]);
		meaningTabText.setText(kalmaDescriptions[currentIndex]);

		// The arrows are disabled at the ends, 0 and 5, with the dimmed drawable. They are
		// re-enabled only when currently disabled, so the drawable is not reset on every move.
		if (currentIndex <= 0) {
			prevButton.setEnabled(false);
			prevButton.setImageResource(R.drawable.prev_h);
		} else if (!prevButton.isEnabled()) {
			prevButton.setEnabled(true);
			prevButton.setImageResource(R.drawable.btn_prev);
		}

		if (currentIndex >= 5) {
			nextButton.setEnabled(false);
			nextButton.setImageResource(R.drawable.next_h);
		} else if (!nextButton.isEnabled()) {
			nextButton.setEnabled(true);
			nextButton.setImageResource(R.drawable.btn_next);
		}

		// A newly prepared track starts from the beginning, so stop is turned off and the play
		// icon is shown.
		stopButton.setEnabled(false);
		playButton.setImageResource(R.drawable.btn_play);
		onIndexChanged();
		prepareMedia();
	}

	public void selectTab(boolean showFirst) {

		// only switching to the second tab pauses playback
		boolean pauseMedia = true;
		if (showFirst) {

			arabicTabText.setTextColor(getResources().getColor(R.color.yellow));
			translation1TabText.setTextColor(getResources().getColor(R.color.white));
			firstTab.setBackgroundResource(R.color.btn_color_hover);
			secondTab.setBackgroundResource(R.color.btn_color);
			playButton.setVisibility(View.VISIBLE);
			stopButton.setVisibility(View.VISIBLE);
			shareButton.setVisibility(View.VISIBLE);
			viewPager.setCurrentItem(0);
			pauseMedia = false;

		} else if (!showFirst) {
			arabicTabText.setTextColor(getResources().getColor(R.color.white));
			translation1TabText.setTextColor(getResources().getColor(R.color.yellow));
			firstTab.setBackgroundResource(R.color.btn_color);
			secondTab.setBackgroundResource(R.color.btn_color_hover);
			// Play and stop are hidden on the second tab, and shareKalma checks this visibility to
			// choose its text.
			playButton.setVisibility(View.GONE);
			stopButton.setVisibility(View.GONE);
			viewPager.setCurrentItem(1);
		}

		if (pauseMedia && mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			playButton.setImageResource(R.drawable.btn_play);
		}

	}

	/**
	 * Releases any previous player before making a new one. The resource name uses the 1-based
	 * position: index 0 gives kalma_1 and index 5 gives kalma_6. getIdentifier returns 0 when no
	 * such raw resource exists; then the plain, unprepared player made here is kept, with no
	 * listeners attached.
	 */
	public void prepareMedia() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
		}
		mediaPlayer = new MediaPlayer();
		String audioTitle = "kalma_" + (currentIndex + 1);
		int mediaResource = getResources().getIdentifier(audioTitle, "raw", getPackageName());
		if (mediaResource > 0) {
			// The placeholder is released because MediaPlayer.create returns a separate player
			// that is already prepared.
			mediaPlayer.release();
			mediaPlayer = MediaPlayer.create(KalmaDetailsActivity.this, mediaResource);
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnErrorListener(this);
		}
	}

	/**
	 * rewind=false only pauses and keeps the position, as onPause needs. rewind=true also rewinds
	 * to 0 and disables stop.
	 */
	public void stopAudio(boolean rewind) {
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			}
			if (rewind) {
				mediaPlayer.seekTo(0);
				stopButton.setEnabled(false);
			}
		}
		playButton.setImageResource(R.drawable.btn_play);

	}

	/**
	 * Starts or pauses depending on the current state and switches the icon to match; stop is
	 * enabled afterwards in every case, even without a player.
	 */
	public void togglePlayback() {
		if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
			mediaPlayer.start();
			playButton.setImageResource(R.drawable.btn_pause);
		} else if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			playButton.setImageResource(R.drawable.btn_play);
		}
		stopButton.setEnabled(true);
	}

	public void shareKalma() {
		// Reads entries 0, 2 and 3, so kalmaLines must hold at least four elements.
		String[] kalmaArr = KalmaFragment.kalmaLines;
		// Only the first line goes through ArabicUtils.reshape; entries 2 and 3 are stored in the
		// meaning and translation fields unchanged.
		title = com.welnofen.ArabicUtils.reshape(kalmaArr[0]);
		meaning = kalmaArr[2];
		translation = kalmaArr[3];
		// the first tab shares the full text, the second one meaning and translation
		String shareText = playButton.getVisibility() == View.VISIBLE
				? KalmaFragment.arabicText + "\n\n" + shareMessage
				: meaning + "\n\n" + translation + "\n\n" + shareMessage;
		// ACTION_SEND with text/plain, wrapped in a chooser, lets the user pick any app that
		// accepts shared text.
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Ayatul Kursi");
		sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
		startActivity(Intent.createChooser(sendIntent, "Share via"));
	}

	public void showAd() {
		Log.i("Ads", "Starts");
		adView.setVisibility(isNetworkAvailable() ? View.VISIBLE : View.INVISIBLE);
		adView.resume();
		handler.removeCallbacks(adRefreshRunnable);
		// A delay of 0 requests an ad on the next handler pass; removing callbacks first keeps a
		// single pending request.
		handler.postDelayed(adRefreshRunnable, 0);

	}

	public void pauseAd() {

		Log.e("Ads", "Ends");
		// Cancels any queued refresh, including an offline retry, so no request is made while the
		// activity is paused.
		handler.removeCallbacks(adRefreshRunnable);
		adView.pause();

	}

	public void destroyAd() {

		Log.e("Ads", "Destroy");
		adView.destroy();
		// Nulling the field marks the view as destroyed, and the null check in onDestroy relies on
		// it.
		adView = null;

	}

	/**
	 * Dispatches on the view's tag, which must be a numeric string. 1 and 2 move back and forward,
	 * 3 and 4 pick a tab, 5 toggles playback, 6 stops and rewinds, and 7 shares; other numbers do
	 * nothing.
	 */
	public void onButtonClick(View view) {
		int selectedTag = Integer.parseInt(view.getTag().toString());
		switch (selectedTag) {
		case 1:
			currentIndex -= 1;
			// An out-of-range move is undone without redrawing. At index 0, decrementing gives -1,
			// which is reset to 0, and nothing else changes.
			if (currentIndex >= 0) {
				showKalma();
				pagerAdapter.notifyDataSetChanged();
				// Setting the adapter again makes the pager rebuild its pages for the new index.
				viewPager.setAdapter(pagerAdapter);
			} else {
				currentIndex = 0;
			}
			break;
		case 2:
			currentIndex += 1;
			if (currentIndex <= 5) {
				showKalma();
				pagerAdapter.notifyDataSetChanged();
				viewPager.setAdapter(pagerAdapter);
			} else {
				currentIndex = 5;
			}
			break;
		case 3:

			selectTab(true);
			break;
		case 4:
			selectTab(false);
			break;
		case 5:
			togglePlayback();
			break;
		case 6:
			stopAudio(true);
			break;
		case 7:
			shareKalma();
			break;
		}
	}

	@Override
	public void onClick(View v) {

		onButtonClick(v);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Rewinds the finished track so the next play starts from the beginning, and restores the
		// idle button state the same way stopAudio(true) does.
		mp.seekTo(0);
		stopButton.setEnabled(false);
		playButton.setImageResource(R.drawable.btn_play);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kalma_details);
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// A partial wake lock keeps the CPU running while the screen is off. It is held for this
		// activity's whole life and released in onDestroy.
		wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyWakelockTag");
		wakeLock.acquire();
		globals = (GlobalClass) getApplicationContext();
		Intent intent = getIntent();
		if (intent != null) {
			// A missing extra gives index 0, the first kalma.
			currentIndex = intent.getIntExtra("INDEX", 0);
		}
		viewPager = (ViewPager) findViewById(R.id.fragment_adp);
		fragmentManager = getSupportFragmentManager();
		// Two pages, matching the two tabs.
		pagerAdapter = new KalmaPagerAdapter(fragmentManager, 2);
		pagerAdapter.notifyDataSetChanged();
		viewPager.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int pagePosition) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int pagePosition, float offset, int offsetPixels) {
				// Fires repeatedly during any drag or programmatic scroll, and pagePosition is the
				// page at the left edge. Tab highlighting therefore follows the scroll, and any
				// scroll on either page pauses playback.
				if (pagePosition == 0) {
					arabicTabText.setTextColor(getResources().getColor(R.color.yellow));
					translation1TabText.setTextColor(getResources().getColor(R.color.white));
					firstTab.setBackgroundResource(R.color.btn_color_hover);
					secondTab.setBackgroundResource(R.color.btn_color);
					playButton.setVisibility(View.VISIBLE);
					stopButton.setVisibility(View.VISIBLE);
				} else if (pagePosition == 1) {
					translation1TabText.setTextColor(getResources().getColor(R.color.yellow));
					arabicTabText.setTextColor(getResources().getColor(R.color.white));
					secondTab.setBackgroundResource(R.color.btn_color_hover);
					firstTab.setBackgroundResource(R.color.btn_color);
					playButton.setVisibility(View.GONE);
					stopButton.setVisibility(View.GONE);
				}
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
					playButton.setImageResource(R.drawable.btn_play);
				}

			}

		});

		// initViews needs globals, set above, for its fonts.
		trackScreen();
		initViews();
		initAdView();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Ad lifecycle calls are gated by adsRemoved in onPause and in onResume; here by adView.
		if (adView != null) {
			destroyAd();
		}

		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
		}
		wakeLock.release();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// On a playback error the player is rebuilt for the current index and started again.
		// Returning true tells MediaPlayer the error was handled, so onCompletion is not called
		// for it.
		prepareMedia();
		mediaPlayer.start();
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		if (!globals.adsRemoved) {
			pauseAd();
		}
		stopAudio(false);

	}

	@Override
	protected void onResume() {
		super.onResume();

		if (!globals.adsRemoved) {
			showAd();
		} else {
			// With ads removed no request is started and the banner stays hidden.
			adView.setVisibility(View.INVISIBLE);
		}
	}

}
