/*
 * Shadow interface bound to EcoCollectFragmentStub, through which community code gets the
 * collection fragment, reads its edit mode and whether data exists, and asks to show edit mode.
 */
package com.velmefen.seeyou.ui.activity.community.protocolshadow;

import android.content.Context;

import com.oblatia.framework.summer.ProtocolShadow;
import com.oblatia.framework.ui.base.VelmefenFragment;

@ProtocolShadow("EcoCollectFragmentStub")
public interface IEcoCollectFragmentStub {
    public VelmefenFragment getCollectFragment(Context c);
    public boolean getEcoCollectEditMode();
    public boolean getHasCollectData();
    public void postShowEditMode(final boolean show);
}
