/*
 * Checks the remove-ads screen against a billing service bound through Robolectric. bindPlay
 * registers a PlayBillingStandIn for the billing bind intent, and open builds the screen and
 * drains the main looper so setup callbacks have run. The tests cover an unpaid purchase, an owned
 * purchase with a bad signature, no billing service at all, and the exit path. In each failure
 * case assertAdsStay checks three things: the screen stays open, the app flag is false and no
 * purchase is stored.
 */
package and.cdz.ayatalkursi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.android.vending.billing.PlayBillingStandIn;
import com.helpers.PurchaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemoveAdsTest {

    private final GlobalClass app = (GlobalClass) RuntimeEnvironment.getApplication();

    /** A new app process starts with no exit pending; the test process keeps statics. */
    @Before
    public void freshProcess() {
        IndexActivity.exitPending = false;
    }

    /** Binds the billing stand-in where a device binds Google Play's billing service. */
    private PlayBillingStandIn bindPlay() {
        PlayBillingStandIn play = new PlayBillingStandIn();
        // The action and package must match what the screen binds with. Without this match,
        // binding finds nothing, as in the no-service test.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "BillingService"), play);
        return play;
    }

    private RemoveAdsActivity open(Intent intent) {
        RemoveAdsActivity screen = Robolectric.buildActivity(RemoveAdsActivity.class, intent).setup().get();
        // Draining the looper lets connection and inventory callbacks finish, so setupDone and
        // purchased are settled before checks.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private void assertAdsStay(RemoveAdsActivity screen) {
        assertFalse(screen.isFinishing());
        assertFalse(app.adsRemoved);
        assertFalse(new PurchaseHelper(app).isPurchased());
    }

    @Test
    public void anUnpaidPurchaseLeavesAdsOnAndCancelCloses() {
        bindPlay();
        RemoveAdsActivity screen = open(new Intent());
        assertTrue(screen.btnUpgrade.isClickable());
        assertEquals("Cancel", screen.btnCancel.getText().toString());

        // With nothing owned, the purchase flow ends with purchaseInProgress cleared and ads left
        // on.
        screen.btnUpgrade.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.purchaseInProgress);
        assertAdsStay(screen);

        screen.btnCancel.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aPurchaseWhoseSignatureDoesNotVerifyIsRefused() {
        // Registers sku_unlock as owned, with purchase JSON and a signature that must fail
        // verification, so purchased stays false.
        bindPlay().own("sku_unlock", "{\"productId\":\"sku_unlock\",\"developerPayload\":\"\"}", "c2lnbmF0dXJl");
        RemoveAdsActivity screen = open(new Intent());
        assertFalse(screen.purchased);
        assertTrue(screen.btnUpgrade.isClickable());
        assertAdsStay(screen);
    }

    @Test
    public void withoutABillingServiceSetupFailsAndUpgradeStaysOff() {
        RemoveAdsActivity screen = open(new Intent());
        assertFalse(screen.setupDone);
        assertFalse(screen.btnUpgrade.isClickable());
        screen.btnUpgrade.performClick();
        assertAdsStay(screen);
    }

    @Test
    public void exitFromEitherHomeScreenClosesItToo() {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // Back on the home screen starts RemoveAdsActivity. Its cancel button then reads Exit, and
        // clicking it finishes both screens.
        index.onBackPressed();
        Intent sent = shadowOf(index).getNextStartedActivity();
        RemoveAdsActivity screen = open(sent);
        assertEquals("Exit", screen.btnCancel.getText().toString());
        screen.btnCancel.performClick();
        assertTrue(screen.isFinishing());
        assertTrue(index.isFinishing());

        // MainActivity is checked the same way, since it is the other home screen.
        MainActivity grid = Robolectric.buildActivity(MainActivity.class).setup().get();
        grid.onBackPressed();
        sent = shadowOf(grid).getNextStartedActivity();
        assertEquals(RemoveAdsActivity.class.getName(), sent.getComponent().getClassName());
        screen = open(sent);
        assertEquals("Exit", screen.btnCancel.getText().toString());
        screen.btnCancel.performClick();
        assertTrue(grid.isFinishing());
    }
}
