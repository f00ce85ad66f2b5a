/*
 * Builds kalma pages for a pager. Each page is a KalmaFragment given the same string array and its
 * own page number.
 */
package and.cdz.ayatalkursi;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.widget.Toast;

import com.facebook.FacebookSdk;

import java.util.Locale;

public class KalmaPagerAdapter extends FragmentStatePagerAdapter {

	int pageCount;

	public KalmaPagerAdapter(FragmentManager fm, int pageCount) {
		super(fm);
		this.pageCount = pageCount;
	}

	@Override
	public int getCount() {
		return pageCount;
	}

	@Override
	public Fragment getItem(int position) {
		String[] kalmaNames = { "First Kalma", "Second Kalma", "Third Kalma",
				"Fourth Kalma", "Fifth Kalma", "Sixth Kalma" };

		String[] kalmaLines = new String[] {};
		// The kalma comes from the static KalmaDetailsActivity.currentIndex, not from position.
		// For example, index 2 gives "Third Kalma", which becomes the array name third_kalma.
		String arrayName = kalmaNames[KalmaDetailsActivity.currentIndex];
		arrayName = arrayName.toLowerCase(Locale.US).replace(" ", "_");
		int id = FacebookSdk.getApplicationContext().getResources().getIdentifier(arrayName, "array",
				"and.cdz.ayatalkursi");
		// getIdentifier returns 0 when no such array exists. In that case a toast is shown and the
		// fragment receives an empty array.
		if (id > 0) {
			kalmaLines = FacebookSdk.getApplicationContext().getResources().getStringArray(id);
		} else {
			Toast.makeText(FacebookSdk.getApplicationContext(), "Data Not Found",
					Toast.LENGTH_SHORT).show();
		}
		KalmaFragment kalmaFragment = new KalmaFragment();
		Bundle args = new Bundle();
		args.putInt("pos", position);
		args.putStringArray("kalma", kalmaLines);
		kalmaFragment.setArguments(args);
		return kalmaFragment;

	}

}
