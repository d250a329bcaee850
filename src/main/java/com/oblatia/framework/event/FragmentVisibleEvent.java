package com.oblatia.framework.event;

/**
 * A tab or page fragment became visible.
 */
public class FragmentVisibleEvent {
    private final String fragmentName;

    public FragmentVisibleEvent(String fragmentName) {
        this.fragmentName = fragmentName;
    }

    public String getFragmentName() {
        return fragmentName;
    }

    public String getName() {
        return fragmentName;
    }

}
