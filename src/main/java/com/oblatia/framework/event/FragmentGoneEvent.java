package com.oblatia.framework.event;

/**
 * A tab or page fragment was hidden.
 */
public class FragmentGoneEvent {
    private final String fragmentName;

    public FragmentGoneEvent(String fragmentName) {
        this.fragmentName = fragmentName;
    }

    public String getFragmentName() {
        return fragmentName;
    }

    public String getName() {
        return fragmentName;
    }

}
