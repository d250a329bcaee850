package com.oblatia.follow.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The profile details of a user's material tab.
 */
public class PersonalInfoModel implements Serializable {
    /** The user's id. */
    public int a;
    /** Address. */
    public String e;
    /** Married. */
    public boolean f;
    /** Star sign. */
    public String g;
    /** Hospital. */
    public String h;
    /** Titles held in circles. */
    public List<PersonalforumtitleModel> j = new ArrayList<>();
    /** Where the user comes from. */
    public String n;
}
