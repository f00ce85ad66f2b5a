package and.cdz.ayatalkursi;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.n;
import android.support.v4.app.t;
import android.widget.Toast;

import java.util.Locale;

public class KalmaPagerAdapter extends t {

	int pageCount;

	public KalmaPagerAdapter(n fm, int pageCount) {
		super(fm);
		this.pageCount = pageCount;
	}

	@Override
	public int a() {
		return pageCount;
	}

	@Override
	public Fragment getItem(int position) {
		// The kalma comes from KalmaDetailsActivity.currentIndex, which must be 0 to 5; position
		// only picks the page.
		String[] Kalmas = { "First Kalma", "Second Kalma", "Third Kalma",
				"Fourth Kalma", "Fifth Kalma", "Sixth Kalma" };

		String[] ekalmas = new String[] {};
		String s_id = Kalmas[KalmaDetailsActivity.currentIndex];
		// "Third Kalma" becomes "third_kalma"; Locale.US keeps lowercasing independent of the
		// device locale.
		s_id = s_id.toLowerCase(Locale.US).replace(" ", "_");
		int id = com.facebook.d.f().getResources().getIdentifier(s_id, "array",
				"and.cdz.ayatalkursi");
		// getIdentifier returns 0 when no such array exists, and the fragment then gets an empty
		// array.
		if (id > 0) {
			ekalmas = com.facebook.d.f().getResources().getStringArray(id);
		} else {
			Toast.makeText(com.facebook.d.f(), "Data Not Found",
					Toast.LENGTH_SHORT).show();
		}
		KalmaFragment kalmaFragment = new KalmaFragment();
		Bundle args = new Bundle();
		args.putInt("pos", position);
		args.putStringArray("kalma", ekalmas);
		kalmaFragment.g(args);
		return kalmaFragment;

	}

}
