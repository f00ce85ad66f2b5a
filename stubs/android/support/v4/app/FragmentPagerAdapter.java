/*
 * Stand-in for the support library's FragmentPagerAdapter: getCount() is the page count,
 * getItem(int) builds the page's fragment, notifyDataSetChanged() tells the pager that the pages
 * changed.
 */
package android.support.v4.app;

public abstract class FragmentPagerAdapter {

    final FragmentManager fragmentManager;

    public FragmentPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract int getCount();

    public abstract Fragment getItem(int position);

    /**
     * As with the support library's default item positions, the pages shown stay until the
     * adapter is set on the pager again.
     */
    public void notifyDataSetChanged() {
    }

    public void showPage(int containerId, int position) {
        fragmentManager.replace(containerId, getItem(position));
    }
}
