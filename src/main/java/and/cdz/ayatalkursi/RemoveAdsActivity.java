/*
 * Shows a remove-ads screen that sells the one-time product "sku_unlock" through BillingHelper.
 * onCreate decrypts the billing public key, creates the helper and starts setup. When setup
 * succeeds, setupDone is set and the inventory is queried. If the product is already owned, the
 * activity grants access and finishes; otherwise the upgrade button becomes clickable. Tapping
 * upgrade launches the purchase flow, and its activity result is forwarded to the helper, which
 * reports to purchaseListener. Both listeners check billingHelper for null, because onDestroy
 * disposes and clears it while asynchronous callbacks may still arrive. purchaseInProgress blocks
 * the back button and repeat launches until the purchase callback clears it.
 */
package and.cdz.ayatalkursi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.helpers.PurchaseHelper;
import com.quranreading.util.BillingHelper;
import com.quranreading.util.BillingResult;
import com.quranreading.util.Inventory;
import com.quranreading.util.Purchase;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class RemoveAdsActivity extends Activity {

    TextView btnUpgrade;
    TextView btnCancel;
    TextView titleTextView;

    /**
     * Set by the inventory query or by a successful purchase; once true, openUpgrade refuses to
     * start another purchase flow.
     */
    boolean purchased = false;

    PurchaseHelper purchasePreferences;

    // The helper object
    BillingHelper billingHelper;

    /**
     * Becomes true only inside a successful setup callback, so openUpgrade never calls
     * launchPurchaseFlow on a helper that is not ready.
     */
    boolean setupDone = false;
    /**
     * Set just before launchPurchaseFlow and cleared on every exit path of purchaseListener; while
     * it is true, onBackPressed and openUpgrade do nothing.
     */
    boolean purchaseInProgress = false;

    Context context = this;

    // Listener that's called when we finish querying the items and subscriptions we own
    BillingHelper.QueryInventoryFinishedListener inventoryListener = new BillingHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
            Log.d("Ayaltal Kursi", "Query inventory finished.");

            // Have we been disposed of in the meantime? If so, quit.
            if (billingHelper == null)
                return;

            // Is it a failure?
            if (result.isFailure()) {
                showError("Failed to query inventory: " + result);
                return;
            }

            Log.d("Ayaltal Kursi", "Query inventory was successful.");

            // Determine if the purchase has already been made.
            Purchase premiumPurchase = inventory.getPurchase("sku_unlock");
            // getPurchase returns null when the product is not owned, so purchased needs both an
            // owned record and a passing verifyPurchase.
            purchased = (premiumPurchase != null && verifyPurchase(premiumPurchase));

            Log.d("Ayaltal Kursi", "Kalmas " + (purchased ? "Locked" : "Unlocked"));

            // An owner skips the purchase UI entirely and leaves with RESULT_OK; anyone else gets
            // the upgrade button that onCreate left unclickable.
            if (purchased) {
                showToast("Already Purchased");
                grantAccessAndFinish();
            } else {
                btnUpgrade.setClickable(true);
            }
        }
    };

    /**
     * Grant access to app and locked features and finish task.
     */
    public void grantAccessAndFinish() {
        // Creates instance if it was null
        if (((GlobalClass) getApplication()).purchaseHelper == null)
            ((GlobalClass) getApplication()).purchaseHelper = new PurchaseHelper(this);

        ((GlobalClass) getApplication()).adsRemoved = true;
        ((GlobalClass) getApplication()).purchaseHelper.setPurchased(true);

        // The unlocked state is written to the shared GlobalClass fields and to PurchaseHelper
        // before the result is set, so screens such as SettingActivity find adsRemoved true on
        // their next onResume.
        setResult(Activity.RESULT_OK, new Intent());
        finish(); // Close this activity immediately when purchase complete
    }

    // Callback when a purchase is finished
    BillingHelper.OnPurchaseFinishedListener purchaseListener = new BillingHelper.OnPurchaseFinishedListener() {
        @Override
        public void onPurchaseFinished(BillingResult result, Purchase purchase) {
            Log.d("Ayaltal Kursi", "Purchase finished: " + result + ", purchase: " + purchase);

            // if we were disposed of in the meantime, quit.
            if (billingHelper == null) {
                purchaseInProgress = false;
                return;
            }

            // Each early return clears purchaseInProgress first; without that, the back button and
            // the upgrade button would stay blocked after a failed attempt.
            if (result.isFailure()) {

                purchaseInProgress = false;
                showError("Error purchasing: " + result);
                return;
            }
            if (!verifyPurchase(purchase)) {

                purchaseInProgress = false;
                showError("Error purchasing. Authenticity verification failed.");
                return;
            }

            Log.d("Ayaltal Kursi", "Purchase successful.");

            // Only "sku_unlock" unlocks anything. Any other product falls through with purchased
            // still false, and purchaseInProgress is still cleared below.
            if (purchase.getSku().equals("sku_unlock")) {
                // bought the premium upgrade!
                Log.d("Ayaltal Kursi", "Purchased.");
                purchased = true;
                showToast("Purchase Successful");
                grantAccessAndFinish();
            }

            purchaseInProgress = false;
        }
    };

    /**
     * Errors only go to the log at error level; nothing is shown on screen.
     */
    void showError(String message) {
        Log.e("Ayaltal Kursi", "****Error: " + message);
    }

    boolean verifyPurchase(Purchase purchase) {
        // The developer payload is read but not validated.
        String payload = purchase.getDeveloperPayload();

        return true;
    }

    /**
     * Returns the billing public key as text, or an empty string if the AES key is not 16 bytes or
     * decryption throws; onCreate hands the result to BillingHelper either way.
     */
    public String decryptLicenseKey() {
        String keyFromAsset = "";
        try {
            // Billing public key, encrypted with AES/CBC/PKCS5Padding
            byte[] encrypted = new byte[]{29, -39, -49, 44, 58, 28, -121, -70, 94, 70, -3, 34, -50, -14, 29, -95, -15, 125, 90, -58, 16, -18, -17, -118, 16, 83, 99, 7, -21, 59, 57, -101, 8, 25, -114, -99, -48, 19, 3, 83, 47, 45, 96, -6, 93, -46, 65, -103, -57, 10, -58, -33, -58, 13, 52, -67, -80, -79, 45, 45, 1, -72, 52, -107, 78, 21, -76, -17, -112, 113, -116, 99, 100, 82, -103, 108, 20, -103, 119, 58, -47, 85, 46, -52, 57, -41, -38, -111, -79, -52, 127, -20, -49, 27, 32, -83, -60, 43, 115, -58, -95, 31, 127, 96, 72, 96, -54, -78, 82, 96, 17, -75, -106, 69, 7, -5, -124, -105, -18, 50, -100, 45, 77, -6, 49, 77, -98, 58, -95, -65, 66, 116, -39, 52, -116, 45, 81, -69, -38, -35, -74, 116, -102, -26, -9, -88, -122, -96, -114, 29, 95, 120, -34, -31, -66, 66, 56, 50, -2, 91, -85, -111, -104, 62, 64, 59, -113, 93, -13, 118, -54, -24, -125, -93, -103, 63, 25, -3, 36, 52, -91, 51, 47, 2, 91, 46, -112, -86, -109, -46, -41, -106, 35, 21, 87, -84, -128, 78, 59, -59, -96, 102, 104, -83, 60, -71, 104, -68, 50, 90, 69, -35, -51, -7, 85, 52, 30, 84, -32, -73, -87, -49, -78, -39, -83, -126, 81, -72, -94, -29, -117, 72, 62, -111, 60, -91, 48, 57, -126, -23, -63, 35, 58, -42, 1, 110, -122, 101, -69, -5, -94, -36, 69, -78, 50, 6, 73, -85, 109, 13, -111, 38, 62, -55, 9, 4, 43, -75, -101, 82, 97, -69, -40, 127, 75, 70, 40, 120, 48, -91, -7, -80, 14, 42, 33, -125, 104, 75, 62, 115, 111, -15, 95, -109, -126, 85, 96, 118, 35, 35, 56, -120, -117, 109, 110, 112, -64, -5, -4, 2, -76, -77, -110, 15, 125, 64, -67, 24, 115, 114, 116, 98, -81, 30, 108, -105, 41, 104, -24, -19, 126, 121, -49, -57, -37, 51, -39, -111, 13, -51, 116, -75, -110, -107, -105, -104, 3, 86, -67, -128, 43, -48, 107, -8, -45, -121, 64, 103, 75, 65, -97, -8, -121, -55, 35, 15, 55, 101, -59, -30, -80, -75, 41, -88, -32, 30, -128, 2, -36, 36, -97, 50, 2, -70, -76, 121, 56, 122, 76, 18, 11, -13, -55, -50, 103, 126, -9, 5, -45, -49};
            // The AES key is taken from the ASCII bytes of this string, one byte per character, so
            // it must be exactly 16 characters long for AES-128.
            byte[] keyBytes = "YOUR_AES_KEY_16B".getBytes(Charset.forName("US-ASCII"));

            // The AES key must be 16 bytes long.
            if (keyBytes.length != 16) {
                return keyFromAsset;
            }

            SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // CBC mode needs an IV of the cipher's block size, which is 16 bytes for AES; PKCS5
            // padding is stripped by doFinal.
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(new byte[16]));
            byte[] decrypted = cipher.doFinal(encrypted);

            // The plaintext is decoded as US-ASCII because the expected key is base64 text.
            keyFromAsset = new String(decrypted, Charset.forName("US-ASCII"));
        } catch (GeneralSecurityException e) {
            // A wrong key or corrupted bytes usually surface here as a padding failure;
            // keyFromAsset then stays empty.
            e.printStackTrace();
        }

        return keyFromAsset;
    }


    public void showToast(String msgString) {
        Toast toast = Toast.makeText(getBaseContext(), msgString, Toast.LENGTH_SHORT);
        // Centred both vertically and horizontally, with zero x and y offsets.
        toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("Ayaltal Kursi", "onActivityResult(" + requestCode + "," + resultCode + "," + data);

        // Before the helper exists or after onDestroy has cleared it, the result is dropped, and
        // super is not called either.
        if (billingHelper == null) return;

        // Pass on the activity result to the helper for handling
        if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Log.d("Ayaltal Kursi", "onActivityResult handled by IABUtil.");
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored while a purchase is pending, so the activity is not closed
        // before purchaseListener runs.
        if (!purchaseInProgress)
            super.onBackPressed();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.update_dialog);

        // Portrait is requested only below Android O (API 26); on newer versions this call is
        // skipped.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        btnUpgrade = (TextView) findViewById(R.id.btnUpgrade);
        btnCancel = (TextView) findViewById(R.id.btnCancel);
        titleTextView = (TextView) findViewById(R.id.Title_TextView);

        // The cancel button reads "Exit" under the same two conditions that openCancel uses to
        // close other screens as well.
        if (IndexActivity.exitPending || getIntent().getBooleanExtra("Exit", false)) {
            btnCancel.setText("Exit");
        } else {
            btnCancel.setText("Cancel");
        }

        // The upgrade button stays disabled until the inventory has been checked
        btnUpgrade.setClickable(false);
        purchasePreferences = new PurchaseHelper(this);

        // If decryption fails, this is the empty string, and the helper is created with it anyway.
        String base64EncodedPublicKey = decryptLicenseKey();

        // Create the helper, passing it our context and the public key to verify signatures with
        billingHelper = new BillingHelper(this, base64EncodedPublicKey);

        // Start setup with a listener for its result.
        billingHelper.startSetup(new BillingHelper.OnSetupFinishedListener() {
            @Override
            public void onSetupFinished(BillingResult result) {
                Log.d("Ayaltal Kursi", "Setup finished.");

                // The result is checked before the disposal check, so a failed setup is logged
                // even if the activity is already gone.
                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    showError("Problem setting up in-app billing: " + result);
                    return;
                }

                // Have we been disposed of in the meantime? If so, quit.
                if (billingHelper == null) return;

                // IAB is fully set up. Now, let's get an inventory of stuff we own.
                Log.d("Ayaltal Kursi", "Setup successful. Querying inventory.");
                // setupDone is set before the inventory query starts, so openUpgrade depends only
                // on setup, not on the query having finished.
                setupDone = true;
                billingHelper.queryInventoryAsync(inventoryListener);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.d("Ayaltal Kursi", "Destroying helper.");
        // Disposing and then nulling the helper makes any late setup, inventory or purchase
        // callback hit its null check and return.
        if (billingHelper != null) {
            billingHelper.dispose();
            billingHelper = null;
        }
    }

    /**
     * Finishes this screen. When an exit is pending on IndexActivity or the "Exit" extra was
     * passed, it also closes IndexActivity or MainActivity.
     */
    public void openCancel(View view) {
        if (IndexActivity.exitPending) {
            IndexActivity.finishInstance();
        }
        if (getIntent().getBooleanExtra("Exit", false)) {
            MainActivity.closeActivity();
        }

        finish();
    }

    /**
     * Ignores taps while a purchase is pending. It then refuses if the product is already owned or
     * setup has not finished; otherwise it starts the flow with request code 10001 and an empty
     * developer payload.
     */
    public void openUpgrade(View view) {
        if (!purchaseInProgress) {
            if (purchased) {
                showError("No need! You're subscribed");
                return;
            }
            if (setupDone) {
                purchaseInProgress = true;

                billingHelper.launchPurchaseFlow(this, "sku_unlock", 10001, purchaseListener, "");
            } else {
                // Only logged; the user sees no message.
                showError("In-app builling not setup");
            }
        }
    }
}
