package com.oblatia.framework.statistics.apm.controller;

import java.util.UUID;

/**
 * The id of the current process session, sent with statistics and requests.
 */
public class SessionCreator {
    private static final SessionCreator INSTANCE = new SessionCreator();

    private volatile String sessionId = newId();

    public static SessionCreator getInstance() {
        return INSTANCE;
    }

    /**
     * The session id.
     */
    public String b() {
        return sessionId;
    }

    /**
     * Starts a new session and gives its id.
     */
    public String c() {
        sessionId = newId();
        return sessionId;
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
