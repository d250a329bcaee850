package com.oblatia.ecomain.model;

import java.io.Serializable;

/**
 * A notice shown on the sale home: when it shows (start_at, end_at), for whom (show_role 1: only
 * for show_day days), how often (show_time times) and when it was changed.
 */
public class NotifyModel implements Serializable {

    public long id;
    public int type;
    public String title;
    public String content;
    public String picture;
    public String redirect_url;
    public String start_at;
    public String end_at;
    public int show_role;
    public int show_day;
    public int show_time;
    public long updated_at;
}
