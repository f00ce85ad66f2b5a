package and.cdz.ayatalkursi;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;

/** Finds a screen's view by its label, as a person would. */
final class Screens {

    private Screens() {
    }

    static View labelled(Activity activity, String label) {
        ArrayList<View> found = new ArrayList<View>();
        activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        if (found.isEmpty()) {
            throw new AssertionError("no view labelled " + label);
        }
        return found.get(0);
    }
}
