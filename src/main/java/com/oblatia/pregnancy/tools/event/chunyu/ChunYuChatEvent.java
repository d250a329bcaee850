package com.oblatia.pregnancy.tools.event.chunyu;

import com.oblatia.pregnancy.data.chunyu.ChunYuChatAskDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuChatBaseDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuChatDoctorDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuReplyVoiceDO;

import java.util.List;

/**
 * 春雨问诊对话数据：问题、医生、对话列表、未读语音，以及最后一条医生回复
 */
public class ChunYuChatEvent {
    public ChunYuChatAskDO chatAskDO;
    public ChunYuChatDoctorDO doctorDO;
    public List<ChunYuChatBaseDO> chatObjects;
    public List<ChunYuReplyVoiceDO> unreadVoiceList;
    public ChunYuChatBaseDO baseDO;

    public ChunYuChatEvent(ChunYuChatAskDO chatAskDO, ChunYuChatDoctorDO doctorDO, List<ChunYuChatBaseDO> chatObjects,
                           List<ChunYuReplyVoiceDO> unreadVoiceList, ChunYuChatBaseDO baseDO) {
        this.chatAskDO = chatAskDO;
        this.doctorDO = doctorDO;
        this.chatObjects = chatObjects;
        this.unreadVoiceList = unreadVoiceList;
        this.baseDO = baseDO;
    }
}
