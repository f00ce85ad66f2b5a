/*
 * Stand-in for the Android support library's AppCompatActivity (outside code, not served under
 * this name): a plain framework Activity whose getSupportFragmentManager() wraps the activity's
 * fragment manager.
 */
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

public class AppCompatActivity extends Activity {

    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }
}
