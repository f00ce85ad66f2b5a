/*
 * Robolectric tests of the grid home screen and the gift screen: they click grid cells, icons and
 * labelled views and check the Intent each click starts, or the dialog it shows, through the
 * activity shadow's record of started activities.
 */
package and.cdz.ayatalkursi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GridHomeTest {

    @Test
    public void twelveCellsOpenTheirScreensLinksAndTheRateDialog() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        GridView grid = home.findViewById(R.id.gridview);
        String[] titles = home.getResources().getStringArray(R.array.gridModelData);
        // The adapter must offer exactly twelve cells, each titled by the gridModelData entry at
        // the same position.
        assertEquals(12, grid.getAdapter().getCount());
        for (int i = 0; i < 12; i++) {
            TextView title = grid.getAdapter().getView(i, null, grid).findViewById(R.id.gridTitle);
            assertEquals(titles[i], title.getText().toString());
        }

        // Each pair is a grid position and the screen a click there must start;
        // getNextStartedActivity takes the Intent off the shadow's queue, so every check sees only
        // its own click.
        Object[][] cells = { { 0, ReadAyahActivity.class }, { 1, TajweedPlayingActivity.class },
                { 2, BenefitsActivity.class }, { 7, InstructionActivity.class } };
        for (Object[] cell : cells) {
            grid.performItemClick(null, (Integer) cell[0], 0);
            assertEquals(((Class<?>) cell[1]).getName(),
                    shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        grid.performItemClick(null, 3, 0);
        assertEquals("https://market.android.com/details?id=com.ExampleDev.qurannow",
                shadowOf(home).getNextStartedActivity().getDataString());
        // Cell 8 is checked by the alert dialog it shows rather than by an Intent.
        grid.performItemClick(null, 8, 0);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        home.findViewById(R.id.shareIcon).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(home).getNextStartedActivity().getAction());
        controller.pause().resume();
        home.findViewById(R.id.adIcon).performClick();
        assertEquals(RemoveAdsActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void giftShowsOneAppAndLearnMoreOpensItsLinkWithTheReferrer() {
        GiftActivity gift = Robolectric.buildActivity(GiftActivity.class).setup().get();
        // selectedIndex says which app the screen shows; titles and links are read at that same
        // index.
        int shown = gift.selectedIndex;
        assertEquals(gift.titles[shown], ((TextView) gift.findViewById(R.id.tv_gift_heading)).getText().toString());

        Screens.labelled(gift, "Learn More").performClick();
        // Learn More opens that app's link with the referrer parameter appended to it.
        assertEquals(gift.links[shown] + "&referrer=utm_source%3DSampleStudio_Gift",
                shadowOf(gift).getNextStartedActivity().getDataString());
        Screens.labelled(gift, "Cancel").performClick();
        assertTrue(gift.isFinishing());
    }
}
