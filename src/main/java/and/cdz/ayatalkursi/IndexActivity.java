/*
 * Home screen that routes to the other screens, logs each choice as an analytics screen view, and
 * manages ads. The navigating flag stops a second tap from starting another screen until onResume
 * clears it. loadSettings reads stored preferences and writes the chosen face, sizes, colours and
 * toggles into the shared GlobalClass fields that other screens use; it runs in onCreate and again
 * in onResume after a return from settings. adsRemoved is re-read from the purchase helper on each
 * resume, and while ads remain a back press opens the remove-ads screen with exitPending set
 * instead of leaving.
 */
package and.cdz.ayatalkursi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.helpers.PurchaseHelper;
import com.preferences.SettingsPreferences;
import com.quranreading.ads.AdManager;

import java.util.HashMap;

public class IndexActivity extends Activity {

	TextView headerText;
	Typeface typeface;
	String fontFileName = "Roboto_Regular.ttf";

	int defaultIndex = 2;

	// -----------------------------------------------
	// navigation trackers and state tracking
	public static boolean exitPending = false;
	/**
	 * Initialized with the activity itself at construction; used as the Context for intents and
	 * for the banner ad manager.
	 */
	Context context = this;
	GlobalClass app;
	/**
	 * Set to the latest created instance so finishInstance can close it from another screen;
	 * cleared when that instance is destroyed.
	 */
	private static Activity activeInstance; // track the instance

	/**
	 * Set by each guarded handler before startActivity and cleared in onResume, so repeated taps
	 * while a new screen is opening start it only once.
	 */
	private boolean navigating = false;
	// -----------------------------------------------

	private void trackEvent(String eventName){
		// The screen name is set on the tracker and then sent as a screen view; getTracker returns
		// a new tracker on each call, so the name does not carry over between events.
		Tracker t = app.getTracker();
        t.setScreenName(eventName);
        t.send(new HitBuilders.ScreenViewBuilder().build());
	}
	
	/**
	 * Acts on whichever instance onCreate recorded last; does nothing once onDestroy has cleared
	 * the reference.
	 */
	public static void finishInstance() {
		// call from outside to close the index activity if active
		if (activeInstance != null)
			activeInstance.finish();
	}

	// AD Helpers
	/**
	 * call to trigger ad display
	 */
	private void showAd() {
		// Uses the shared AdManager singleton preloaded by GlobalClass, not the per-screen
		// adHelper that drives the banner.
		if (!app.adsRemoved) {
			AdManager.getInstance(this).show();
		}
	}
	// --------------------------

	/*
	 * Ad Helper
	 */
	AdManager adHelper;

	AdView adView;
	ImageView adImage;

	// basic initiator
	private void initAds() {
		adView = (AdView) findViewById(R.id.adView);
		adImage = (ImageView) findViewById(R.id.adimg);
		adImage.setVisibility(View.INVISIBLE);
		adView.setVisibility(View.INVISIBLE);
		defaultIndex = 2;

		// adHelper exists only if ads were not removed here. The lifecycle methods guard its use
		// with the same flag, and onDestroy with adHelper itself.
		if (!app.adsRemoved) {
			// use ad helper
			adHelper = new AdManager(context, adView);
		}
	}

	// navigate to remove ads
	private void openRemoveAds() {
		// Same navigating guard as the click handlers, so the remove-ads screen is started at most
		// once until this screen resumes.
		if (!navigating) {
			navigating = true;
			trackEvent("RemoveAds");
			Intent iAds = new Intent(context, RemoveAdsActivity.class);
			startActivity(iAds);
		}
	}

	// --- Click handlers ----------------------------------------------------
	public void About_usClick(View v) {
		if (!navigating) {
			trackEvent("AboutUs");
			navigating = true;
			Intent intentAboutActivity = new Intent(IndexActivity.this,
					InstructionActivity.class);
			startActivity(intentAboutActivity);
		}
	}

	public void Benefit_click(View v) {
		if (!navigating) {
			navigating = true;
			trackEvent("Benefits_And_Blessings");
			Intent intentBenefitActivity = new Intent(IndexActivity.this,
					BenefitsActivity.class);
			startActivity(intentBenefitActivity);
			// The shared ad is requested right after startActivity, and only while adsRemoved is
			// false.
			showAd();
		}
	}

	public void Kalma_Click(View v) {
		// No navigating guard and no analytics event here, so each tap calls startActivity.
		Intent kalmaIntent = new Intent(IndexActivity.this,
				KalmaMainActivity.class);
		startActivity(kalmaIntent);
	}

	public void Read_Dua(View v) {

		if (!navigating) {
			navigating = true;
			trackEvent("AyatulKursi");
			Intent readAyahIntent = new Intent(IndexActivity.this,
					ReadAyahActivity.class);
			startActivity(readAyahIntent);
			showAd();
		}
	}

	private boolean translationOn = true;
	private boolean transliterationOn = true;

	private String fontColorPref;
	private String backgroundColorPref;
	private int fontIndex;

	private boolean settingOpened = false;
	private boolean loopRecitation = false;
	private int[] reciterTimings = new int[] {};

	/**
	 * Requires preferences and app to be set already, so onCreate calls it only after both are
	 * assigned.
	 */
	public void loadSettings() {

		int arabicSizes[] = new int[] {};
		int translationSizes[] = new int[] {};

		String screenSize = preferences.getScreenSize();
		HashMap<String, Boolean> boolMap = preferences.getBooleanSettings();
		HashMap<String, String> stringMap = preferences.getStringSettings();
		HashMap<String, Integer> intMap = preferences.getIntSettings();

		translationOn = (boolMap.get("translation"));
		transliterationOn = boolMap.get("transliteration");

		fontColorPref = stringMap.get("fontColor");
		backgroundColorPref = stringMap.get("backgrndColor");
		fontIndex = intMap.get("fontIndex");

		reciter = intMap.get("reciter");
		faceArabic = intMap.get("faceArabic");
		loopRecitation = preferences.isRepeatOn();

		// -1 means no font index is stored; 2 selects the third of the six sizes in each table.
		if (fontIndex == -1) {
			// no font loaded
			fontIndex = 2;
		}

		// fill array index
		if (screenSize.equals("small")) {
			// Category text sizes: small 40, medium 50, large 30. Any other category leaves arabicSizes
			// and translationSizes empty, and the index lookup below then throws.
			textSize = 40;
			arabicSizes = app.smallArabicSizes;
			translationSizes = app.smallTranslationSizes;
			app.baseFontSize = app.smallFontSizes[2];
		} else if (screenSize.equals("medium")) {
			textSize = 50;

			arabicSizes = app.mediumArabicSizes;
			translationSizes = app.mediumTranslationSizes;
			app.baseFontSize = app.mediumFontSizes[2];
		} else if (screenSize.equals("large")) {
			textSize = 30;
			arabicSizes = app.largeArabicSizes;
			translationSizes = app.largeTranslationSizes;
			app.baseFontSize = app.largeFontSizes[2];
		}

		// faceArabic picks the font and size: face 1 uses trado with the translation table, faces
		// 2 and 3 use the Arabic table. Example: small screen, face 2 and fontIndex 2 give
		// app.textSize 40, anjaliFont and translationFontSize 33. Faces 1 and 3 set app.textSize
		// to 0; any other face value leaves these fields as they were.
		if (faceArabic == 1) { // Arabic face
			app.textSize = 0;
			app.selectedFont = app.tradoFont;
			app.translationFontSize = translationSizes[fontIndex];
		} else if (faceArabic == 2) {
			app.textSize = textSize;
			app.selectedFont = app.anjaliFont;
			app.translationFontSize = arabicSizes[fontIndex];
		} else if (faceArabic == 3) { // IndoPak face
			app.textSize = 0;
			app.selectedFont = app.xbZarFont;
			app.translationFontSize = arabicSizes[fontIndex];
		}

		// An empty stored colour means none was chosen, so index 0 of the shared list is used; any
		// other string is passed through unchanged.
		if (fontColorPref.equals("")) { // 1st color
			app.fontColor = app.fontColors[0];
		} else {
			app.fontColor = fontColorPref;
		}

		if (backgroundColorPref.equals("")) { // 1st color
			app.backgroundColor = app.backgroundColors[0];
		} else {
			app.backgroundColor = backgroundColorPref;
		}

		// Any reciter value other than 1 falls back to the second timing table.
		reciterTimings = (reciter == 1) ? app.reciter1Timings
				: app.reciter2Timings;

		if (loopRecitation == true) {
		} else {
		}

		// Copied last so screens that read these shared flags see the freshly stored toggles.
		app.showTranslation = translationOn;
		app.showTransliteration = transliterationOn;
	}

	// -----------------------------------------------------

	public void moreApp_click(View v) {
		if (!navigating) {
			navigating = true;
			trackEvent("MoreApps");
			Intent moreAppsIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio"));
			this.startActivity(moreAppsIntent);
		}
	}

	@Override
	public void onBackPressed() {

		if (!app.adsRemoved) {
			// first trigger exit pending mode and call remove ads
			navigating = true;
			// exitPending marks this remove-ads launch as coming from a back press; navigating
			// blocks other taps meanwhile, and onResume resets both.
			exitPending = true;

			Intent adActivity = new Intent(context, RemoveAdsActivity.class);
			startActivity(adActivity);
		} else {
			// don't do additional steps
			super.onBackPressed();
		}
	}

	private int textSize = 15;
	private int faceArabic = 1;

	private SettingsPreferences preferences;

	private int reciter = 1;
	private int savedReciter = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index);

		// Created before loadSettings, which reads every stored setting through it.
		preferences = new SettingsPreferences(this);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// register info for facebook analytics
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			// facebook logger
            FacebookSdk.sdkInitialize(getApplicationContext());
		}

		// Recorded for finishInstance; onDestroy clears it only while it still points at this
		// instance, so a newer instance stays recorded.
		activeInstance = this;// track instance for cleanup afterwards
		app = (GlobalClass) getApplication();

		// ---------------------------------------------
		headerText = (TextView) findViewById(R.id.vtHeaderAyatalKursi);
		ayatalKursiText = (TextView) findViewById(R.id.tvAyatalKursi);
		tajweedText = (TextView) findViewById(R.id.tvTajweed);
		benefitsText = (TextView) findViewById(R.id.tvBenefits);

		typeface = Typeface.createFromAsset(getAssets(), fontFileName);
		headerText.setTypeface(typeface);
		ayatalKursiText.setTypeface(typeface);
		tajweedText.setTypeface(typeface);
		benefitsText.setTypeface(typeface);

		loadSettings();
		// initAds needs app, assigned above, to read adsRemoved.
		initAds();// init ads based on settings

		// --------------------------------------
		adBanner = (ImageView) findViewById(R.id.ad_image);

		adView = (AdView) findViewById(R.id.adView);
		adImage = (ImageView) findViewById(R.id.adimg);
		adImage.setVisibility(View.INVISIBLE);
		adView.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (activeInstance == this)
			activeInstance = null;

		if (adHelper != null) {
			// stop ad helper
			adHelper.destroy();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// register info for facebook analytics
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			// Paired with activateApp in onResume, both only on Honeycomb and later.
			AppEventsLogger.deactivateApp(this);// activity pause log in facebook
		}

		if (!app.adsRemoved) {
			// pause ad helper
			adHelper.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returning to this screen re-enables taps and clears the back-press exit state.
		navigating = false;
		IndexActivity.exitPending = false;

		// Settings are reloaded only after setting_click opened the settings screen, not on every
		// resume.
		if (settingOpened) {
			settingOpened = false;
			loadSettings();
		}

		// register info for facebook analytics
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			// facebook logger
			AppEventsLogger.activateApp(this); // activity resume log in facebook
		}

		// initialize app purchase helper
		if (app.purchaseHelper == null) {
			app.purchaseHelper = new PurchaseHelper(getApplicationContext());
		}

		// Re-read on every resume so that a purchase made elsewhere, such as on the remove-ads
		// screen, hides the ads once the user comes back.
		app.adsRemoved = app.purchaseHelper.isPurchased();

		if (app.adsRemoved) {
			adImage.setVisibility(View.GONE);
			adView.setVisibility(View.GONE);
			// adBanner is collapsed only here; nothing else in this class changes its visibility.
			adBanner.setVisibility(View.GONE);
		} else {
			adHelper.resume();
		}
	}

	// ---Additional Views------------------
	private ImageView adBanner;
	private TextView ayatalKursiText;
	private TextView tajweedText;
	private TextView benefitsText;

	// ------------------------------------

	public void onTajweedClick(View v) {
		if (!navigating) {
			navigating = true;
			trackEvent("Tajweed");
			Intent tajweedPlayingActivity = new Intent(IndexActivity.this,
					TajweedPlayingActivity.class);
			startActivity(tajweedPlayingActivity);
			showAd();
		}
	}

	public void onUpgradeClick(View v) {
		// Remove Ad call
		openRemoveAds();
	}

	// -----------------------------------------------
	// When settings button pressed
	public void setting_click(View view) {
		// Tracking runs before the navigating check, so a tap is logged even when it is ignored.
		trackEvent("Settings");
		if (!navigating) {
			navigating = true;
			savedReciter = reciter;
			// settingOpened makes the next onResume call loadSettings, picking up whatever was
			// changed on the settings screen.
			settingOpened = true;
			Intent intentSettingActivity = new Intent(IndexActivity.this,
					SettingActivity.class);
			startActivity(intentSettingActivity);
		}
	}

	// -----------------------------------------------
	// When share button pressed
	public void share_Click(View view) {
		if (!navigating) {
			navigating = true;
			trackEvent("ShareApp");
			Intent share = new Intent(Intent.ACTION_SEND);
			String message = "Take a look at this wonderful Islamic App to learn Ayatul Kursi with tajweed accent for free. Download here: https://play.google.com/store/apps/details?id=and.cdz.ayatalkursi";

			share.setType("text/plain");
			share.putExtra(Intent.EXTRA_SUBJECT, "Ayatul Kursi");
			share.putExtra(Intent.EXTRA_TEXT, message);
			// createChooser always shows the app picker instead of going straight to a default
			// sharing app.
			startActivity(Intent.createChooser(share, "Share via"));
		}
	}
}
