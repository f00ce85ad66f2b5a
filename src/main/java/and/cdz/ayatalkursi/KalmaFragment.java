/*
 * Shows one page of a kalma. Page 0 shows the Arabic text and its transliteration, and page 1
 * shows the English and Urdu translations. onCreateView reads the line array and the page number
 * from the arguments, hides the other pair of views, fills the shown pair and then scrolls to the
 * first visible block.
 */
package and.cdz.ayatalkursi;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.welnofen.ArabicUtils;

public class KalmaFragment extends Fragment {




	/**
	 * Static, so arabicText holds the value of whichever page was created last, not of a
	 * particular instance.
	 */
	public static String arabicText = "";
	public TextView arabicView;
	TextView urduView;
	TextView englishView;
	ScrollView scrollView;
	GlobalClass appState;
	/**
	 * Overwritten from the arguments on every onCreateView. Entries are read as Arabic,
	 * transliteration, English, Urdu, so page 0 needs at least two entries and page 1 at least
	 * four.
	 */
	public static String kalmaLines[] = null;
	TextView transliterationView;

	/**
	 * Posted to the view's queue so it runs after layout, when getTop returns real positions. It
	 * targets arabicView when that is visible, otherwise englishView.
	 */
	private void scrollToTarget() {
		scrollView.post(new Runnable() {
			@Override
			public void run() {
				scrollView.scrollTo(
						0,
						arabicView.getVisibility() == View.VISIBLE ? arabicView
								.getTop() : englishView.getTop());
			}
		});

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_kalma, container, false);
		// The application context is cast to GlobalClass, whose selectedFont is applied to the
		// Arabic and Urdu views.
		appState = (GlobalClass) FacebookSdk.getApplicationContext();

		arabicView = (TextView) view.findViewById(R.id.tv_kalma_arabic);
		transliterationView = (TextView) view
				.findViewById(R.id.tv_kalma_transliteration);
		englishView = (TextView) view.findViewById(R.id.tv_eng_trans);
		urduView = (TextView) view.findViewById(R.id.tv_urdu_trans);
		arabicView.setTypeface(appState.selectedFont);
		urduView.setTypeface(appState.selectedFont);
		scrollView = (ScrollView) view.findViewById(R.id.container_layout);

		arabicView.setVisibility(View.VISIBLE);
		transliterationView.setVisibility(View.VISIBLE);

		kalmaLines = getArguments().getStringArray("kalma");
		Bundle bundle = getArguments();
		int pos = bundle.getInt("pos");
		// Any other pos leaves all four views visible with no text set.
		if (pos == 0) {
			englishView.setVisibility(View.GONE);
			urduView.setVisibility(View.GONE);
			arabicView.setText(ArabicUtils.reshape(kalmaLines[0]));
			arabicText = ArabicUtils.reshape(kalmaLines[0]);
			transliterationView.setText(kalmaLines[1]);
		} else if (pos == 1) {
			arabicView.setVisibility(View.GONE);
			transliterationView.setVisibility(View.GONE);
			englishView.setText(kalmaLines[2]);
			urduView.setText(kalmaLines[3]);
		}
		scrollToTarget();
		return view;

	}
}
