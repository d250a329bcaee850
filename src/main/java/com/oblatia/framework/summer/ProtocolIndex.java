package com.oblatia.framework.summer;

import java.util.HashMap;
import java.util.Map;

/**
 * The protocol names of the program and the classes that carry {@link Protocol} for them (the
 * index an annotation scan of the program gives). Classes are named by string and loaded when a
 * protocol is first called, so a module that is left out of a build only leaves its protocols
 * unanswered.
 */
final class ProtocolIndex {

    private ProtocolIndex() {
    }

    static Map<String, String> load() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("AccountLoginStub", "com.oblatia.pregnancy.proxy.AccountLoginStub");
        map.put("BabyTime2Pregnancy", "com.oblatia.pregnancy.proxy.BabyTime2PregnancyImp");
        map.put("BabyTime2Tool", "com.oblatia.pregnancy.tools.proxy.BabyTime2ToolImp");
        map.put("Calendar2Tool", "com.oblatia.pregnancy.tools.proxy.Calendar2ToolImp");
        map.put("CalendarRouterMain", "com.oblatia.pregnancy.proxy.CalendarRouterMainImp");
        map.put("CommonSummerProtocol", "com.oblatia.app.common.protocol.CommonSummerProtocolImp");
        map.put("Community2PregnancyTool", "com.oblatia.pregnancy.tools.proxy.Community2PregnancyToolsImp");
        map.put("CommunityFunction", "com.velmefen.seeyou.ui.activity.community.protocolshadow.CommunityExternalFunction");
        map.put("CommunityModuleExtraStub", "com.oblatia.pregnancy.proxy.CommunityModuleExtraStub");
        map.put("CommunityModuleOperateStub", "com.oblatia.pregnancy.proxy.CommunityModuleOperateStub");
        map.put("EcoAliTae", "com.oblatia.eco.tae.proxy.EcoAliTaeImp");
        map.put("EcoCollectDataStub", "com.velmefen.seeyou.ui.activity.community.protocol.EcoCollectDataStubImp");
        map.put("EcoCollectFragmentStub", "com.oblatia.ecomain.protocol.EcoCollectFragmentStubImp");
        map.put("EcoUser", "com.oblatia.pregnancy.proxy.EcoUserStub");
        map.put("FollowAppStub", "com.oblatia.pregnancy.proxy.FollowAppImplement");
        map.put("FollowCommunityStub", "com.velmefen.seeyou.ui.activity.community.protocolshadow.FollowCommunityStub");
        map.put("GlobalSearch2Home", "com.oblatia.pregnancy.home.proxy.GlobalSearch2HomeImp");
        map.put("GlobalSearch2Pregnancy", "com.oblatia.pregnancy.proxy.GlobalSearch2PregnancyImp");
        map.put("GlobalSearch2Tools", "com.oblatia.pregnancy.tools.proxy.GlobalSearch2ToolsImp");
        map.put("IAdCommonFunction", "com.oblatia.pregnancy.proxy.AdCommonImp");
        map.put("IAppMessage", "com.oblatia.pregnancy.proxy.Message2PregnancyImp");
        map.put("ICommunityMessageFunction", "com.velmefen.seeyou.ui.activity.community.protocolshadow.CommunityMessageFunction");
        map.put("IFramework", "com.oblatia.pregnancy.proxy.QuavolixFrameworkImp");
        map.put("ILoadFollowSDKFactory", "com.quavolix.crsdk.manager.LoadFollowSDKFactory");
        map.put("ILoadRecyclerSDKFactory", "com.quavolix.crsdk.manager.LoadRecyclerSDKFactory");
        map.put("ILoadSDKFactory", "com.quavolix.crsdk.manager.LoadSDKFactory");
        map.put("IMessageModuleStub", "com.oblatia.message.proxy.MessageModuleImp");
        map.put("IStat", "com.oblatia.framework.statistics.StatProtocolImp");
        map.put("ITopicBannerFactory", "com.quavolix.crsdk.manager.TopicBannerFactory");
        map.put("IUI", "com.oblatia.pregnancy.proxy.QuavolixUIImp");
        map.put("MessageFunctionImp", "com.oblatia.message.proxy.MessageFunctionImp");
        map.put("MessageStub", "com.quavolix.news.proxy.MessageStubImp");
        map.put("NewsModuleOperateStub", "com.oblatia.pregnancy.proxy.News2PregnancyMainImp");
        map.put("Pregnancy2BabyTime", "com.velmefen.baby.proxy.Pregnancy2BabyTimeImp");
        map.put("Pregnancy2Home", "com.oblatia.pregnancy.home.proxy.Pregnancy2HomeImp");
        map.put("Pregnancy2Tool", "com.oblatia.pregnancy.tools.proxy.Pregnancy2ToolImp");
        map.put("PregnancyHome2Community", "com.velmefen.seeyou.ui.activity.community.protocolshadow.PregnancyHome2CommunityImp");
        map.put("PregnancyHome2Pregnancy", "com.oblatia.pregnancy.proxy.PregnancyHome2PregnancyImp");
        map.put("PregnancyHome2Tool", "com.oblatia.pregnancy.tools.proxy.PregnancyHome2ToolImp");
        map.put("PregnancyTool2BabyTime", "com.velmefen.baby.proxy.PregnancyTool2BabyTimeImp");
        map.put("PregnancyTool2Community", "com.velmefen.seeyou.ui.activity.community.protocolshadow.PregnancyTool2CommunityImp");
        map.put("PregnancyTool2Home", "com.oblatia.pregnancy.home.proxy.PregnancyTool2HomeImp");
        map.put("PregnancyTool2Pregnancy", "com.oblatia.pregnancy.proxy.PregnancyTool2PregnancyImp");
        map.put("Seeyou2Tool", "com.oblatia.pregnancy.tools.proxy.Seeyou2ToolImp");
        map.put("SeeyouHome2PregnancyMain", "com.oblatia.pregnancy.proxy.SeeyouHome2PregnancyMainImp");
        map.put("SeeyouToAccount", "com.oblatia.pregnancy.proxy.SeeyouToAccountStubImpl");
        map.put("SyncUiCallback", "com.oblatia.pregnancy.proxy.SyncUiCallbackImp");
        map.put("UcoinStub", "com.oblatia.pregnancy.proxy.UcoinStubImp");
        return map;
    }
}
