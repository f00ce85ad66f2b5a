/*
 * Runs the app's main screen: it sets a custom header font, shows a ViewPager with a single
 * GridFragment page, and wires the share and remove-ads icons to outside screens. Ad handling
 * hangs on the adsRemoved flag kept in the shared GlobalClass application object. onResume
 * refreshes that flag from PurchaseHelper, then either hides the ad views or resumes adHelper. The
 * navigating flag lets each tap launch at most one screen until onResume clears it, and the static
 * fields let code outside this instance finish it or see that an exit was started.
 */
package and.cdz.ayatalkursi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.quranreading.ads.AdManager;
import com.helpers.PurchaseHelper;

public class MainActivity extends AppCompatActivity {
	/**
	 * Points at the most recently created instance so closeActivity can finish this screen from
	 * elsewhere; it is set in onCreate and cleared in onDestroy.
	 */
	public static MainActivity activeInstance;
    /**
     * Set to true when a back press is routed to RemoveAdsActivity, and reset to false at the
     * start of every onResume.
     */
    public static boolean exitRequested;
    ViewPager viewPager;
    TextView headerText;
    Typeface typeface;
    String fontFileName = "Roboto_Regular.ttf";
	ImageView shareIcon, adIcon;
	MainPagerAdapter pagerAdapter;
	GlobalClass appState;
	AdManager adHelper;
	/**
	 * Guards both icon handlers so a burst of taps starts only one new screen; onCreate and
	 * onResume reset it.
	 */
	boolean navigating = false;
	AdView adView;
	private ImageView adImage;
	ImageView adImg;
	Context context = this;
	int pageIndex = 2;

	protected static void closeActivity() {
		if(activeInstance != null) {
			activeInstance.finish();
		}
	}
	
	/**
	 * Sends one screen-view hit through the application's tracker, naming the screen actionName;
	 * the name is set on the shared tracker before the hit is built.
	 */
	private void trackEvent(String actionName) {
		Tracker tracker;
		  
		GlobalClass application = (GlobalClass) getApplication();
		tracker = application.getTracker();

		tracker.setScreenName(actionName);

		tracker.send(new HitBuilders.ScreenViewBuilder().build());		
	}

	/**
	 * Both ad views start invisible; onResume hides them fully with GONE once a purchase is seen.
	 */
	private void setupAds() {
		adView = (AdView) findViewById(R.id.adView);
		adImg = (ImageView) findViewById(R.id.adimg);
		adImg.setVisibility(View.INVISIBLE);
		adView.setVisibility(View.INVISIBLE);
		pageIndex = 2;
		
		// adHelper exists only when ads are not removed, and every later adHelper call checks the
		// same flag first, except onDestroy, which checks adHelper itself.
		if(!appState.adsRemoved) {
			adHelper = new AdManager(context, adView);
		}
	}
		
	@Override
	public void onBackPressed() {
      	// While ads are shown, back opens RemoveAdsActivity with the "Exit" extra instead of
      	// closing; exitRequested stays true until the next onResume.
      	if(!appState.adsRemoved) {
			navigating = true;
			exitRequested = true;
			
			Intent nextScreen = new Intent(context, RemoveAdsActivity.class);
			nextScreen.putExtra("Exit", true);
        	startActivity(nextScreen);
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// Assigned early so closeActivity can reach this screen for its whole life.
		activeInstance = this;

		headerText = (TextView) findViewById(R.id.vtHeaderAyatalKursi);
		shareIcon = (ImageView) findViewById(R.id.shareIcon);
		adIcon = (ImageView) findViewById(R.id.adIcon);

		//header text font style
		navigating = false;		
    	// appState must be set before setupAds, which reads appState.adsRemoved to decide whether
    	// to build adHelper.
    	appState = ((GlobalClass)getApplication());

		// createFromAsset throws if the font file is not in the assets folder.
		typeface = Typeface.createFromAsset(getAssets(), fontFileName);
		headerText.setTypeface(typeface);
		
		// set pager adapter
		viewPager = (ViewPager) findViewById(R.id.indexViewpager);
		pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		
		setupAds();
		
		//ad image
		adImage = (ImageView) findViewById(R.id.ad_image);
		adView = (AdView) findViewById(R.id.adView);
		adImg = (ImageView) findViewById(R.id.adimg);
		adImg.setVisibility(View.INVISIBLE);
		adView.setVisibility(View.INVISIBLE);

		adIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {			
				// The first tap sets navigating, so later taps do nothing until onResume runs on
				// return.
				if(!navigating) {
					navigating = true;
					trackEvent("Premium");

					Intent removeAdsIntent = new Intent(context, RemoveAdsActivity.class);
            		startActivity(removeAdsIntent);	
				}
			}
		});

		shareIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!navigating) {
					navigating = true;
					trackEvent("ShareApp");				
					
					Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Ayatul Kursi");
                    String shareText;
                    shareText = "Take a look at this wonderful Islamic App to learn Ayatul Kursi with tajweed accent for free. Download here: https://play.google.com/store/apps/details?id=and.cdz.ayatalkursi";


                    shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
                    // Wrapping the intent in a chooser makes the system ask for a target app each
                    // time.
                    startActivity(Intent.createChooser(shareIntent, "Share via"));					
				}
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static only if it still points here, so a newer instance created before this
		// one is destroyed stays reachable.
		if(activeInstance == this) {
			activeInstance = null;
		}

		if(adHelper != null) {
			adHelper.destroy();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();		
		if(!appState.adsRemoved) {
			adHelper.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both flags are cleared on every return to this screen, so the icons work again after
		// RemoveAdsActivity or the share chooser closes.
		navigating = false;
		exitRequested = false;
		
		//check for purchased premium version
		if(appState.purchaseHelper == null) {
			// Created once and kept on the application object; ReadAyahActivity checks and reuses
			// the same field.
			appState.purchaseHelper = new PurchaseHelper(getApplicationContext());
		}
		// Re-read on every resume, so a purchase made on another screen hides the ads as soon as
		// the user comes back.
		appState.adsRemoved = appState.purchaseHelper.isPurchased();
			
		if(appState.adsRemoved) {
			adImg.setVisibility(View.GONE);
			adView.setVisibility(View.GONE);
			adImage.setVisibility(View.GONE);
		} else {
			adHelper.resume();
		}
	}
	
	/**
	 * getCount returns 1, so the pager only ever asks for position 0 and shows one GridFragment.
	 */
	public class MainPagerAdapter extends FragmentPagerAdapter {
		public MainPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		@Override
		public Fragment getItem(int fragPosition) {
			Fragment fragment;
			fragment = new GridFragment();		
			
			Bundle bundle = new Bundle();
			// The position goes in through the arguments Bundle, which the framework restores when
			// it recreates the fragment.
			bundle.putInt("fragPosition", fragPosition);
			fragment.setArguments(bundle);
			
			return fragment;
		}
		
		@Override
		public int getCount() {
			return 1;
		}
	}
}
