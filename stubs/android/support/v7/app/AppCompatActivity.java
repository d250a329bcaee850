// Stand-in for android.support.v7.app.AppCompatActivity (Android support library appcompat-v7): a
// FragmentActivity whose support action bar is the platform's action bar.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
    public ActionBar getSupportActionBar() {
        android.app.ActionBar actionBar = getActionBar();
        return actionBar != null ? new ActionBar(actionBar) : null;
    }
}
