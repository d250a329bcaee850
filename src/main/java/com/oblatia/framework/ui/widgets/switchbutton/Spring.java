package com.oblatia.framework.ui.widgets.switchbutton;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A damped spring moving a value towards its end value; its system steps it each frame and its
 * listeners hear each step and the rest.
 */
public class Spring {
    private static final double REST_DISTANCE = 0.005;
    private static final double REST_SPEED = 0.005;
    private static final double MAX_STEP = 0.016;

    private final SpringSystem system;
    private SpringConfig config = SpringConfig.a(40, 7);
    private double currentValue;
    private double endValue;
    private double velocity;
    private final CopyOnWriteArrayList<SimpleSpringListener> listeners = new CopyOnWriteArrayList<>();

    Spring(SpringSystem system) {
        this.system = system;
    }

    public Spring a(SpringConfig config) {
        this.config = config;
        return this;
    }

    public Spring a(SimpleSpringListener listener) {
        listeners.add(listener);
        return this;
    }

    /** The current value. */
    public double e() {
        return currentValue;
    }

    /** The end value. */
    public double g() {
        return endValue;
    }

    /** Sets the end value; the spring moves there. */
    public Spring b(double endValue) {
        this.endValue = endValue;
        system.activate(this);
        return this;
    }

    /** Jumps to the value at rest. */
    public Spring a(double value) {
        currentValue = value;
        endValue = value;
        velocity = 0;
        for (SimpleSpringListener l : listeners) {
            l.a(this);
        }
        return this;
    }

    boolean isAtRest() {
        return Math.abs(velocity) < REST_SPEED && Math.abs(endValue - currentValue) < REST_DISTANCE;
    }

    /** Moves the spring by seconds; false once it is at rest. */
    boolean advance(double seconds) {
        double left = seconds;
        while (left > 0) {
            double dt = Math.min(MAX_STEP / 4, left);
            double force = config.tension * (endValue - currentValue) - config.friction * velocity;
            velocity += force * dt;
            currentValue += velocity * dt;
            left -= dt;
        }
        boolean rest = isAtRest();
        if (rest) {
            currentValue = endValue;
            velocity = 0;
        }
        for (SimpleSpringListener l : listeners) {
            l.a(this);
        }
        if (rest) {
            for (SimpleSpringListener l : listeners) {
                l.b(this);
            }
        }
        return !rest;
    }
}
