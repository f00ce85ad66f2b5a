/*
 * Stand-in for the support library's FragmentManager ("n"): hands on to the activity's
 * android.app.FragmentManager.
 */
package android.support.v4.app;

import android.app.FragmentManager;

public class n {

    private final FragmentManager manager;

    public n(FragmentManager manager) {
        this.manager = manager;
    }

    /** Shows the fragment in the container view with that id, replacing what it held. */
    public void replace(int containerId, Fragment fragment) {
        manager.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
        manager.executePendingTransactions();
    }
}
