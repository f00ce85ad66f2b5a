/*
 * Stand-in for the support library's shrunk AppCompatActivity subclass "c": n() hands out the
 * activity's fragment manager, wrapped as the support library's "n".
 */
package android.support.v7.app;

import android.support.v4.app.n;

public class c extends AppCompatActivity {

    public n n() {
        return new n(getFragmentManager());
    }
}
