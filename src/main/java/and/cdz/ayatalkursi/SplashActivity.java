/*
 * Records the device's screen-size class, taken from the text of a layout TextView, through
 * SettingsPreferences, where SettingActivity.loadSettings later reads it. The splash then opens
 * IndexActivity after two seconds. onResume schedules the launch and onPause cancels it, so the
 * delay restarts each time the splash returns to the foreground. isLicensed runs on each resume to
 * load the purchased flag into GlobalClass.adsRemoved if no PurchaseHelper exists yet.
 */
package and.cdz.ayatalkursi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.helpers.PurchaseHelper;
import com.preferences.SettingsPreferences;

public class SplashActivity extends Activity {

    TextView messageView;
    SettingsPreferences settingsStore;
    private TextView screenSizeView;
    private String screenSize = "";
    private Handler handler = new Handler();
    private Runnable launchRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        messageView = (TextView) findViewById(R.id.textView1);
        screenSizeView = (TextView) findViewById(R.id.textViewScreenSize);
        messageView.setVisibility(View.GONE);

        /****** get screen size ******/
        screenSize = screenSizeView.getText().toString();
        settingsStore = new SettingsPreferences(getApplicationContext());
        settingsStore.setScreenSize(screenSize);

        launchRunnable = new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, IndexActivity.class);
                startActivity(intent);
                // Finishing removes the splash from the back stack.
                finish();
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.postDelayed(launchRunnable, 2000);

        /****verify User has licensed the app****/
        isLicensed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(launchRunnable);
    }

    public void openActivity(View view){
    }

    /**
     * Creates the shared PurchaseHelper only once; the returned value is ignored by onResume.
     */
    private boolean isLicensed() {
        // Creates instance if it was null
        if (((GlobalClass) getApplication()).purchaseHelper == null) {
            ((GlobalClass) getApplication()).purchaseHelper = new PurchaseHelper(this);
            ((GlobalClass) getApplication()).adsRemoved = ((GlobalClass) getApplication()).purchaseHelper.isPurchased();
        }

        if (((GlobalClass) getApplication()).adsRemoved)
            return true;
        else
            return false;
    }
}
