/*
 * Stand-in for the support library's Fragment under its shrunk names, built on
 * android.app.Fragment: a(Bundle) is the create step, b() the destroy step, n() the activity,
 * j() the arguments, g(Bundle) sets them, a(Intent) starts an activity.
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class Fragment extends android.app.Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        b();
    }

    public void a(Bundle savedInstanceState) {
    }

    public void b() {
    }

    public final Activity n() {
        return getActivity();
    }

    public final Bundle j() {
        return getArguments();
    }

    public final void g(Bundle args) {
        setArguments(args);
    }

    public final void a(Intent intent) {
        startActivity(intent);
    }
}
