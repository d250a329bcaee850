/*
 * Serializable holder of six PhraseModel slots, one for each phrase category; nothing here fills
 * them.
 */
package com.velmefen.seeyou.search.model;

import java.io.Serializable;

public class SearchPhraseModel implements Serializable {


	 public PhraseModel mode_yl;
	 public PhraseModel mode_by;
	 public PhraseModel mode_ye;
	 public PhraseModel mode_jq;
	 public PhraseModel mode_ym;
	 public PhraseModel mode_lm;
}
