/*
 * Stand-in for the support library's FragmentManager: hands on to the activity's
 * android.app.FragmentManager.
 */
package android.support.v4.app;

public class FragmentManager {

    private final android.app.FragmentManager manager;

    public FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    /** Shows the fragment in the container view with that id, replacing what it held. */
    public void replace(int containerId, Fragment fragment) {
        manager.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
        manager.executePendingTransactions();
    }
}
