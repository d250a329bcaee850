package com.oblatia.framework.share;

import com.oblatia.framework.share.data.BaseShareInfo;

/**
 * Told which place the user chose; returns the share to send there (null sends nothing).
 */
public interface ShareTypeChoseListener {
    BaseShareInfo onChoose(ShareType shareType, BaseShareInfo shareInfo);
}
