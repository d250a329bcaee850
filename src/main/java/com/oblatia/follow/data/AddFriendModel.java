package com.oblatia.follow.data;

import java.io.Serializable;

/**
 * A user suggested to follow, or a fan, as the friend lists show it.
 */
public class AddFriendModel implements Serializable {
    /** The user's id. */
    public int fuid;
    public String name;
    public String img_url_small;
    /** Why the user is suggested. */
    public String reason;
    public int topicnum;
    public int fans;
    /** Greater than 0 for a verified (vip) user. */
    public int isVip;
    /** 0 or 2: not followed; 1 or 4: followed; others: blocked or following each other. */
    public int followStatus;
}
