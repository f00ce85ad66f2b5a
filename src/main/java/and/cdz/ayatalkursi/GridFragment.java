/*
 * Shows a grid of menu tiles and routes each tap to an in-app screen, an external link or a rate
 * dialog. onCreate loads the titles, pairs them with gridIcons into items and builds the adapter,
 * which onCreateView then attaches to the GridView along with the click listener. A tap's position
 * picks the action. In-app screens are started and then followed by an interstitial ad unless ads
 * were removed. Links open through a view intent and return at once. The rate tile opens a dialog
 * guarded by rateDialogShown. Each handled tap first records a screen view under a fixed label.
 */
package and.cdz.ayatalkursi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import java.util.ArrayList;

import com.adapter.GridAdapter;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.quranreading.ads.AdManager;

public class GridFragment extends Fragment {

	/**
	 * Rebuilt by buildItems and handed to the adapter in onCreate; entry i is the tile at grid
	 * position i.
	 */
	public ArrayList<GridItem> items = new ArrayList<GridItem>();
	int position;
	/**
	 * Static, so it is shared by every instance; it is -1 until the first or second tile is
	 * tapped, then 0 or 1.
	 */
	public static int selectedIndex = -1;
	String gridTitles[];
	GridView gridView;

	// Keeps the rate dialog from being shown more than once at a time
	boolean rateDialogShown = false;

	/**
	 * Order must match the titles array and the click switch: entry i is the icon of the tile
	 * whose tap runs case i.
	 */
	public int gridIcons[] = { R.drawable.aya, R.drawable.tajweed,
			R.drawable.benefits, R.drawable.quran, R.drawable.qibla,
			R.drawable.dua, R.drawable.duae_kunoot, R.drawable.about,
			R.drawable.ratenew, R.drawable.rehman, R.drawable.yasin,
			R.drawable.more_apps };

	/**
	 * The adsRemoved flag on the application object decides this; with the flag set, an in-app
	 * tile just opens its screen with no ad.
	 */
	private void showInterstitial() {
		GlobalClass appState = ((GlobalClass) getActivity().getApplication());

		if (!appState.adsRemoved) {
			AdManager.getInstance(getActivity()).show();
		}
	}

	/**
	 * Sets the tracker's screen name to the given label and sends a screen-view hit, so each tap
	 * is counted under its tile's name.
	 */
	private void trackEvent(String category) {
		GlobalClass appState = ((GlobalClass) getActivity().getApplication());
		Tracker tracker = appState.getTracker();
		tracker.setScreenName(category);

		tracker.send(new HitBuilders.ScreenViewBuilder().build());

	}

	/**
	 * shouldShowInterstitial only changes the Later button: when true, Later also finishes the
	 * host activity.
	 */
	private void showRateDialog(final boolean shouldShowInterstitial) {

		// The flag is cleared on Yes, Later and cancel, and in onCreate and onDestroy.
		if (!rateDialogShown) {
			rateDialogShown = true;
			AlertDialog.Builder rateDialogBuilder = new AlertDialog.Builder(getActivity());
			rateDialogBuilder.setTitle("Rate Us").setMessage(
					"We value your feedback, please let us know what do you feel about this app.");

			rateDialogBuilder.setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							rateDialogShown = false;

							// The market: link needs a store app to handle it. If starting it
							// throws, the https link is tried and the host activity is finished.
							// If that also throws, a toast is shown instead.
							try {
								Intent i = new Intent(Intent.ACTION_VIEW);
								i.setData(Uri
										.parse("market://details?id=com.exampledev.muslimnames"));
								startActivity(i);
							} catch (Exception e) {
								try {
									Uri uri = Uri
											.parse("https://market.android.com/details?id=com.exampledev.hadithqudsi");
									Intent intent = new Intent(
											Intent.ACTION_VIEW, uri);
									startActivity(intent);
									getActivity().finish();
								} catch (Exception ee) {
									Toast.makeText(getActivity(),
											"No Application Found to open link",
											Toast.LENGTH_SHORT).show();
								}
							}
						}
					});

			rateDialogBuilder.setNegativeButton("Later",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							rateDialogShown = false;
							if (shouldShowInterstitial)
								getActivity().finish();

						}
					}).setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					rateDialogShown = false;
				}
			});
			AlertDialog alert = rateDialogBuilder.create();
			alert.show();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.grid_fragment, container, false);

		gridView = (GridView) rootView.findViewById(R.id.gridview);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int clickedPos, long id) {

				Intent intent = null;

				// clickedPos is the adapter position, so it equals the index into items built from
				// gridTitles.
				switch (clickedPos) {
				// Tiles 0, 1, 2 and 7 open in-app screens. They break out of the switch so the
				// shared code after it starts the activity and then shows the interstitial.
				case 0: {
					trackEvent("AyatulKursi");
					selectedIndex = 0;
					gridAdapter.notifyDataSetChanged();
					intent = new Intent(getActivity(), ReadAyahActivity.class);
					break;
				}
				case 1: {
					trackEvent("Tajweed");
					selectedIndex = 1;
					gridAdapter.notifyDataSetChanged();
					intent = new Intent(getActivity(), TajweedPlayingActivity.class);
					break;
				}
				case 2: {
					gridAdapter.notifyDataSetChanged();
					trackEvent("Benefits");
					intent = new Intent(getActivity(), BenefitsActivity.class);
					break;
				}
				case 3: {
					gridAdapter.notifyDataSetChanged();
					trackEvent("Quran");
					// Link tiles start the view intent here and return, so no interstitial follows
					// them.
					Uri uri = Uri
							.parse("https://market.android.com/details?id=com.ExampleDev.qurannow");
					intent = new Intent(Intent.ACTION_VIEW, uri);

					getActivity().startActivity(intent);
					return;
				}
				case 4: {
					gridAdapter.notifyDataSetChanged();
					trackEvent("Qibla");
					Uri uri = Uri
							.parse("https://market.android.com/details?id=com.exampledev.qibladirection");
					intent = new Intent(Intent.ACTION_VIEW, uri);

					getActivity().startActivity(intent);
					return;
				}
				case 5: {
					gridAdapter.notifyDataSetChanged();
					trackEvent("Duas");
					Uri uri = Uri
							.parse("https://market.android.com/details?id=com.exampledev.muslimduaseries");
					intent = new Intent(Intent.ACTION_VIEW, uri);

					getActivity().startActivity(intent);
					return;
				}
				case 6: {
					gridAdapter.notifyDataSetChanged();
					trackEvent("Dua e kunoot");
					Uri uri = Uri
							.parse("https://market.android.com/details?id=com.exampledev.dua_e_qunoot");
					intent = new Intent(Intent.ACTION_VIEW, uri);

					getActivity().startActivity(intent);
					return;
				}
				case 7: {
					gridAdapter.notifyDataSetChanged();
					trackEvent("About");
					intent = new Intent(getActivity(), InstructionActivity.class);
					break;
				}
				case 8: {
					gridAdapter.notifyDataSetChanged();
					trackEvent("Rate");
					// Passing false keeps Later from finishing the activity. The rateDialogShown
					// flag stops a second dialog from opening on repeated taps.
					showRateDialog(false);
					return;
				}
				case 9: {
					gridAdapter.notifyDataSetChanged();
					trackEvent("Surah Yasin");
					Uri uri = Uri
							.parse("https://market.android.com/details?id=com.ExampleDev.SurahYaseen");
					intent = new Intent(Intent.ACTION_VIEW, uri);

					getActivity().startActivity(intent);
					return;
				}
				case 10: {
					gridAdapter.notifyDataSetChanged();
					trackEvent("Surah Rahman");
					Uri uri = Uri
							.parse("https://market.android.com/details?id=com.ExampleDev.SurahRehman");
					intent = new Intent(Intent.ACTION_VIEW, uri);

					getActivity().startActivity(intent);
					return;
				}
				case 11: {
					gridAdapter.notifyDataSetChanged();
					trackEvent("More Apps");
					Uri uri = Uri
							.parse("https://play.google.com/store/apps/developer?id=Example+Dev");
					intent = new Intent(Intent.ACTION_VIEW, uri);

					getActivity().startActivity(intent);
					return;
				}
				default:
					return;
				}
				// Only the cases that break reach this point, so intent is set here.
				getActivity().startActivity(intent);
				showInterstitial();
			}
		});

		return rootView;
	}

	/**
	 * Created in onCreate, which runs before onCreateView, so setAdapter there gets a built
	 * adapter.
	 */
	GridAdapter gridAdapter;

	/**
	 * Clears the list first so a repeat call does not duplicate tiles. gridTitles must have no
	 * more entries than gridIcons (12), or the icon lookup goes out of range.
	 */
	public void buildItems() {
		items.clear();
		for (int i = 0; i < gridTitles.length; i++) {
			GridItem it = new GridItem();
			it.setImageRes(gridIcons[i]);
			it.setTitle(gridTitles[i]);
			items.add(it);
		}
	}

	/**
	 * Titles must be loaded before buildItems, and the adapter must be built here for onCreateView
	 * to use. Arguments must hold a fragPosition int, since getArguments is read with no null
	 * check.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		rateDialogShown = false;
		gridTitles = getActivity().getResources().getStringArray(
				R.array.gridModelData);
		Bundle bundle = getArguments();
		position = bundle.getInt("fragPosition");
		buildItems();
		gridAdapter = new GridAdapter(getActivity(), items);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Resetting the flag here and in onCreate keeps a stale true from blocking the dialog on a
		// later instance.
		rateDialogShown = false;
	}
}
