/*
 * Stand-in for the support library's FragmentStatePagerAdapter ("t"): its page is getItem(int).
 */
package android.support.v4.app;

public abstract class t extends r {

    public t(n fragmentManager) {
        super(fragmentManager);
    }

    public abstract Fragment getItem(int position);

    @Override
    public Fragment a(int position) {
        return getItem(position);
    }
}
