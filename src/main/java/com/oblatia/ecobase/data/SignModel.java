package com.oblatia.ecobase.data;

import java.io.Serializable;

/**
 * The sign-in popup's data: the sign-in state and the text and picture the popup shows.
 */
public class SignModel implements Serializable {

    public CheckDataModel check_data;
    public String title;
    public String content;
    public String picture;
    public String redirect_url;

    public CheckDataModel getCheckData() {
        return check_data;
    }
}
