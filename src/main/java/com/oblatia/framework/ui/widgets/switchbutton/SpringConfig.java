package com.oblatia.framework.ui.widgets.switchbutton;

/**
 * The stiffness (tension) and damping (friction) of a spring.
 */
public class SpringConfig {
    public final double tension;
    public final double friction;

    public SpringConfig(double tension, double friction) {
        this.tension = tension;
        this.friction = friction;
    }

    /** A spring from the tension and friction values of the Origami design tool. */
    public static SpringConfig a(double origamiTension, double origamiFriction) {
        double tension = origamiTension == 0 ? 0 : (origamiTension - 30.0) * 3.62 + 194.0;
        double friction = origamiFriction == 0 ? 0 : (origamiFriction - 8.0) * 3.0 + 25.0;
        return new SpringConfig(tension, friction);
    }
}
