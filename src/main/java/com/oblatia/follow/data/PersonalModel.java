package com.oblatia.follow.data;

import java.io.Serializable;

/**
 * The head of a user's personal page.
 */
public class PersonalModel implements Serializable {
    /** The user's id. */
    public int a;
    /** Screen name. */
    public String b;
    /** How many the user follows. */
    public int c;
    /** How many follow the user. */
    public int d;
    /** Head portrait url. */
    public String h;
    /** The viewer's relation to the user (followed, mutual, blocked ...). */
    public int j;
    /** The user's signature. */
    public String n;
    /** Greater than 0 for a verified (vip) user. */
    public int o;
    /** Level, -1 when unknown. */
    public int r = -1;
}
