/*
 * Holds a fixed table from path strings such as "/news/video" to lists of fully qualified class
 * names, filled once by the static initializer when the class first loads. Every list here holds
 * exactly one name, although the value type allows several per path. The table sits in one static
 * field, and getMap returns that same field. Reads through either route therefore see the same
 * object, and a change made by any caller is seen by all others.
 */
package com.quavolix.dilutions.inject.support;

import java.util.ArrayList;
import java.util.HashMap;

public class DilutionsInjectUIMetas {
    /**
     * Public and mutable, so entries can be added or replaced after loading. Keys must be unique,
     * because put replaces any earlier value for the same key; the 29 keys below are all distinct.
     */
    public static HashMap<String, ArrayList<String>> map = new HashMap<>();

    static {
        // Each path gets its own fresh list. Adding a name to one path's list therefore never
        // changes the list of another path.
        ArrayList<String> babyinfoactivity = new ArrayList<>();
        babyinfoactivity.add("com.velmefen.baby.ui.main.babyinfo.BabyInformationActivity");
        // Keys are matched as whole, case-sensitive strings. For example, "/baby/quickSet" and
        // "/novel/chapterDetail" must be looked up with exactly that capitalisation.
        map.put("/baby/baby_info_detail",babyinfoactivity);

        ArrayList<String> reactactivity = new ArrayList<>();
        reactactivity.add("com.quavolix.android.react.ui.ReactActivity");
        map.put("/reactnative",reactactivity);

        ArrayList<String> novelchapterdetailactivity = new ArrayList<>();
        novelchapterdetailactivity.add("com.quavolix.news.ui.NovelChapterDetailActivity");
        map.put("/novel/chapterDetail",novelchapterdetailactivity);

        ArrayList<String> mypraiseactivity = new ArrayList<>();
        mypraiseactivity.add("com.velmefen.seeyou.ui.activity.community.ui.MyPraiseActivity");
        map.put("/mypraise",mypraiseactivity);

        ArrayList<String> review = new ArrayList<>();
        review.add("com.velmefen.seeyou.ui.activity.community.topicdetail.TopicCommentDetailActivity");
        map.put("/circles/group/review",review);

        ArrayList<String> findfragmentactivity = new ArrayList<>();
        findfragmentactivity.add("com.velmefen.seeyou.ui.activity.community.ui.TabCategoryActivity");
        // The same class name is also stored under "/circles/more", in a separate list, so two
        // different paths resolve to one class.
        map.put("/circles/find",findfragmentactivity);

        ArrayList<String> inputcode = new ArrayList<>();
        inputcode.add("com.velmefen.baby.ui.main.relative.ui.InvitationCodeActivity");
        map.put("/timeline/invite/inputcode",inputcode);

        ArrayList<String> quickset = new ArrayList<>();
        quickset.add("com.velmefen.baby.ui.main.quickset.QuickSetActivity");
        map.put("/baby/quickSet",quickset);

        ArrayList<String> photos = new ArrayList<>();
        photos.add("com.quavolix.news.ui.NewsImageDetailActivity");
        map.put("/news/photos",photos);

        ArrayList<String> mytopic = new ArrayList<>();
        mytopic.add("com.velmefen.seeyou.ui.activity.community.mytopic.MyTopicFragmentActivity");
        map.put("/circles/mytopic",mytopic);

        ArrayList<String> text = new ArrayList<>();
        text.add("com.quavolix.news.ui.NewsDetailH5Activity");
        map.put("/news/text",text);

        ArrayList<String> newsreviewdetailactivity = new ArrayList<>();
        newsreviewdetailactivity.add("com.quavolix.news.ui.NewsReviewDetailActivity");
        map.put("/news/comment/detail",newsreviewdetailactivity);

        ArrayList<String> searchresult = new ArrayList<>();
        searchresult.add("com.oblatia.pregnancy.home.ui.home.search.GlobalSearchActivity");
        map.put("/circles/searchresult",searchresult);

        ArrayList<String> phone = new ArrayList<>();
        phone.add("com.velmefen.seeyou.ui.activity.my.binding.BindingPhoneActivity");
        map.put("/bind/phone",phone);

        ArrayList<String> more = new ArrayList<>();
        more.add("com.velmefen.seeyou.ui.activity.community.ui.TabCategoryActivity");
        map.put("/circles/more",more);

        ArrayList<String> news = new ArrayList<>();
        news.add("com.quavolix.news.ui.NewsDetailVideoActivity");
        map.put("/news/video",news);

        ArrayList<String> collecttopicactivity = new ArrayList<>();
        collecttopicactivity.add("com.velmefen.seeyou.ui.activity.community.mytopic.CollectTopicActivity");
        map.put("/circles/collect",collecttopicactivity);

        ArrayList<String> followup = new ArrayList<>();
        followup.add("com.velmefen.seeyou.ui.activity.community.ui.FollowupTopicActivity");
        map.put("/myfollowtopic",followup);

        ArrayList<String> replymsgdetailsactivity = new ArrayList<>();
        replymsgdetailsactivity.add("com.oblatia.message.ui.community.reply.ReplyMsgDetailsActivity");
        map.put("/circles/group/topicreply",replymsgdetailsactivity);

        ArrayList<String> audioactivity = new ArrayList<>();
        audioactivity.add("com.quavolix.news.ui.AudioDetailActivity");
        map.put("/news/audio",audioactivity);


        ArrayList<String> blockactivity = new ArrayList<>();
        blockactivity.add("com.velmefen.seeyou.ui.activity.community.block.CommunityBlockActivity");
        // "/circles/group" is its own entry, separate from the longer "/circles/group/review",
        // "/circles/group/topic" and "/circles/group/topicreply". A HashMap lookup compares whole
        // keys, so "/circles/group/topic" returns its own entry and not this one.
        map.put("/circles/group",blockactivity);

        ArrayList<String> ranktactivity = new ArrayList<>();
        ranktactivity.add("com.velmefen.seeyou.ui.activity.community.rank.RankFragmentActivity");
        map.put("/circles/honorhall",ranktactivity);

        ArrayList<String> specialtopictactivity = new ArrayList<>();
        specialtopictactivity.add("com.velmefen.seeyou.ui.activity.community.special_topic.SpecialTopicActivity");
        map.put("/circles/specialtopic",specialtopictactivity);


        ArrayList<String> hottopictactivity = new ArrayList<>();
        hottopictactivity.add("com.velmefen.seeyou.ui.activity.community.hottopic.HotTopicActivity");
        map.put("/circles/topic/subject",hottopictactivity);

        ArrayList<String> blocksettingtactivity = new ArrayList<>();
        blocksettingtactivity.add("com.velmefen.seeyou.ui.activity.community.ui.BlockSettingActivity");
        map.put("/circles/forum/setting",blocksettingtactivity);

        ArrayList<String> publishtopictactivity = new ArrayList<>();
        publishtopictactivity.add("com.velmefen.seeyou.ui.activity.community.publish.PublishTopicActivity");
        map.put("/circles/publish",publishtopictactivity);

        ArrayList<String> nicknametactivity = new ArrayList<>();
        nicknametactivity.add("com.velmefen.seeyou.ui.activity.user.NicknameActivity");
        map.put("/user/nickname",nicknametactivity);

        ArrayList<String> topictactivity = new ArrayList<>();
        topictactivity.add("com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailActivity");
        map.put("/circles/group/topic",topictactivity);

        ArrayList<String> wukongViewModeActivity = new ArrayList<>();
        wukongViewModeActivity.add("com.quavolix.wukong.ui.WuKongViewModeActivity");
        map.put("/syncpage",wukongViewModeActivity);
    }

    /**
     * An instance method that returns the static table itself, not a copy. Every instance
     * therefore hands out the same object that the public field exposes.
     */
    public HashMap<String, ArrayList<String>> getMap() {
        return map;
    }
}
