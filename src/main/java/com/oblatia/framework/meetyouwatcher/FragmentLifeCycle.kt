/*
 * Declares the callbacks a fragment observer receives, one for each lifecycle stage from attach to
 * destroy; FragmentWatcher implements it and forwards each call to its registered listeners.
 */
package com.oblatia.framework.meetyouwatcher

import android.os.Bundle
import android.support.v4.app.Fragment

interface FragmentLifeCycle {

    fun onFragmentAttached(fragment: Fragment)

    fun onFragmentCreated(fragment: Fragment, savedInstanceState: Bundle?)

    fun onFragmentStarted(fragment: Fragment)

    fun onFragmentResumed(fragment: Fragment)

    fun onFragmentPaused(fragment: Fragment)

    fun onFragmentDestroyed(fragment: Fragment)

}
