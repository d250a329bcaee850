/*
 * Declares the PregnancyTool2Home shadow protocol for opening an album by block id and running
 * global searches by keyword.
 */
package com.oblatia.pregnancy.tools.proxy;

import com.oblatia.framework.summer.ProtocolShadow;

@ProtocolShadow("PregnancyTool2Home")
public interface PregnancyTool2HomeStub {
    void enterAlbumActivity(int blockId);

    void enterGlobalSearch(String keyword, int fromType);

    void enterGlobalSearchForKeyWord(String keyword, int fromType);
}
