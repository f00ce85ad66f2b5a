/*
 * Shows the app instructions under a custom-font header with a banner ad area. onCreate inflates
 * the layout and calls initAds, which hides both ad views and always creates an AdManager.
 * onResume then collapses the ad views when adsRemoved is set on GlobalClass, or resumes the
 * manager otherwise; onPause pauses it under the same flag, and onDestroy releases it. Unlike
 * BenefitsActivity, nothing here refreshes the purchase state.
 */
package and.cdz.ayatalkursi;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.quranreading.ads.AdManager;

/**
 * Activity responsible show App instructions
 * Extends Activity
 *
 */
public class InstructionActivity extends Activity {

	TextView headerText;
	Typeface typeface;
	String fontFileName = "MyriadPro.ttf";
	
	AdView adView;
	ImageView adImage;
	
	
	AdManager adHelper;
	
	
	/**
	 * Unlike BenefitsActivity, this creates adHelper regardless of adsRemoved. Its later uses,
	 * all but destroy, still depend on that flag.
	 */
	private void initAds(){
		
		adView = (AdView) findViewById(R.id.adView);
		adImage = (ImageView) findViewById(R.id.adimg);
		adImage.setVisibility(View.INVISIBLE);
		adView.setVisibility(View.INVISIBLE);
		
		// use ad helper
		adHelper = new AdManager(this, adView);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set first, since initAds and the header lookup search it.
		setContentView(R.layout.appinstruction);
		
		initAds();
		
		headerText = (TextView) findViewById(R.id.headerAppInstruction);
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
		// Only pauses the manager; BenefitsActivity also stops it at this point.
		if (!pApp.adsRemoved) {
			// pause ad helper
			adHelper.pause();
		}
	}
	
	public void onClickAdImage(View view) {
	}


	@Override
	protected void onResume() {
		super.onResume();
		

		GlobalClass pApp = (GlobalClass) getApplication();
		// Reads the flag as it stands in GlobalClass; this screen does not re-query the purchase
		// helper.
		if (pApp.adsRemoved) {
			adImage.setVisibility(View.GONE);
			adView.setVisibility(View.GONE);
		} else {
			adHelper.resume();
		}
	}
}
