package com.oblatia.follow.data;

import java.io.Serializable;

/**
 * A title (rank) the user holds in a circle.
 */
public class PersonalforumtitleModel implements Serializable {
    /** The title's name. */
    public String b;
    /** The title's icon url. */
    public String c;
    /** The circle's id. */
    public int d;
}
