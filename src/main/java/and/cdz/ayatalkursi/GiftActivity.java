/*
 * Promotes one randomly picked related app each time the screen is created. Parallel arrays hold
 * the title, description, large image, small image and store link of each app, all addressed by
 * the same position, so they must keep the same length and order. setupViews, run from onCreate,
 * picks selectedIndex and fills the views. onLearnMoreClick opens the link at that same index with
 * a referrer query appended, and onCancel just closes the screen.
 */
package and.cdz.ayatalkursi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Random;

public class GiftActivity extends Activity {

	/**
	 * Seven entries; descriptions, largeImages, smallImages and links must line up with this array
	 * index for index.
	 */
	String titles[] = { "Learn Arabic", "Muslim Dua Now", "Life of Prophet",
			"6 Kalma", "Dua e Qunoot", "Qibla Connect", "Lil Muslim 2" };
	String descriptions[] = {
			"Learn to Speak fluent Arabic without hesitation.",
			"200+ Duas in one place to Help you in Troubled times.",
			"Learn the Seerah of Prophet Muhammad (PBUH).",
			"A light app with translation and recitation of 6 Kalma.",
			"15 Surahs, Everyday Duas, Names of Allah and Kalma all in one place.",
			"No.1 App with Correct Qibla Direction and Prayer Times.",
			"Learing with Fun." };

	int largeImages[] = { R.drawable.gift_learn_arabic,
			R.drawable.gift_muslim_dua_now, R.drawable.gift_life_of_prophet,
			R.drawable.gift_6_kalma, R.drawable.gift_dua_e_qunoot,
			R.drawable.gift_qibla, R.drawable.gift_lilmuslim2 };
	int smallImages[] = { R.drawable.ic_gift_learn_arabic,
			R.drawable.ic_gift_muslim_dua_now, R.drawable.ic_gift_life_of_prophet,
			R.drawable.ic_gift_6_kalma, R.drawable.ic_gift_dua_e_qunoot,
			R.drawable.ic_gift_qibla, R.drawable.ic_gift_lilmuslim2 };
	/**
	 * Set in setupViews and read by onLearnMoreClick, so the link opened always matches the app
	 * shown.
	 */
	int selectedIndex;
	String[] links = {
			"http://market.android.com/details?id=com.quranreading.learnarabic",

			"http://market.android.com/details?id=com.quranreading.muslimduaseries",
			"http://market.android.com/details?id=com.quranreading.lifeofprophet",
			"http://market.android.com/details?id=com.cyberdesignz.kalmaofislam",
			"http://market.android.com/details?id=com.quranreading.dua_e_qunoot",
			"http://market.android.com/details?id=com.quranreading.qibladirection",
			"http://market.android.com/details?id=com.quranreading.lil_muslim2" };

	private void setupViews() {
		TextView headingTextView = (TextView) findViewById(R.id.tv_gift_heading);
		TextView descriptionTextView = (TextView) findViewById(R.id.tv_gift_discription);

		Typeface headingFont = Typeface.createFromAsset(getResources()
				.getAssets(), "Roboto_Bold.ttf");
		Typeface descriptionFont = Typeface.createFromAsset(getResources()
				.getAssets(), "Roboto_Regular.ttf");

		headingTextView.setTypeface(headingFont);
		descriptionTextView.setTypeface(descriptionFont);

		ImageView largeIv = (ImageView) findViewById(R.id.iv_gift_large);
		ImageView smallIv = (ImageView) findViewById(R.id.iv_gift_small);

		// A fresh Random runs on each setupViews call, so every creation of the activity can show
		// a different app.
		Random rand = new Random();
		// 0 to 6 for seven titles.
		selectedIndex = rand.nextInt(titles.length);

		headingTextView.setText(titles[selectedIndex]);
		descriptionTextView.setText(descriptions[selectedIndex]);
		largeIv.setImageResource(largeImages[selectedIndex]);
		smallIv.setImageResource(smallImages[selectedIndex]);
	}

	/**
	 * Takes a View so it can serve as a click handler; closing the activity is its only action.
	 */
	public void onCancel(View view) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_gift_app);
		setupViews();
	}

	public void onLearnMoreClick(View view) {
		String link = links[selectedIndex];
		// Each link already carries a query string, so the referrer is joined with & rather than
		// ?; its value is URL-encoded, with %3D standing for '='.
		Intent iLearnMore = new Intent(Intent.ACTION_VIEW,
				Uri.parse(link
						+ "&referrer=utm_source%3DSampleStudio_Gift"));
		startActivity(iLearnMore);
	}
}
