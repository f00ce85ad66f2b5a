/*
 * Stand-in for the support library's FragmentPagerAdapter ("r"): a() is the page count, a(int)
 * builds the page's fragment, c() tells the pager that the pages changed.
 */
package android.support.v4.app;

public abstract class r {

    final n fragmentManager;

    public r(n fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract int a();

    public abstract Fragment a(int position);

    /**
     * As with the support library's default item positions, the pages shown stay until the
     * adapter is set on the pager again.
     */
    public void c() {
    }

    public void showPage(int containerId, int position) {
        fragmentManager.replace(containerId, a(position));
    }
}
