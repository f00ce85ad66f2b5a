/*
 * Stand-in for the support library's ViewPager: a view that shows the adapter's fragment for the
 * current item (no swiping). OnPageChangeListeners hear of each change of the current item.
 */
package android.support.v4.view;

import android.content.Context;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private final List<OnPageChangeListener> listeners = new ArrayList<OnPageChangeListener>();
    private FragmentPagerAdapter adapter;
    private int currentItem;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A new adapter starts again at its first page. */
    public void setAdapter(FragmentPagerAdapter adapter) {
        this.adapter = adapter;
        showItem(0);
    }

    public void setCurrentItem(int item) {
        showItem(item);
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    private void showItem(int item) {
        boolean changed = item != currentItem;
        currentItem = item;
        adapter.showPage(getId(), item);
        if (changed) {
            for (OnPageChangeListener listener : listeners) {
                listener.onPageScrolled(item, 0f, 0);
                listener.onPageSelected(item);
                listener.onPageScrollStateChanged(0);
            }
        }
    }
}
