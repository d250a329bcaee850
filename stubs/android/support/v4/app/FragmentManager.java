// Stand-in for android.support.v4.app.FragmentManager (Android support library v4): keeps the fragments
// of one activity (or of one parent fragment), puts their views into their containers and moves them
// through their lifecycle along with the host's state.
package android.support.v4.app;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    static final String VIEW_STATE_TAG = "android:view_state";
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    FragmentActivity mHost;
    final Fragment mParent;
    final ArrayList<Fragment> mAdded = new ArrayList<>();
    final ArrayList<Fragment> mActive = new ArrayList<>();
    final ArrayList<FragmentTransaction> mPending = new ArrayList<>();
    final Handler mHandler = new Handler(Looper.getMainLooper());
    int mCurState = Fragment.INITIALIZING;
    boolean mDestroyed;
    boolean mExecuting;
    private boolean mPosted;

    private final Runnable mExecCommit = new Runnable() {
        @Override
        public void run() {
            mPosted = false;
            executePendingTransactions();
        }
    };

    FragmentManager(FragmentActivity host, Fragment parent) {
        mHost = host;
        mParent = parent;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    /** Runs the committed transactions that are still waiting; true if there were any. */
    public boolean executePendingTransactions() {
        if (mExecuting) {
            return false;
        }
        boolean didSomething = false;
        mExecuting = true;
        try {
            while (!mPending.isEmpty()) {
                FragmentTransaction t = mPending.remove(0);
                t.executeOps();
                didSomething = true;
            }
        } finally {
            mExecuting = false;
        }
        return didSomething;
    }

    public Fragment findFragmentById(int id) {
        for (int i = mAdded.size() - 1; i >= 0; i--) {
            Fragment f = mAdded.get(i);
            if (f.mFragmentId == id) {
                return f;
            }
        }
        for (int i = mActive.size() - 1; i >= 0; i--) {
            Fragment f = mActive.get(i);
            if (f.mFragmentId == id) {
                return f;
            }
        }
        return null;
    }

    public Fragment findFragmentByTag(String tag) {
        if (tag == null) {
            return null;
        }
        for (int i = mAdded.size() - 1; i >= 0; i--) {
            Fragment f = mAdded.get(i);
            if (tag.equals(f.mTag)) {
                return f;
            }
        }
        for (int i = mActive.size() - 1; i >= 0; i--) {
            Fragment f = mActive.get(i);
            if (tag.equals(f.mTag)) {
                return f;
            }
        }
        return null;
    }

    /** The fragments currently added to this manager, in the order they were added. */
    public List<Fragment> getFragments() {
        return new ArrayList<>(mAdded);
    }

    public boolean isDestroyed() {
        return mDestroyed;
    }

    public Fragment.SavedState saveFragmentInstanceState(Fragment f) {
        if (f.mFragmentManager != this) {
            throw new IllegalStateException("Fragment " + f + " is not currently in the FragmentManager");
        }
        return f.mState > Fragment.INITIALIZING ? new Fragment.SavedState(f.saveState()) : null;
    }

    // ---- used by FragmentTransaction and the hosts ----

    void enqueue(FragmentTransaction t, boolean now) {
        if (mDestroyed) {
            throw new IllegalStateException("Activity has been destroyed");
        }
        mPending.add(t);
        if (now) {
            executePendingTransactions();
        } else if (!mPosted) {
            mPosted = true;
            mHandler.post(mExecCommit);
        }
    }

    void addFragment(Fragment f) {
        if (mAdded.contains(f)) {
            throw new IllegalStateException("Fragment already added: " + f);
        }
        if (!mActive.contains(f)) {
            mActive.add(f);
        }
        f.mRemoving = false;
        if (!f.mDetached) {
            mAdded.add(f);
            f.mAdded = true;
        }
        moveToState(f, mCurState);
    }

    void removeFragment(Fragment f) {
        mAdded.remove(f);
        f.mAdded = false;
        f.mRemoving = true;
        moveToState(f, Fragment.INITIALIZING);
        mActive.remove(f);
        f.mRemoving = false;
        f.mDetached = false;
        f.mHidden = false;
    }

    void hideFragment(Fragment f, boolean keepViewUntilAnimated) {
        if (!f.mHidden) {
            f.mHidden = true;
            if (f.mView != null && !keepViewUntilAnimated) {
                f.mView.setVisibility(View.GONE);
            }
            f.onHiddenChanged(true);
        }
    }

    void showFragment(Fragment f) {
        if (f.mHidden) {
            f.mHidden = false;
            if (f.mView != null) {
                f.mView.setVisibility(View.VISIBLE);
            }
            f.onHiddenChanged(false);
        }
    }

    void detachFragment(Fragment f) {
        if (!f.mDetached) {
            f.mDetached = true;
            if (f.mAdded) {
                mAdded.remove(f);
                f.mAdded = false;
            }
            moveToState(f, Fragment.CREATED);
        }
    }

    void attachFragment(Fragment f) {
        if (f.mDetached) {
            f.mDetached = false;
            if (!f.mAdded) {
                mAdded.add(f);
                f.mAdded = true;
            }
            moveToState(f, mCurState);
        }
    }

    /** Moves this manager and all of its fragments to the given state, running what is waiting first. */
    void moveAllTo(int state) {
        mCurState = state;
        if (state >= Fragment.CREATED) {
            executePendingTransactions();
        }
        for (Fragment f : new ArrayList<>(mActive)) {
            moveToState(f, state);
        }
    }

    void moveToState(Fragment f, int newState) {
        if (!f.mAdded || f.mDetached) {
            newState = Math.min(newState, f.mRemoving ? Fragment.INITIALIZING : Fragment.CREATED);
        }
        newState = Math.min(newState, mCurState);
        Bundle saved = f.mSavedFragmentState;
        while (f.mState < newState) {
            switch (f.mState) {
                case Fragment.INITIALIZING:
                    if (saved != null) {
                        saved.setClassLoader(f.getClass().getClassLoader());
                        f.mSavedViewState = saved.getSparseParcelableArray(VIEW_STATE_TAG);
                    }
                    f.performAttach(mHost, this, mParent);
                    f.mState = Fragment.CREATED;
                    f.performCreate(saved);
                    if (f.mFromLayout) {
                        f.performCreateView(null, saved);
                    }
                    break;
                case Fragment.CREATED:
                    ViewGroup container = null;
                    if (f.mContainerId != 0 && !f.mFromLayout) {
                        container = findContainer(f.mContainerId);
                        if (container == null) {
                            throw new IllegalArgumentException("No view found for id 0x"
                                    + Integer.toHexString(f.mContainerId) + " for fragment " + f);
                        }
                    }
                    if (!f.mFromLayout) {
                        f.performCreateView(container, saved);
                    }
                    f.mState = Fragment.ACTIVITY_CREATED;
                    f.performActivityCreated(saved);
                    f.mSavedFragmentState = null;
                    break;
                case Fragment.ACTIVITY_CREATED:
                    f.mState = Fragment.STARTED;
                    f.performStart();
                    break;
                default:
                    f.mState = Fragment.RESUMED;
                    f.performResume();
                    break;
            }
        }
        while (f.mState > newState) {
            switch (f.mState) {
                case Fragment.RESUMED:
                    f.performPause();
                    f.mState = Fragment.STARTED;
                    break;
                case Fragment.STARTED:
                    f.performStop();
                    f.mState = Fragment.ACTIVITY_CREATED;
                    break;
                case Fragment.ACTIVITY_CREATED:
                    f.performDestroyView();
                    f.mState = Fragment.CREATED;
                    break;
                default:
                    f.performDestroy();
                    f.mState = Fragment.INITIALIZING;
                    f.performDetach();
                    break;
            }
        }
    }

    void dispatchConfigurationChanged(Configuration newConfig) {
        for (Fragment f : new ArrayList<>(mAdded)) {
            f.performConfigurationChanged(newConfig);
        }
    }

    /** Creates (or finds again) the fragment that a layout's &lt;fragment&gt; tag names, and returns its view. */
    View inflateFragment(View parent, Context context, AttributeSet attrs) {
        String fname = attrs.getAttributeValue(null, "class");
        if (fname == null) {
            fname = attrs.getAttributeValue(ANDROID_NS, "name");
        }
        int id = attrs.getAttributeResourceValue(ANDROID_NS, "id", View.NO_ID);
        String tag = attrs.getAttributeValue(ANDROID_NS, "tag");
        int containerId = parent != null ? parent.getId() : 0;
        if (containerId == View.NO_ID && id == View.NO_ID && tag == null) {
            throw new IllegalArgumentException(attrs.getPositionDescription()
                    + ": Must specify unique android:id, android:tag, or have a parent with an id for " + fname);
        }
        Fragment f = id != View.NO_ID ? findFragmentById(id) : null;
        if (f == null && tag != null) {
            f = findFragmentByTag(tag);
        }
        if (f == null && containerId != View.NO_ID) {
            f = findFragmentById(containerId);
        }
        if (f == null) {
            f = Fragment.instantiate(context, fname);
            f.mFromLayout = true;
            f.mFragmentId = id != View.NO_ID ? id : containerId;
            f.mContainerId = containerId;
            f.mTag = tag;
            addFragment(f);
        }
        if (f.mState < Fragment.CREATED) {
            int curState = mCurState;
            mCurState = Math.max(curState, Fragment.CREATED);
            moveToState(f, Fragment.CREATED);
            mCurState = curState;
        }
        if (f.mView == null) {
            throw new IllegalStateException("Fragment " + fname + " did not create a view.");
        }
        if (id != View.NO_ID) {
            f.mView.setId(id);
        }
        if (f.mView.getTag() == null && tag != null) {
            f.mView.setTag(tag);
        }
        return f.mView;
    }

    private ViewGroup findContainer(int id) {
        View v;
        if (mParent != null) {
            v = mParent.mView != null ? mParent.mView.findViewById(id) : null;
        } else {
            v = mHost.findViewById(id);
        }
        return v instanceof ViewGroup ? (ViewGroup) v : null;
    }
}
