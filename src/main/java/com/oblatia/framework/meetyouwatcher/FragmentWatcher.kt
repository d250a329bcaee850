/*
 * Fans fragment lifecycle events out to registered FragmentLifeCycle listeners, while being such a
 * listener itself. Each of the six callbacks loops over a snapshot of the listeners and passes the
 * same fragment on. Listeners are added with addWatcher, which accepts calls only on the main
 * thread, and dropped with removeWatcher. The listener list is the only shared state.
 */
package com.oblatia.framework.meetyouwatcher

import android.os.Bundle
import android.os.Looper
import android.support.v4.app.Fragment
import android.util.Log
import android.widget.Toast
import com.oblatia.framework.config.ConfigManager
import com.oblatia.framework.entry.QuavolixFramework
import java.util.ArrayList
import java.util.Collections

class FragmentWatcher : FragmentLifeCycle {
    /**
     * A synchronized list makes each add, remove and contains call atomic. The loops in the
     * callbacks iterate over a copy taken under the lock.
     */
    private val listeners: MutableList<FragmentLifeCycle> = Collections.synchronizedList(ArrayList<FragmentLifeCycle>())

    companion object {
        // Log tag for the error addWatcher writes when it is called off the main thread.
        val tag: String = "FragmentWatcher"
    }

    override fun onFragmentCreated(fragment: Fragment, savedInstanceState: Bundle?) {
        // Because the loop walks a copy, a listener can call addWatcher or removeWatcher inside
        // its callback without disturbing this pass; the change applies from the next event.
        for (listener in synchronized(listeners) { ArrayList<FragmentLifeCycle>(listeners) }) {
            try {
                listener.onFragmentCreated(fragment, savedInstanceState)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }


    override fun onFragmentAttached(fragment: Fragment) {
        for (listener in synchronized(listeners) { ArrayList<FragmentLifeCycle>(listeners) }) {
            try {
                listener.onFragmentAttached(fragment)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    override fun onFragmentStarted(fragment: Fragment) {
        for (listener in synchronized(listeners) { ArrayList<FragmentLifeCycle>(listeners) }) {
            try {
                listener.onFragmentStarted(fragment)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    override fun onFragmentResumed(fragment: Fragment) {
        for (listener in synchronized(listeners) { ArrayList<FragmentLifeCycle>(listeners) }) {
            try {
                listener.onFragmentResumed(fragment)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    override fun onFragmentPaused(fragment: Fragment) {
        for (listener in synchronized(listeners) { ArrayList<FragmentLifeCycle>(listeners) }) {
            try {
                listener.onFragmentPaused(fragment)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    override fun onFragmentDestroyed(fragment: Fragment) {
        for (listener in synchronized(listeners) { ArrayList<FragmentLifeCycle>(listeners) }) {
            try {
                listener.onFragmentDestroyed(fragment)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    fun addWatcher(fragmentWatcher: FragmentLifeCycle?): Boolean {
        // Compares against the main looper's thread. A call from any other thread is logged and
        // refused with false. A toast is also shown, but only when a context exists and the config
        // reports a test environment.
        if (Thread.currentThread() !== Looper.getMainLooper().thread) {
            Log.e(tag, "禁止在线程调用addFragmentWatcher")
            if (QuavolixFramework.getContext() != null && ConfigManager.getInstance(QuavolixFramework.getContext()).isTestEnv()) {
                Toast.makeText(QuavolixFramework.getContext(), "禁止在线程调用addFragmentWatcher", Toast.LENGTH_SHORT).show()
            }
            return false
        }
        if (fragmentWatcher == null) {
            return false
        }
        // Listeners are matched by equality, so adding the same listener twice returns false and
        // it still gets each event once.
        if (!listeners.contains(fragmentWatcher)) {
            listeners.add(fragmentWatcher)
            return true
        } else {
            return false
        }
    }

    fun removeWatcher(fragmentWatcher: FragmentLifeCycle?): Boolean {
        // Returns true only when a non-null listener was registered; unlike addWatcher, this
        // method does not check the thread.
        if (fragmentWatcher != null && listeners.contains(fragmentWatcher)) {
            listeners.remove(fragmentWatcher)
            return true
        } else {
            return false
        }
    }

}
