package com.oblatia.framework.biz.event;

/**
 * The older name of {@link com.oblatia.framework.event.FragmentVisibleEvent}.
 */
public class FragmentVisibleEvent extends com.oblatia.framework.event.FragmentVisibleEvent {

    public FragmentVisibleEvent(String fragmentName) {
        super(fragmentName);
    }
}
