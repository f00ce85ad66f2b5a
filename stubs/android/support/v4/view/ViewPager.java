/*
 * Stand-in for the support library's ViewPager: a view that shows the adapter's fragment for the
 * current item (no swiping). Listeners ("f") hear of each change of the current item.
 */
package android.support.v4.view;

import android.content.Context;
import android.support.v4.app.r;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {

    public interface f {
        void a(int position, float positionOffset, int positionOffsetPixels);

        void a(int position);

        void b(int state);
    }

    private final List<f> listeners = new ArrayList<f>();
    private r adapter;
    private int currentItem;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A new adapter starts again at its first page. */
    public void setAdapter(r adapter) {
        this.adapter = adapter;
        showItem(0);
    }

    public void setCurrentItem(int item) {
        showItem(item);
    }

    public void a(f listener) {
        listeners.add(listener);
    }

    private void showItem(int item) {
        boolean changed = item != currentItem;
        currentItem = item;
        adapter.showPage(getId(), item);
        if (changed) {
            for (f listener : listeners) {
                listener.a(item, 0f, 0);
                listener.a(item);
                listener.b(0);
            }
        }
    }
}
