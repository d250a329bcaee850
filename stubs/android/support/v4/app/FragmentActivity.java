// Stand-in for android.support.v4.app.FragmentActivity (Android support library v4): an Activity that
// hosts support fragments, moving them through its lifecycle and handing them their results.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

public class FragmentActivity extends Activity {
    final FragmentManager mFragments = new FragmentManager(this, null);
    /** Fragments waiting for an activity or permission result, by the index put in the request code's upper bits. */
    private final SparseArray<Fragment> mPendingRequests = new SparseArray<>();
    private int mNextRequestIndex;

    public FragmentManager getSupportFragmentManager() {
        return mFragments;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragments.moveAllTo(Fragment.CREATED);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        if ("fragment".equals(name)) {
            return mFragments.inflateFragment(parent, context, attrs);
        }
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mFragments.moveAllTo(Fragment.STARTED);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        mFragments.moveAllTo(Fragment.RESUMED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mFragments.moveAllTo(Fragment.STARTED);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mFragments.moveAllTo(Fragment.ACTIVITY_CREATED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mFragments.moveAllTo(Fragment.INITIALIZING);
        mFragments.mDestroyed = true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mFragments.dispatchConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        int index = requestCode >> 16;
        if (index != 0) {
            Fragment f = takeRequest(index);
            if (f != null) {
                f.onActivityResult(requestCode & 0xffff, resultCode, data);
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        int index = (requestCode >> 16) & 0xffff;
        if (index != 0) {
            Fragment f = takeRequest(index);
            if (f != null) {
                f.onRequestPermissionsResult(requestCode & 0xffff, permissions, grantResults);
            }
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode, Bundle options) {
        if (requestCode == -1) {
            startActivityForResult(intent, -1, options);
            return;
        }
        checkRequestCode(requestCode);
        startActivityForResult(intent, (addRequest(fragment) << 16) + (requestCode & 0xffff), options);
    }

    void requestPermissionsFromFragment(Fragment fragment, String[] permissions, int requestCode) {
        checkRequestCode(requestCode);
        requestPermissions(permissions, (addRequest(fragment) << 16) + (requestCode & 0xffff));
    }

    private static void checkRequestCode(int requestCode) {
        if ((requestCode & 0xffff0000) != 0) {
            throw new IllegalArgumentException("Can only use lower 16 bits for requestCode");
        }
    }

    private int addRequest(Fragment fragment) {
        mNextRequestIndex = mNextRequestIndex % 0x7ffe + 1;
        mPendingRequests.put(mNextRequestIndex, fragment);
        return mNextRequestIndex;
    }

    private Fragment takeRequest(int index) {
        Fragment f = mPendingRequests.get(index);
        mPendingRequests.remove(index);
        return f;
    }
}
