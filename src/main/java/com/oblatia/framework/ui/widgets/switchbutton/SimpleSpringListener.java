package com.oblatia.framework.ui.widgets.switchbutton;

/**
 * Hears a spring move (a) and come to rest (b).
 */
public class SimpleSpringListener {

    /** The spring moved. */
    public void a(Spring spring) {
    }

    /** The spring came to rest. */
    public void b(Spring spring) {
    }
}
