package com.oblatia.framework.test;

/**
 * The developer's QA switch: statistics events are also written to the log.
 */
public class QaTestConfig {
    public boolean enabled;
    /** Only the page events ("/page", "/home_page"). */
    public boolean onlyPage;
}
