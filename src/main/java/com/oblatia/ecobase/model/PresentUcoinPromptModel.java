package com.oblatia.ecobase.model;

import java.io.Serializable;
import java.util.List;

/**
 * The coin prompt shown over a page: its kind, its lines, and to whom and how often it is shown.
 */
public class PresentUcoinPromptModel implements Serializable {

    public int type;
    public int show_role;
    public int show_times;
    public List<PromptArrBean> prompt_arr;

    public static class PromptArrBean implements Serializable {
        public String msg;
        public String text;
        public String picture;
        public String redirect_url;
    }
}
