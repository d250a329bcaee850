package com.oblatia.period.base.feedback;

import java.io.Serializable;

/**
 * A reason a user may give for not liking an item of a feed ("label" of the feed item): its id,
 * its type and the text shown.
 */
public class NewsCloseFeedBackModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public int id;
    public int type;
    public String name;
    /** Chosen in the dialog. */
    public transient boolean selected;
}
