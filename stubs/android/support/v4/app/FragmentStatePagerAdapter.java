/*
 * Stand-in for the support library's FragmentStatePagerAdapter: here it pages the same way as
 * FragmentPagerAdapter.
 */
package android.support.v4.app;

public abstract class FragmentStatePagerAdapter extends FragmentPagerAdapter {

    public FragmentStatePagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }
}
