package com.oblatia.ecobase.model;

import java.io.Serializable;

/**
 * A dialog or floating ad of the shop home: its picture, where it leads, when and to whom it is shown.
 */
public class TodaySaleNotifyModel implements Serializable {

    public int id;
    public int type;
    public String picture;
    public String content;
    public String redirect_url;
    public int position;
    public int show_role;
    public int show_times;
    public int show_day;
    public String start_at;
    public String end_at;
}
