/*
 * Groups six PhraseModel phrase sets, one per field. None is initialised here, so each stays null
 * until assigned.
 */
package com.velmefen.seeyou.ui.activity.community.search.model;

import java.io.Serializable;

public class SearchPhraseModel implements Serializable {

    public PhraseModel mode_ym;

    public PhraseModel mode_yl;

    public PhraseModel mode_ye;

    public PhraseModel mode_by;
    
    public PhraseModel mode_lm;
    
    public PhraseModel mode_jq;
}
