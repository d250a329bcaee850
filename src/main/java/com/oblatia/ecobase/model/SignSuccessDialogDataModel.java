package com.oblatia.ecobase.model;

import java.io.Serializable;

/**
 * The dialog shown after a sign-in: its picture and the coins earned.
 */
public class SignSuccessDialogDataModel implements Serializable {

    public String picture;
    public String title;
    public String redirect_url;
    public int ucoin_counts;
}
