/*
 * Flags HospitalActivity reads for its title and when to finish.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile.myhospital;

import java.io.Serializable;

public class HospitalUiConfig implements Serializable {
    public boolean fromCircle = false;
    public boolean isSameCity = false;
}
