/*
 * Robolectric tests of the app's start and its home screen: the splash timing and the screen size
 * it records, the menu's targets, the Benefits and About texts, and whether ads appear before and
 * after a purchase is recorded. Preferences written through the shared application object are read
 * by activities built afterwards in the same test.
 */
package and.cdz.ayatalkursi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.helpers.PurchaseHelper;
import com.preferences.SettingsPreferences;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The GlobalClass instance the manifest names; its tradoFont is already set before the splash
     * is built.
     */
    private final GlobalClass app = (GlobalClass) RuntimeEnvironment.getApplication();

    @Test
    @Config(qualifiers = "small")
    public void startRecordsTheScreenSizeAndOpensHomeAfterTwoSeconds() {
        assertNotNull(app.tradoFont);
        // The small qualifier makes the splash store "small" in place of the "medium" default.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("small", new SettingsPreferences(app).getScreenSize());

        // 1900 ms in, nothing has started; 100 ms more reaches the splash's 2000 ms delay, when
        // IndexActivity starts and the splash finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(IndexActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void eachMenuViewOpensItsScreenOnce() {
        ActivityController<IndexActivity> home = Robolectric.buildActivity(IndexActivity.class).setup();
        ShadowActivity shadow = shadowOf(home.get());
        String[][] menu = { { "Read Ayatul Kursi", ReadAyahActivity.class.getName() },
                { "Learn with Tajweed", TajweedPlayingActivity.class.getName() },
                { "Benefits", BenefitsActivity.class.getName() },
                { "Six Kalmas", KalmaMainActivity.class.getName() },
                { "About", InstructionActivity.class.getName() },
                { "Settings", SettingActivity.class.getName() },
                { "Remove Ads", RemoveAdsActivity.class.getName() } };
        for (String[] item : menu) {
            Screens.labelled(home.get(), item[0]).performClick();
            assertEquals(item[1], shadow.getNextStartedActivity().getComponent().getClassName());
            // After each screen except Six Kalmas, a click on Benefits must start nothing, so a
            // screen opens only once until the pause and resume below.
            if (!item[0].equals("Six Kalmas")) {
                Screens.labelled(home.get(), "Benefits").performClick();
                assertNull(item[0], shadow.getNextStartedActivity());
            }
            home.pause().resume();
        }

        Screens.labelled(home.get(), "Share App").performClick();
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the share Intent as EXTRA_INTENT, and its text must hold the app's
        // package id.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=and.cdz.ayatalkursi"));
        home.pause().resume();

        Screens.labelled(home.get(), "More Apps").performClick();
        // More Apps must open a Play Store developer page.
        assertTrue(shadow.getNextStartedActivity().getDataString().startsWith("https://play.google.com/store/apps/developer"));
    }

    @Test
    public void benefitsAndAboutShowTheirText() {
        BenefitsActivity benefits = Robolectric.buildActivity(BenefitsActivity.class).setup().get();
        assertEquals("Benefits", ((TextView) benefits.findViewById(R.id.headerBenefits)).getText().toString());
        assertTrue(Screens.labelled(benefits, "greatest verse").isShown());

        InstructionActivity about = Robolectric.buildActivity(InstructionActivity.class).setup().get();
        assertTrue(Screens.labelled(about, "How to use this app").isShown());
    }

    @Test
    public void adsRunWhileNotRemovedAndGoOnceAPurchaseIsRecorded() {
        IndexActivity before = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // Before any purchase the banner helper exists and the banner stays INVISIBLE.
        assertNotNull(before.adHelper);
        assertEquals(View.INVISIBLE, before.adView.getVisibility());

        // The record goes into the purchase preferences, so only activities built after this line
        // see ads as removed: the banner is GONE and Benefits builds no ad helper.
        new PurchaseHelper(app).setPurchased(true);
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
        assertEquals(View.GONE, home.adView.getVisibility());
        BenefitsActivity next = Robolectric.buildActivity(BenefitsActivity.class).setup().get();
        assertNull(next.adHelper);
        assertEquals(View.GONE, next.adView.getVisibility());
    }
}
