// Stand-in for android.support.v7.app.ActionBar (Android support library appcompat-v7): hands on to the
// platform's action bar of the activity.
package android.support.v7.app;

public class ActionBar {
    private final android.app.ActionBar mActionBar;

    ActionBar(android.app.ActionBar actionBar) {
        mActionBar = actionBar;
    }

    public void show() {
        mActionBar.show();
    }

    public void hide() {
        mActionBar.hide();
    }
}
