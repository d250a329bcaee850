/*
 * Builds and launches Android Intents for the pregnancy tool screens, such as vaccines, B-scans,
 * the can-eat-or-do lists, knowledge search, ovulation paper and the ChunYu consult screens. Most
 * screens get a pair of methods: a getter that sets the target class, writes extras under fixed
 * string keys and usually adds FLAG_ACTIVITY_NEW_TASK, and a start method that passes that Intent
 * to Context.startActivity. Each key and value type must match what the target activity reads. Two
 * getters also hand a listener to their target by writing a static field on the activity class,
 * because a listener object is not put into the Intent.
 */
package com.oblatia.pregnancy.tools.outside;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.summer.Callback;
import com.oblatia.framework.ui.photo.listener.OnSelectPhotoListener;
import com.oblatia.pregnancy.data.BScanDO;
import com.oblatia.pregnancy.data.CanDoListDO;
import com.oblatia.pregnancy.data.CanEatListDO;
import com.oblatia.pregnancy.data.HomeDataTaskDO;
import com.oblatia.pregnancy.data.SerializableList;
import com.oblatia.pregnancy.data.SerializableMap;
import com.oblatia.pregnancy.data.TipsDetailDO;
import com.oblatia.pregnancy.data.VaccineDO;
import com.oblatia.pregnancy.tools.event.PregnancyTaskFinishEvent;
import com.oblatia.pregnancy.tools.ui.main.HomeToolsActivity;
import com.oblatia.pregnancy.tools.ui.tools.PregancyCalculatorActivity;
import com.oblatia.pregnancy.tools.ui.tools.QingGongBiaoActivity;
import com.oblatia.pregnancy.tools.ui.tools.antenatalcare.AntenatalCareActivity;
import com.oblatia.pregnancy.tools.ui.tools.bscan.BScanActivity;
import com.oblatia.pregnancy.tools.ui.tools.bscan.BScanDetailActivity;
import com.oblatia.pregnancy.tools.ui.tools.caneatordo.CanDoDetailActivity;
import com.oblatia.pregnancy.tools.ui.tools.caneatordo.CanDoListActivity;
import com.oblatia.pregnancy.tools.ui.tools.caneatordo.CanEatDetailActivity;
import com.oblatia.pregnancy.tools.ui.tools.caneatordo.CanEatOrDoHomeActivity;
import com.oblatia.pregnancy.tools.ui.tools.caneatordo.CanEatOrDoSearchActivity;
import com.oblatia.pregnancy.tools.ui.tools.chunyu.ChunYuChatActivity;
import com.oblatia.pregnancy.tools.ui.tools.chunyu.ChunYuMainActivity;
import com.oblatia.pregnancy.tools.ui.tools.chunyu.ChunYuPublicActivity;
import com.oblatia.pregnancy.tools.ui.tools.classroom.MotherClassRoomActivity;
import com.oblatia.pregnancy.tools.ui.tools.classroom.MotherClassRoomDetailActivity;
import com.oblatia.pregnancy.tools.ui.tools.commonproblem.CommonProblemActivity;
import com.oblatia.pregnancy.tools.ui.tools.commonproblem.CommonProblemTipActivity;
import com.oblatia.pregnancy.tools.ui.tools.expectantpackage.ExpectantPackageActivity;
import com.oblatia.pregnancy.tools.ui.tools.expectantpackage.ExpectantPackageMyDataActivity;
import com.oblatia.pregnancy.tools.ui.tools.gongsuo.GongSuoActivity;
import com.oblatia.pregnancy.tools.ui.tools.knowledge.KnowledgeActivity;
import com.oblatia.pregnancy.tools.ui.tools.knowledge.KnowledgeSearchActivity;
import com.oblatia.pregnancy.tools.ui.tools.knowledge.KnowledgeTipsByWeekActivity;
import com.oblatia.pregnancy.tools.ui.tools.knowledgecolumn.TodayKnowledgeActivity;
import com.oblatia.pregnancy.tools.ui.tools.ovulatepaper.OvulatePaperActivity;
import com.oblatia.pregnancy.tools.ui.tools.ovulatepaper.OvulatePaperHelpActivity;
import com.oblatia.pregnancy.tools.ui.tools.ovulatepaper.OvulatePaperPhotoClipActivity;
import com.oblatia.pregnancy.tools.ui.tools.selectanduploadpic.SelectAndUploadPicActivity;
import com.oblatia.pregnancy.tools.ui.tools.taidong.TaiDongActivity;
import com.oblatia.pregnancy.tools.ui.tools.task.PregnancyTaskActivity;
import com.oblatia.pregnancy.tools.ui.tools.tips.HomeDailyTipsActivity;
import com.oblatia.pregnancy.tools.ui.tools.tips.HomeRandomTipsActivity;
import com.oblatia.pregnancy.tools.ui.tools.tips.TipsDetailsActivity;
import com.oblatia.pregnancy.tools.ui.tools.vaccine.VaccineActivity;
import com.oblatia.pregnancy.tools.ui.tools.vaccine.VaccineDetailAcitivity;
import com.oblatia.pregnancy.tools.ui.tools.vote.VoteActivity;

import java.util.ArrayList;

/**
 * Has no fields, so any instance behaves the same. Its only effects beyond building Intents are
 * one analytics event and two static assignments on target activity classes.
 */
public class EnterToolActivity {
    /**
     * Shared builder for screens that take no extras. It sets only the explicit target class and
     * the new-task flag, and later callers may add extras to the returned Intent.
     */
    public Intent getActivityIntent(Context act, Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(act, cls);
        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a Context that
        // is not an Activity, such as the application context. With the flag, any Context can be
        // passed as act.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public Intent getCommonProblemIntent(Context act, String from){
        Intent intent = new Intent();
        intent.setClass(act, CommonProblemActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The "from" extra is written only for a non-empty string, so for null or "" the target
        // sees no "from" key at all rather than an empty value.
        if(!TextUtils.isEmpty(from)) intent.putExtra("from",from);
        return intent;
    }

    /**
     * Each start method builds its Intent with the matching getter, so any extra or flag change
     * belongs in the getter. The getter alone can also be used when a caller needs the Intent
     * without starting it.
     */
    public void startCommonProblem(Context act,String from){
        Intent intent = getCommonProblemIntent(act,from);
        act.startActivity(intent);
    }

    /**
     * Unlike most builders here, this one adds no FLAG_ACTIVITY_NEW_TASK, so the Context passed in
     * must be one Android allows to start an activity without that flag, normally an Activity. The
     * id argument is stored under the key "wid".
     */
    public Intent getCommonProblemTipIntent(Context act, int id, String title, int catId,int mode, String from){
        Intent intent = new Intent(act,CommonProblemTipActivity.class);
        intent.putExtra("wid",id);
        intent.putExtra("title",title);
        intent.putExtra("cat_id",catId);
        intent.putExtra("mode",mode);
        if(!TextUtils.isEmpty(from)) intent.putExtra("from",from);
        return intent;
    }

    public void startCommonProblemTip(Context act, int id, String title, int catId,int mode, String from){
        Intent intent = getCommonProblemTipIntent(act,id,title,catId,mode,from);
        act.startActivity(intent);
    }

    /**
     * The vaccine list takes no extras, so it goes through the shared getActivityIntent.
     */
    public Intent getVaccineIntent(Context act) {
        return getActivityIntent(act, VaccineActivity.class);
    }

    public void startVaccine(Context act) {
        Intent intent = getVaccineIntent(act);
        act.startActivity(intent);
    }

    /**
     * The next-month value travels as an int under "NextMonth", next to the vaccine object under
     * "VaccineDo". The target activity reads both keys by these exact spellings.
     */
    public Intent getVaccineDetailIntent(Context act, VaccineDO vdo, int nextmonth) {
        Intent intent = new Intent(act, VaccineDetailAcitivity.class);
        intent.putExtra("VaccineDo", vdo);
        intent.putExtra("NextMonth", nextmonth);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public void startVaccineDetail(Context act, VaccineDO vdo, int nextmonth) {
        Intent intent = getVaccineDetailIntent(act,vdo,nextmonth);
        act.startActivity(intent);
    }

    /**
     * GongSuo, TaiDong and QingGongBiao, like the vaccine list, need no data, so each getter just
     * delegates to getActivityIntent.
     */
    public Intent getGongSuoIntent(Context act){
        return getActivityIntent(act, GongSuoActivity.class);
    }

    public void startGongSuo(Context act){
        Intent intent = getGongSuoIntent(act);
        act.startActivity(intent);
    }
    public Intent getTaiDongIntent(Context act){
        return getActivityIntent(act, TaiDongActivity.class);
    }

    public void startTaiDong(Context act){
        Intent intent = getTaiDongIntent(act);
        act.startActivity(intent);
    }
    public Intent getQingGongBiaoIntent(Context act){
        return getActivityIntent(act, QingGongBiaoActivity.class);
    }

    public void startQingGongBiao(Context act){
        Intent intent = getQingGongBiaoIntent(act);
        act.startActivity(intent);
    }

    /**
     * Adds the title only when it is non-null. It then writes exactly one of "days" or "time", so
     * the target has to check which key is present.
     */
    public Intent getAntenatalCareIntent(Context act, int weight, String mScanTitle, int weeks) {
        Intent intent = new Intent(act, AntenatalCareActivity.class);
        if (mScanTitle != null) {
            intent.putExtra("title", mScanTitle);
        }
        // A positive weeks value wins: weeks=8, weight=30 gives "days"=8 and no "time". With
        // weeks=0 or a negative value, weight=30 gives "time"=30 and no "days".
        if (weeks > 0) {
            intent.putExtra("days", weeks);
        } else {
            intent.putExtra("time", weight);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public void startAntenatalCare(Context act, int weight, String mScanTitle, int weeks) {
        Intent intent = getAntenatalCareIntent(act, weight, mScanTitle, weeks);
        act.startActivity(intent);
    }

    public Intent getPregancyCalculatorIntent(Context act){
        return getActivityIntent(act, PregancyCalculatorActivity.class);
    }

    public void startPregancyCalculator(Context act){
        Intent intent = getPregancyCalculatorIntent(act);
        act.startActivity(intent);
    }

    /**
     * The weight argument is stored under the singular key "week". The B-scan detail builder below
     * writes its value under "weeks" instead.
     */
    public Intent getBScanIntent(Context act, int weight) {
        Intent intent = new Intent();
        intent.setClass(act, BScanActivity.class);
        intent.putExtra("week", weight);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public void startBScan(Context act, int weight) {
        Intent intent = getBScanIntent(act,weight);
        act.startActivity(intent);
    }

    public Intent getBScanDetailIntent(Context act, BScanDO data, int weight, boolean isVisTop) {
        // The analytics event fires whenever this getter runs, even if the Intent is never
        // started. startBScanDetail therefore logs once for each launch.
        AnalysisClickAgent.onEvent(act, "bcd-ckmc");
        Intent intent = new Intent(act, BScanDetailActivity.class);
        intent.putExtra("BScanDO", data);
        // The boolean is stored under "isVisibilityTop", and the week value under the plural key
        // "weeks".
        intent.putExtra("isVisibilityTop", isVisTop);
        intent.putExtra("weeks", weight);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public void startBScanDetail(Context act, BScanDO data, int weight, boolean isVisTop) {
        Intent intent = getBScanDetailIntent(act,data,weight,isVisTop);
        act.startActivity(intent);
    }

     /**
      * Opens the shared can-eat-or-do home screen in its eating mode. The share map goes under
      * "shareInfo", and the eat list goes under "canEat".
      */
     public Intent getCanEatOrDoHomeEatIntent(Context act, SerializableMap sbdo, boolean is,CanEatListDO celdo) {
         Intent intent = new Intent(act, CanEatOrDoHomeActivity.class);
         intent.putExtra("shareInfo", sbdo);
         // The type value 0 selects eating and the sibling method below writes 1 for doing. Both
         // variants reach the same activity class.
         intent.putExtra("type", 0);
         intent.putExtra("canEat", celdo);
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         // Here "from" is a boolean extra, set to true only when is is true. When is is false the
         // key is absent, so the target falls back to its own default.
         if(is){
             intent.putExtra("from",true);
         }
         return intent;
     }

     public void startCanEatOrDoHomeEat(Context act, SerializableMap sbdo, boolean is,CanEatListDO celdo) {
         Intent intent = getCanEatOrDoHomeEatIntent(act, sbdo, is, celdo);
         act.startActivity(intent);
     }

    /**
     * Mirrors the eating variant, but with type 1 and the list stored under "canDo".
     */
    public Intent getCanEatOrDoHomeDoIntent(Context act, SerializableMap sbdo, boolean is,CanDoListDO cdldo) {
        Intent intent = new Intent(act, CanEatOrDoHomeActivity.class);
        intent.putExtra("shareInfo", sbdo);
        intent.putExtra("type", 1);
        intent.putExtra("canDo", cdldo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if(is){
            intent.putExtra("from",true);
        }
        return intent;
    }

    public void startCanEatOrDoHomeDo(Context act, SerializableMap sbdo, boolean is,CanDoListDO cdldo) {
        Intent intent = getCanEatOrDoHomeDoIntent(act,sbdo,is,cdldo);
        act.startActivity(intent);
    }

    public Intent getExpectantPackageIntent(Context act){
        return getActivityIntent(act, ExpectantPackageActivity.class);
    }

    public void startExpectantPackage(Context act){
        Intent intent = getExpectantPackageIntent(act);
        act.startActivity(intent);
    }

    public Intent getExpectantPackageMyDataIntent(Context act,Callback mCallback){
        // The callback goes into a static field of the target class before the Intent is built. It
        // is therefore replaced even if the Intent is never started, and a later call overwrites
        // an earlier callback.
        ExpectantPackageMyDataActivity.mCallback = mCallback;
        return getActivityIntent(act, ExpectantPackageMyDataActivity.class);
    }

    public void startExpectantPackageMyData(Context act,Callback mCallback){
        Intent intent = getExpectantPackageMyDataIntent(act,mCallback);
        act.startActivity(intent);
    }

    public Intent getVoteIntent(Context act){
        return getActivityIntent(act, VoteActivity.class);
    }

    public void startVote(Context act){
        Intent intent = getVoteIntent(act);
        act.startActivity(intent);
    }

    /**
     * Two modes share one screen. With search other than -1, only "intent_from" is added. With
     * search equal to -1, an id, title and home flag go in a Bundle instead. "from" is added in
     * both modes when it is non-empty.
     */
    public Intent getKnowledgeSearchIntent(Context act, int search, String id, String title, boolean fromHome, String from){
        Intent intent = new Intent(act,KnowledgeSearchActivity.class);
        if(!TextUtils.isEmpty(from))intent.putExtra("from",from);
        if (search != -1) {
            intent.putExtra("intent_from", search);
        } else {
            Bundle bundle = new Bundle();
            try {
                // The string id becomes an int. "42" gives 42, null or "" gives 0 without parsing,
                // and a non-numeric value such as "abc" throws NumberFormatException, which the
                // catch turns into 0.
                bundle.putInt("id", (TextUtils.isEmpty(id) ? 0 : Integer.valueOf(id)));
            } catch (Exception e) {
                e.printStackTrace();
                bundle.putInt("id", 0);
            }
            bundle.putBoolean("fromhome", fromHome);
            bundle.putString("title", title);
            intent.putExtras(bundle);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public void startKnowledgeSearch(Context act, int search, String id, String title, boolean fromHome, String from){
        Intent intent = getKnowledgeSearchIntent(act,search,id,title,fromHome,from);
        act.startActivity(intent);
    }

    public Intent getKnowledgeIntent(Context act,String from){
        Intent intent = new Intent();
        intent.setClass(act, KnowledgeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A Bundle is attached even when "from" is empty, so the Intent then carries an empty
        // extras Bundle rather than none.
        Bundle bundle = new Bundle();
        if(!TextUtils.isEmpty(from)) bundle.putString("from",from);
        intent.putExtras(bundle);
        return intent;
    }

    public void startKnowledge(Context act,String from){
        Intent intent = getKnowledgeIntent(act,from);
        act.startActivity(intent);
    }

    /**
     * Converts the id with the same rule as the search builder: an empty or unparseable id becomes
     * 0. Title, mode and an optional "from" travel in the same Bundle.
     */
    public Intent getKnowledgeTipsByWeekIntent(Context act, String id, String title, int mode, String from){
        Intent intent = new Intent(act,KnowledgeTipsByWeekActivity.class);
        Bundle bundle = new Bundle();
        try {
            bundle.putInt("id", (TextUtils.isEmpty(id) ? 0 : Integer.valueOf(id)));
        } catch (Exception e) {
            e.printStackTrace();
            bundle.putInt("id", 0);
        }
        bundle.putString("title", title);
        bundle.putInt("mode", mode);
        if(!TextUtils.isEmpty(from)) bundle.putString("from",from);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public void startKnowledgeTipsByWeek(Context act, String id, String title, int mode, String from){
        Intent intent = getKnowledgeTipsByWeekIntent(act, id, title, mode, from);
        act.startActivity(intent);
    }

    /**
     * Starts from getActivityIntent, so the new-task flag is already set, and then adds the
     * activity id under "actId".
     */
    public Intent getCanDoDetailIntent(Context act,int id,String title){
        Intent intent = getActivityIntent(act,CanDoDetailActivity.class);
        intent.putExtra("actId",id);
        intent.putExtra("title",title);
        return intent;
    }

    public void startCanDoDetail(Context act,int id,String title){
        Intent intent = getCanDoDetailIntent(act,id,title);
        act.startActivity(intent);
    }

    /**
     * The parameter order is title, then id. The id is stored under "category_id", so callers must
     * not swap the two arguments.
     */
    public Intent getCanDoListIntent(Context act,String title,int id){
        Intent intent = getActivityIntent(act,CanDoListActivity.class);
        intent.putExtra("category_id",id);
        intent.putExtra("title",title);
        return intent;
    }

    public void startCanDoList(Context act,String title,int id){
        Intent intent = getCanDoListIntent(act,title,id);
        act.startActivity(intent);
    }

    /**
     * The food id is a long under "foodId". A matching receiver has to read it as a long, since an
     * int read would not find a long extra.
     */
    public Intent getCanEatDetailIntent(Context act, long food, String title, SerializableMap sbdo, boolean isShare){
        Intent intent = getActivityIntent(act,CanEatDetailActivity.class);
        intent.putExtra("foodId",food);
        intent.putExtra("title",title);
        intent.putExtra("shareInfo", sbdo);
        intent.putExtra("isShare",isShare);
        return intent;
    }

    public void startCanEatDetail(Context act, long food, String title, SerializableMap sbdo, boolean isShare){
        Intent intent = getCanEatDetailIntent(act, food, title, sbdo, isShare);
        act.startActivity(intent);
    }

    /**
     * Builds the category search. The title goes under "title", and the category and the int
     * "from" value go beside it.
     */
    public Intent getCanEatOrDoSearchIntent(Context act,int type, String title, int category_id, int from,SerializableMap sbap){
        Intent intent = new Intent(act,CanEatOrDoSearchActivity.class);
        intent.putExtra("type",type);
        intent.putExtra("shareInfo", sbap);
        intent.putExtra("title",title);
        intent.putExtra("category_id",category_id);
        intent.putExtra("from", from);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Opens the same search screen, but the text goes under "keyword" instead of "title", with no
     * category or share map. The target can tell the two entry paths apart by which keys are
     * present.
     */
    public Intent getCanEatOrDoSearchByKeywordIntent(Context act,int type, String title, int from){
        Intent intent = new Intent(act,CanEatOrDoSearchActivity.class);
        intent.putExtra("type",type);
        intent.putExtra("keyword", title);
        intent.putExtra("from", from);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public void startCanEatOrDoSearch(Context act,int type, String title, int category_id, int from,SerializableMap sbap){
        Intent intent = getCanEatOrDoSearchIntent(act,type,title,category_id,from,sbap);
        act.startActivity(intent);
    }

    public void startCanEatOrDoSearchByKeyword(Context act,int type, String title, int from){
        Intent intent = getCanEatOrDoSearchByKeywordIntent(act,type,title,from);
        act.startActivity(intent);
    }

    public Intent getHomeDailyTipsIntent(Context act,TipsDetailDO t, int index) {
        Intent intent = new Intent(act, HomeDailyTipsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", t);
        bundle.putInt("index", index);
        intent.putExtras(bundle);
        // setFlags replaces any existing flags instead of adding to them. On this freshly created
        // Intent the result equals addFlags with FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public void startHomeDailyTips(Context act,TipsDetailDO t, int index) {
        Intent intent = getHomeDailyTipsIntent(act,t,index);
        act.startActivity(intent);
    }

    /**
     * 专题详情
     */
    public void startTipsDetails(Context act,SerializableList topic, String source, String title) {
        Intent intent = getTipsDetailsIntent(act, topic, source, title);
        act.startActivity(intent);
    }

    public void startHomeRandomTips(Context act,String url, String info){
        Intent intent = getHomeRandomTipsIntent(act, url, info);
        act.startActivity(intent);
    }

    /**
     * Both strings are stored as given, even when null. Adding extras before setClass makes no
     * difference to the resulting Intent.
     */
    public Intent getHomeRandomTipsIntent(Context act,String url, String info){
        Intent intent = new Intent();
        intent.putExtra("url", url);
        intent.putExtra("info", info);
        intent.setClass(act, HomeRandomTipsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public Intent getTipsDetailsIntent(Context act,SerializableList topic, String source, String title){
        Intent intent = new Intent();
        intent.putExtra("topic", topic);
        intent.putExtra("source", source);
        // Only the title is guarded against null. The topic list and source are always written, so
        // a null source still creates the "source" key.
        if (title != null) {
            intent.putExtra("title", title);
        }
        intent.setClass(act, TipsDetailsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * The int goes under "topIndex" for the help screen and is not checked against any range here.
     */
    public Intent getOvulatePaperHelpIntent(Context context,int topIndex){
        Intent intent = new Intent();
        intent.putExtra("topIndex", topIndex);
        intent.setClass(context, OvulatePaperHelpActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public void startOvulatePaperHelp(Context context,int topIndex){
        Intent intent = getOvulatePaperHelpIntent(context, topIndex);
        context.startActivity(intent);
    }

    public Intent getOvulatePaperIntent(Context context){
        return getActivityIntent(context, OvulatePaperActivity.class);
    }

    public void startOvulatePaper(Context context){
        Intent intent = getOvulatePaperIntent(context);
        context.startActivity(intent);
    }

    /**
     * The image location is passed as a String under "uri", not as a Uri object, along with an int
     * type.
     */
    public Intent getOvulatePaperPhotoClipIntent(Context context,String uri,int type){
        Intent intent = new Intent();
        intent.setClass(context, OvulatePaperPhotoClipActivity.class);
        intent.putExtra("uri", uri);
        intent.putExtra("type", type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public void startOvulatePaperPhotoClip(Context context,String uri,int type){
        Intent intent = getOvulatePaperPhotoClipIntent(context, uri, type);
        context.startActivity(intent);
    }

    public Intent getSelectAndUploadPicIntent(Context context, boolean isWeek, int maxSelect, OnSelectPhotoListener selectPhotoListener){
        // Like the callback hand-off above, the listener is stored in a static field of
        // SelectAndUploadPicActivity, not in the Intent. Each call replaces the previous listener,
        // and the photo count limit travels separately under "maxSelect".
        SelectAndUploadPicActivity.mSelectPhotoListener = selectPhotoListener;
        Intent intent = new Intent();
        intent.setClass(context, SelectAndUploadPicActivity.class);
        intent.putExtra("isShowWeeks",isWeek);
        intent.putExtra("maxSelect", maxSelect);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public void startSelectAndUploadPic(Context context, boolean isWeek, int maxSelect, OnSelectPhotoListener selectPhotoListener){
        Intent intent = getSelectAndUploadPicIntent(context, isWeek, maxSelect, selectPhotoListener);
        context.startActivity(intent);
    }

    public Intent getPregnancyTaskIntent(Context context, long articleId, ArrayList<HomeDataTaskDO> taskList, int type){
        Intent intent = new Intent();
        intent.setClass(context, PregnancyTaskActivity.class);
        intent.putExtra("taskId",articleId);
        intent.putExtra("ytt",type);
        // The HomeDataTaskDO list is not stored directly. It is first converted by
        // PregnancyTaskFinishEvent.toPregnancyTasks, and the result goes under "taskList", while
        // articleId goes under "taskId" and type under "ytt".
        intent.putExtra("taskList", PregnancyTaskFinishEvent.toPregnancyTasks(taskList));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public void startPregnancyTask(Context context, long articleId, ArrayList<HomeDataTaskDO> taskList, int type){
        Intent intent = getPregnancyTaskIntent(context, articleId, taskList, type);
        context.startActivity(intent);
    }

    /**
     * The problem id and state both travel as Strings, under "problem_id" and "problem_state".
     */
    public Intent getChunYuChatIntent(Context context,String id,String state){
        Intent intent = new Intent();
        intent.setClass(context, ChunYuChatActivity.class);
        intent.putExtra("problem_id", id);
        intent.putExtra("problem_state", state);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public void startChunYuChat(Context context,String id,String state){
        Intent intent = getChunYuChatIntent(context, id, state);
        context.startActivity(intent);
    }

    public void startChunYuPublic(Context context){
        Intent intent = getChunYuPublicIntent(context);
        context.startActivity(intent);
    }

    public Intent getChunYuPublicIntent(Context context){
        Intent intent = new Intent();
        intent.setClass(context, ChunYuPublicActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public Intent getChunYuMainIntent(Context context, String title){
        Intent intent = new Intent();
        intent.setClass(context, ChunYuMainActivity.class);
        // The title argument is stored under the key "from", and only when it is non-empty.
        if (!TextUtils.isEmpty(title))
            intent.putExtra("from", title);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public void startChunYuMain(Context context, String title){
        Intent intent = getChunYuMainIntent(context, title);
        context.startActivity(intent);
    }

    public Intent getMotherClassRoomIntent(Context context, @Nullable String title){
        Intent intent = new Intent();
        intent.setClass(context, MotherClassRoomActivity.class);
        // The title is written even when null, so the "title" key exists on the Intent with a null
        // value.
        intent.putExtra("title", title);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public void startMotherClassRoom(Context context, @Nullable String title){
        Intent intent = getMotherClassRoomIntent(context, title);
        context.startActivity(intent);
    }

    public Intent getMotherClassRoomDetailIntent(Context context, @NonNull long id){
        Intent intent = new Intent();
        intent.setClass(context, MotherClassRoomDetailActivity.class);
        intent.putExtra("id", id);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public void startMotherClassRoomDetail(Context context, @NonNull long id){
        Intent intent = getMotherClassRoomDetailIntent(context, id);
        context.startActivity(intent);
    }


    /**
     * Unlike the other screens, this one has no separate getter; the Intent is built and started
     * in one place, with the int under "days".
     */
    public void startTodayKnowledge(Context context, int days) {
        Intent intent = new Intent();
        intent.setClass(context, TodayKnowledgeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("days", days);
        context.startActivity(intent);
    }

    public void startHomeTools(Context context){
        Intent intent = getHomeToolsIntent(context);
        context.startActivity(intent);
    }

    /**
     * The tools home screen takes no extras, only the explicit class and the new-task flag.
     */
    public Intent getHomeToolsIntent(Context context){
        Intent intent = new Intent();
        intent.setClass(context, HomeToolsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }


}
