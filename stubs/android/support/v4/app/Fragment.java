/*
 * Stand-in for the support library's Fragment, built on android.app.Fragment, which holds the
 * lifecycle and the calls the app makes (onCreate, onDestroy, getActivity, getArguments,
 * setArguments, startActivity).
 */
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
