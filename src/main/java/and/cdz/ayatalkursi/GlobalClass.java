/*
 * Application object that holds state shared by every screen: loaded typefaces, text size and
 * colour choices, display toggles, size tables per screen category, recitation timing tables and
 * the purchase status that turns ads off. onCreate loads all typefaces from assets, builds the
 * PurchaseHelper and copies its isPurchased result into adsRemoved, then preloads the shared
 * AdManager only when ads remain. Activities read and write these public fields directly, so most
 * values here are defaults until a screen such as IndexActivity's loadSettings overwrites them.
 */
package and.cdz.ayatalkursi;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.support.multidex.MultiDex;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.helpers.PurchaseHelper;
import com.quranreading.ads.AdManager;

public class GlobalClass extends Application {

	
	// app purchase helper
	public PurchaseHelper purchaseHelper;

	// -- Variables Application Wide ----
	public Typeface helveticaFont;
	public Typeface heroFont;
	public Typeface centuryFont;
	public Typeface helveticaBoldFont;
	public Typeface robotoFont;
	public Typeface selectedFont;
	public Typeface tradoFont; //arabic
	public Typeface anjaliFont;
	public Typeface xbZarFont;
	
	/**
	 * Default only; IndexActivity.loadSettings sets it to 0 or to the screen-category size,
	 * depending on the chosen face.
	 */
	public int textSize = 40;
	public int translationFontSize;
	public int baseFontSize;

	public String fontColor;
	public String backgroundColor;
	public boolean isLoaded = false;
	
	/**
	 * Colours are hex strings; index 0 is the fallback when no colour preference is stored.
	 */
	public final String[] fontColors = { "#2b2b2b", "#670401", "#00502B" };// black,red,green

	public final String[] backgroundColors = { "#ffffff", "#86FBFF", "#DCDCDC" };

	/**
	 * Stays false until initPurchaseState reads the purchase; activities may refresh it again in
	 * onResume.
	 */
	public boolean adsRemoved = false;
	public boolean defaultEnabled = true;

	public int highlightedAyah = -1;
	public boolean showTajweed = false;

	public boolean showTranslation = false;
	public boolean showTransliteration = false;

	// small font sizes
	public final int[] smallArabicSizes = new int[] { 28, 30, 33, 36, 38, 40 };
	public final int[] smallTranslationSizes = new int[] { 34, 36, 38, 40, 42,
			44 };
	/**
	 * Entry 2 of each FontSizes table becomes baseFontSize, e.g. 21 here on small screens, while
	 * the Arabic and translation tables are indexed by the stored font index, 0 to 5.
	 */
	public final int[] smallFontSizes = new int[] { 18, 19, 21, 22, 24, 26 };

	// medium font sizes
	public final int[] mediumArabicSizes = new int[] { 44, 48, 53, 55, 57, 60 };
	public final int[] mediumTranslationSizes = new int[] { 58, 61, 64, 67, 70,
			73 };
	public final int[] mediumFontSizes = new int[] { 27, 29, 31, 33, 35, 40 };

	// large font sizes
	public final int[] largeArabicSizes = new int[] { 44, 50, 56, 58, 64, 68 };
	public final int[] largeTranslationSizes = new int[] { 60, 64, 68, 72, 76,
			80 };
	public final int[] largeFontSizes = new int[] { 22, 26, 32, 36, 40, 44 };

	// reciter auidio timings
	public final int[] reciter1Timings = new int[] { 0, 3800, 8000, 11800,
			15300, 20000, 24300, 30900, 34400, 37300, 60000 };
	/**
	 * Eleven ascending values per reciter, starting at 0; loadSettings picks the first table when
	 * reciter is 1 and this one otherwise.
	 */
	public final int[] reciter2Timings = new int[] { 0, 6200, 14500, 20400,
			25600, 33000, 38000, 47900, 52500, 56000, 120000 };

	// ================================================================================================

	// --- Utility methods ---
	private void initFonts() {
		helveticaFont = Typeface.createFromAsset(getAssets(),
				"helveticace.ttf");
		heroFont = Typeface.createFromAsset(getAssets(), "hero.otf");
		centuryFont = Typeface.createFromAsset(getAssets(),
				"century.ttf");
		helveticaBoldFont = Typeface.createFromAsset(getAssets(),
				"helveticacebold.ttf");
		robotoFont = Typeface.createFromAsset(getAssets(),
				"Roboto_Regular.ttf");
		// selectedFont is loaded from the same file as tradoFont, as a separate object;
		// loadSettings later points it at one of the other loaded faces.
		selectedFont = Typeface.createFromAsset(getAssets(),
				"trado.ttf");
		tradoFont = Typeface.createFromAsset(getAssets(),
				"trado.ttf");
		anjaliFont = Typeface.createFromAsset(getAssets(),
				"AnjaliOldLipi.ttf");
		xbZarFont = Typeface.createFromAsset(getAssets(),
				"XBZarIndoPak.ttf");
	}

	/**
	 * Must run before the ad check in onCreate, which reads the adsRemoved value set here.
	 */
	private void initPurchaseState() {
		// initialize in-app purchase
		if (purchaseHelper == null) {
			purchaseHelper = new PurchaseHelper(this);
		}

		// check remove ads status
		adsRemoved = purchaseHelper.isPurchased();
	}
	
	/**
	 * Synchronized so concurrent callers take turns; each call asks the shared GoogleAnalytics
	 * instance for a new Tracker instead of caching one.
	 */
	synchronized public Tracker getTracker(){
		GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
		return analytics.newTracker("UA-XXXXXXXX-X");
	}
	
	// ================================================================================================

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
	    // MultiDex.install runs here, before onCreate, so classes held in secondary dex files can
	    // be loaded when the application starts.
	    MultiDex.install(this);
	}

	
	@Override
	public void onCreate() {
		super.onCreate();

		initFonts();
		
		// init purchase helper and check ads status
		initPurchaseState();
		
		// Reads the adsRemoved value just set by initPurchaseState; when ads remain, the shared
		// AdManager starts loading early so IndexActivity.showAd has something to show.
		if (!adsRemoved) {
			// init the ad manager
			AdManager.getInstance(this).load();
		}
	}
}
