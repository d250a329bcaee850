/*
 * Carries a ChunYuResultDO together with either the image list or the text item it concerns. Each
 * constructor sets result plus one of the two, leaving the other null, so a receiver can tell
 * which kind it got by checking which field is non-null.
 */
package com.oblatia.pregnancy.tools.event.chunyu;

import com.oblatia.pregnancy.data.chunyu.ChunYuAskImageDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuAskTxtDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuResultDO;

import java.util.List;

/**
 * 春雨聊天，提交问题
 *
 */
public class ChunYuCommitAskEvent {

    public List<ChunYuAskImageDO> askImages;


    public ChunYuAskTxtDO askText;

    public ChunYuResultDO result;

    public ChunYuCommitAskEvent(List<ChunYuAskImageDO> askImages, ChunYuResultDO result) {
        this.result = result;
        this.askImages = askImages;
    }

    public ChunYuCommitAskEvent(ChunYuAskTxtDO askText, ChunYuResultDO result) {
        this.result = result;
        this.askText = askText;
    }

}
