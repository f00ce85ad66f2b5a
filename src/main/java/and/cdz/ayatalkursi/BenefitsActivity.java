/*
 * Shows the benefits screen with a custom-font header and a banner ad area that follows the
 * application-wide adsRemoved flag. onCreate inflates the layout and calls initAds, which hides
 * both ad views and builds an AdManager only while ads are still shown. onResume, onPause and
 * onDestroy then resume, pause and stop, or release that manager. onResume may also create the
 * shared PurchaseHelper on GlobalClass and refresh adsRemoved from it before deciding whether to
 * collapse the ad views.
 */
package and.cdz.ayatalkursi;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.helpers.PurchaseHelper;
import com.quranreading.ads.AdManager;

public class BenefitsActivity extends Activity {

	TextView headerText;
	Typeface typeface;
	/**
	 * Asset path passed to Typeface.createFromAsset in onCreate; the file must exist under assets
	 * for the header font to load.
	 */
	String fontFileName = "MyriadPro.ttf";
	
	AdView adView;
	ImageView adImage;

	AdManager adHelper;
	
	
	private void initAds(){
		
		adView = (AdView) findViewById(R.id.adView);
		adImage = (ImageView) findViewById(R.id.adimg);
		// Both ad views start INVISIBLE, keeping their layout space, until onResume either
		// collapses them to GONE or resumes the ad manager.
		adImage.setVisibility(View.INVISIBLE);
		adView.setVisibility(View.INVISIBLE);
		
		GlobalClass pApp = (GlobalClass) getApplication();
		// adHelper is created only on this branch, so each later use is guarded by the same
		// adsRemoved flag, and onDestroy by adHelper itself.
		if (!pApp.adsRemoved) {
			// use ad helper
			adHelper = new AdManager(this, adView);
		}

	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_benefit);
		
		// initAds must run after setContentView, since it looks the ad views up in the inflated
		// layout.
		initAds();
		
		headerText = (TextView)findViewById(R.id.headerBenefits);
		typeface = Typeface.createFromAsset(getAssets(), fontFileName);
		headerText.setTypeface(typeface);
	}
	
	@Override
	protected void onDestroy() {
        super.onDestroy();
        
		if (adHelper != null) {
			// stop ad helper
			adHelper.destroy();
		}
	}

	@Override
	protected void onPause() {
        super.onPause();
		GlobalClass pApp = (GlobalClass) getApplication();
		if (!pApp.adsRemoved) {
			// pause ad helper
			adHelper.pause();
			// Here the manager is stopped as well as paused, while InstructionActivity only pauses
			// it.
			adHelper.stop();
		}
	}
	
	public void onClickAdImage(View view) {
	}


	@Override
	protected void onResume() {
		super.onResume();
		
		// if purchase helper not init, do
		if (((GlobalClass) getApplication()).purchaseHelper == null) {
			((GlobalClass) getApplication()).purchaseHelper = new PurchaseHelper(
					getApplicationContext());
			((GlobalClass) getApplication()).adsRemoved = ((GlobalClass) getApplication()).purchaseHelper
					.isPurchased();
		}

		// Reads the flag, which may have just been refreshed above; when it is true both ad views
		// become GONE so they take no space.
		GlobalClass pApp = (GlobalClass) getApplication();
		if (pApp.adsRemoved) {
			adImage.setVisibility(View.GONE);
			adView.setVisibility(View.GONE);
		} else {
			adHelper.resume();
		}
	}
}
