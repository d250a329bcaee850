/*
 * Keeps a stack of StatisticsModel entries inside the shared AppStatisticsController and writes
 * action data into its top model before events are sent. Callers push a source with prepareModel
 * or beginSource, which first discards a top model whose action lacks a positive numeric page
 * code. The send methods then fill that top model's action through setActionModel and call
 * doStatistic or sendStatistics on the controller. A static modelCount tracks only the models
 * pushed through pushModel. The class also holds a synchronized page-param map and reads URL query
 * parameters through a reflective call into the controller.
 */
package com.oblatia.ecobase.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.oblatia.app.common.otherstatistics.AppStatisticsController;
import com.oblatia.app.common.otherstatistics.StatisticsModel;
import com.oblatia.app.common.otherstatistics.StatisticsParam;
import com.oblatia.app.common.util.PathUtil;
import com.oblatia.ecobase.utils.EcoStringUtils;
import com.oblatia.framework.entry.QuavolixFramework;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 调用逻辑形如漏斗：
 * 1）调用 beginSource，将在 appStatistics 中压入一个 model
 * 2) 内部可以继续增加 model，action 数据写入最顶层的 model
 */
public class EcoStatisticsManager {
    private final static String LOG_TAG = "EcoStatisticsManager";
    /**
     * Set by the first construction; any later construction throws RuntimeException, so only the
     * holder's instance can be built.
     */
    private static boolean initialized = false;
    /**
     * Name of the AppStatisticsController method that invokeCreateUrlMethod looks up by
     * reflection.
     */
    private String createUrlMethodName = "createUrl";

    /**
     * Counts models added through pushModel and not yet taken off by popModel. It is static,
     * shared by all callers, and popModel keeps it from going below 0. Pushes made through
     * ensureModel are not counted.
     */
    private static int modelCount = 0;

    /**
     * The first run flips initialized to true, and a second construction throws.
     */
    private EcoStatisticsManager() {

        synchronized (this) {
            if (initialized) {
                throw new RuntimeException("EcoStatisticsManager Can't be repeated to create");
            } else {
                initialized = !initialized;
            }
        }
    }

    /**
     * Header is initialized on first access, and the JVM's class initialization runs the
     * constructor only once.
     */
    public static EcoStatisticsManager getInstance() {
        return Header.INSTANCE;
    }

    private static class Header {
        public static EcoStatisticsManager INSTANCE = new EcoStatisticsManager();
    }

    /**
     * Every operation goes through this accessor, so all of them act on the controller's single
     * instance and its model stack.
     */
    public static AppStatisticsController getAppStatisticsController() {
        return AppStatisticsController.getInstance();
    }

    /**
     * Keeps the top model only when its action.pageCode is a non-empty digit string with a value
     * above 0; otherwise popModelForce drops it. For example, "12" is kept, while "0" or a null
     * action is popped. This check is skipped when sourceId is empty or already on top. The shared
     * controller is always returned.
     */
    public AppStatisticsController getControllerBySourceId(String sourceId) {
        if (TextUtils.isEmpty(sourceId)) {
            return getAppStatisticsController();
        } else if (getAppStatisticsController().isAheadBySourceId(sourceId)) {
            return getAppStatisticsController();
        } else {
            StatisticsModel lastModel = getAppStatisticsController().getLastModel();
            if (null == lastModel) {
                return getAppStatisticsController();
            }
            if (null != lastModel.action && null != lastModel.action.pageCode) {
                if (!TextUtils.isEmpty(lastModel.action.pageCode) && TextUtils.isDigitsOnly(lastModel.action.pageCode) && EcoStringUtils.toLong(lastModel.action.pageCode) > 0) {
                    // 说明 不需要清除
                } else {
                    // 说明是默认的
                    getAppStatisticsController().popModelForce();
                }
            } else {
                // 说明上一个是新增的页面，但是还没有发送action
                getAppStatisticsController().popModelForce();
            }
            return getAppStatisticsController();
        }
    }

    /**
     * 弹出还没有有效 action 的顶层 model
     */
    public AppStatisticsController getControllerForLastModel() {
        // Runs the same check as getControllerBySourceId, but whatever source is on top.
        // getUrlParams calls it before building a URL.
        StatisticsModel lastModel = getAppStatisticsController().getLastModel();
        if (null == lastModel) {
            return getAppStatisticsController();
        }
        if (null != lastModel.action && null != lastModel.action.pageCode) {
            if (!TextUtils.isEmpty(lastModel.action.pageCode) && TextUtils.isDigitsOnly(lastModel.action.pageCode) && EcoStringUtils.toLong(lastModel.action.pageCode) > 0) {
                // 说明 不需要清除
            } else {
                // 说明是默认的
                getAppStatisticsController().popModelForce();
            }
        } else {
            // 说明上一个是新增的页面，但是还没有发送action
            getAppStatisticsController().popModelForce();
        }
        return getAppStatisticsController();
    }

    /**
     * Pushes a new model only when sourceId is not already on top, so repeated calls do not stack
     * duplicates. It calls addModel directly, so modelCount is unchanged.
     */
    private AppStatisticsController ensureModel(String sourceId) {
        if (TextUtils.isEmpty(sourceId)) {
            return getAppStatisticsController();
        }
        if (!getAppStatisticsController().isAheadBySourceId(sourceId)) {
            getAppStatisticsController().addModel(new StatisticsModel(sourceId));
        }
        return getAppStatisticsController();
    }


    /**
     * The order matters. After ensureModel the new model is on top, so a later
     * getControllerBySourceId would return early and leave the stale model beneath it.
     */
    public AppStatisticsController prepareModel(String sourceId) {
        getControllerBySourceId(sourceId);
        return ensureModel(sourceId);
    }

    /**
     * Returns the singleton so calls can be chained.
     */
    public EcoStatisticsManager beginSource(String sourceId) {
        prepareModel(sourceId);
        return Header.INSTANCE;
    }

    /**
     * If sourceId is nowhere in the stack, the loop empties it completely. With addFlag, the
     * source is then pushed when it is not on top. An empty id leaves the stack untouched.
     */
    public void resetModelsTo(boolean addFlag, String sourceId) {
        if (TextUtils.isEmpty(sourceId)) {
            return;
        }
        // 弹出，直到指定的 sourceId 位于顶层
        while (getAppStatisticsController().getLastModel() != null && !getAppStatisticsController().isAheadBySourceId(sourceId)) {
            getAppStatisticsController().popModelForce();
        }
        if (addFlag) {
            ensureModel(sourceId);
        }
    }

    /**
     * 确保默认的 model 存在
     */
    public void ensureDefaultModel() {
        // Goes through pushModel, so the push counts toward modelCount and may first pop an
        // earlier counted model.
        if (!getAppStatisticsController().isAheadBySourceId("003")) {
            getInstance().pushModel(new StatisticsModel("003"));
        }
    }

    /**
     * True only when sourceId is on top and its action or action.pageCode is null. An empty or "0"
     * page code is not reported as pending here, although getControllerBySourceId would still pop
     * it.
     */
    public boolean isPendingAction(String sourceId) {
        boolean pendingAction = false;
        if (getAppStatisticsController().isAheadBySourceId(sourceId)) {
            StatisticsModel lastModel = getAppStatisticsController().getLastModel();
            if (lastModel != null && (lastModel.action == null || lastModel.action.pageCode == null)) {
                pendingAction = true;
            }
        }
        return pendingAction;
    }

    /**
     * Drops a stale top model unless "003" is already on top, then pushes a new "003" model. With
     * reset, the model is marked removable = false. pushModel always ends by pushing, so this
     * returns true.
     */
    public boolean pushDefaultModel(boolean reset) {
        getControllerBySourceId("003");
        StatisticsModel model = new StatisticsModel("003");
        if (reset) {
            model.removable = false;
        }
        return getInstance().pushModel(model);
    }

    public int getModelCount() {
        return modelCount;
    }

    /**
     * modelCount is capped at 2. At 2, one counted model is popped and the push is retried. The
     * return value is true when the push happened, including after a preceding pop.
     */
    private boolean pushModel(StatisticsModel model) {
        boolean push = false;
        // Trace at modelCount 2: the else branch calls popModel, which lowers the count to 1; the
        // recursive call then adds the model and brings it back to 2. The recursion ends because
        // each pass lowers the count.
        if (modelCount <= 1) {
            push = true;
            getAppStatisticsController().addModel(model);
            modelCount++;
        } else {
            popModel();
            push = pushModel(model);
        }
        return push;
    }

    public StatisticsModel popModel() {
        // The count drops even when "003" is not on top; in that case nothing is popped and null
        // is returned.
        modelCount = (modelCount - 1) < 0 ? 0 : modelCount - 1;
        return getAppStatisticsController().isAheadBySourceId("003") ? getAppStatisticsController().popModelForce() : null;
    }

    public void popCountedModels() {
        // The count is copied because popModel lowers modelCount inside the loop. Tracing the live
        // field with count 2: after the first pop it is 1, and index 2 > 1 would end the loop
        // early.
        int count = modelCount;
        for (int index = 1; index <= count; index++) {
            popModel();
        }
    }

    public void resetAndSend() {
        // Makes sure a "003" model exists before sending the blank event.
        ensureDefaultModel();
        sendEmptyStatistics();
    }

    /**
     * Drops a stale top model first, then pops sourceId only if it is on top. The code-statistics
     * methods use it to undo their push when a send throws.
     */
    public void popModelForSource(String sourceId) {
        if (TextUtils.isEmpty(sourceId)) {
            return;
        }
        getControllerBySourceId(sourceId);
        if (getAppStatisticsController().isAheadBySourceId(sourceId)) {
            getAppStatisticsController().popModelForce();
        }
    }

    /**
     * 弹出之前的某一层model
     */
    @Deprecated
    public void removeSourceModel(String sourceId) {
        // Empty ids are ignored; otherwise the controller removes by id wherever the model sits.
        if (TextUtils.isEmpty(sourceId)) {
            return;
        }
        // 否则删除掉之前的
        getAppStatisticsController().popModelBySourceId(sourceId);
    }

    /**
     * 清空所有的model
     */
    public void popAllModels() {
        // Empties the controller stack but leaves modelCount unchanged.
        while (getAppStatisticsController().getLastModel() != null) {
            getAppStatisticsController().popModelForce();
        }
    }

    public void popModelsForSource(String sourceId) {
        if (TextUtils.isEmpty(sourceId)) {
            return;
        }
        // Keeps popping while sourceId stays on top, so a run of stacked models with that id is
        // removed together.
        while (getAppStatisticsController().getLastModel() != null && getAppStatisticsController().isAheadBySourceId(sourceId)) {
            getAppStatisticsController().popModelForce();
        }
    }

    /**
     * 发送指定的statistics的参数
     */
    @Deprecated
    public void sendStatistics2(StatisticsParam param) {
        if (null == param) {
            return;
        }
        getAppStatisticsController().sendStatistics(param);
    }

    /**
     * 发送指定的数据
     */
    @Deprecated
    public void sendStatisticsForSource(String sourceId) {
        // Delegates down the chain to sendStatisticsWithValues with no link params and a position
        // of 0.
        sendStatisticsWithParams(sourceId, null, null, 0);
    }

    @Deprecated
    public void sendStatisticsWithIndex(String sourceId, int index) {
        sendStatisticsWithParams(sourceId, null, null, index);
    }

    @Deprecated
    public void sendStatisticsWithPath(String sourceId, String clickType, int position) {
        sendStatisticsWithParams(sourceId, clickType, null, position);
    }

    @Deprecated
    public void sendStatisticsWithParams(String sourceId, String clickType, String clickId, int position) {
        sendStatisticsWithValues(sourceId, clickType, clickId, position, new String[0]);
    }

    @Deprecated
    public void sendStatisticsWithValues(String sourceId, String clickType, String clickId, int position, String... params) {
        // An empty sourceId sends the blank event instead. Otherwise each extra param is added in
        // order as a link param, with null or empty values sent as "".
        StatisticsParam.Builder builder = StatisticsParam.newBuilder();
        if (TextUtils.isEmpty(sourceId)) {
            sendEmptyStatistics();
        } else {
            builder.withJumpPageCode(sourceId);
            builder.withPathCode(UrlToLinkType.convertUrlToType(clickType));
            builder.withIndex(position);
            builder.withClickId(emptyIfNull(clickId));
            if (params != null) {
                int length = params.length;
                for (String param : params) {
                    builder.withLinkParam(emptyIfNull(param));
                }
            }
            getAppStatisticsController().sendStatistics(builder.build());
        }
    }


    @Deprecated
    public void sendStatisticsWithContext(Context context, String clickType, int position, String sourceId) {
        // A null context sends nothing. The controller's action is set before doStatistic so that
        // the event carries it.
        if (context == null) {
            return;
        }
        getAppStatisticsController().setAction(clickType, position);
        if (!TextUtils.isEmpty(sourceId)) {
            getAppStatisticsController().doStatistic(context, sourceId);
        } else {
            getAppStatisticsController().doStatistic(context);
        }
    }

    /**
     * 发送指定标识
     */
    public void beginAndSend(String sourceId) {
        // Empty ids send nothing. Otherwise the source model is prepared and then a blank event is
        // sent.
        if (TextUtils.isEmpty(sourceId)) {
            return;
        }
        prepareModel(sourceId);
        sendEmptyStatistics();
    }

    /**
     * 发送空白数据
     */
    public void sendEmptyStatistics() {
        // The blank event uses page code "0" and index -1.
        getAppStatisticsController().sendStatistics(StatisticsParam.newBuilder()
                .withJumpPageCode("0")
                .withIndex(-1)
                .build());
    }

    /**
     * 发送指定标识页面的统计数据
     */
    public void sendPageStatistics(String sourceId, String pageCode, String clickId, int index, Map params, boolean isDisappearPage) {
        // Puts a non-empty clickId into the caller's map, which is mutated. It then overwrites the
        // top model's action and normalizes pageCode. The event is only sent when isDisappearPage
        // is set; otherwise the action is just stored on the model.
        if (TextUtils.isEmpty(sourceId)) {
            sendEmptyStatistics();
        } else {
            if (params == null) {
                params = new HashMap();
            }
            if (!TextUtils.isEmpty(clickId)) {
                params.put("click_id", clickId);
            }
            setActionModel(sourceId, index, params);
            if (!TextUtils.isEmpty(pageCode)) {
                // At five digits or fewer, Integer.valueOf stays in int range (at most 99999), so
                // the conversion cannot throw here.
                if (TextUtils.isDigitsOnly(pageCode) && pageCode.length() <= 5) {
                    pageCode = PathUtil.toPathCode(Integer.valueOf(pageCode).intValue());
                }
            } else {
                pageCode = "";
            }
            if (isDisappearPage) {
                getAppStatisticsController().doStatistic(QuavolixFramework.getContext(), pageCode);
            }
        }
    }


    public void sendPageStatisticsWithUpload(String sourceId, int index, Map params) {
        // Click id "0" is non-empty, so it is always written as click_id. The stored action is
        // then sent.
        sendPageStatistics(sourceId, "", "0", index, params, true);
    }

    public void sendPageStatisticsWithClickId(String sourceId, int index, String clickId, Map params) {
        // Stores the action without sending it.
        sendPageStatistics(sourceId, "", clickId, index, params, false);
    }

    public void sendPageStatisticsNoUpload(String sourceId, int index, Map params) {
        // Same as the upload variant, except nothing is sent.
        sendPageStatistics(sourceId, "", "0", index, params, false);
    }

    /**
     * 发送指定标识页面的统计数据
     */
    public void sendPageStatisticsWithMap(String sourceId, String pageCode, String clickId, int index, Map<String, String> params) {
        // Differs from sendPageStatistics in two ways. A digit pageCode first goes through
        // UrlToLinkType.convertUrlToType, and only a result that is still five digits or fewer
        // goes through PathUtil. doStatistic is also called every time.
        if (TextUtils.isEmpty(sourceId)) {
            sendEmptyStatistics();
        } else {
            if (params == null) {
                params = new HashMap<>();
            }
            if (!TextUtils.isEmpty(clickId)) {
                params.put("click_id", clickId);
            }
            setActionModel(sourceId, index, params);
            if (!TextUtils.isEmpty(pageCode)) {
                if (TextUtils.isDigitsOnly(pageCode)) {
                    pageCode = UrlToLinkType.convertUrlToType(pageCode);
                }
                if (TextUtils.isDigitsOnly(pageCode) && pageCode.length() <= 5) {
                    pageCode = PathUtil.toPathCode(Integer.valueOf(pageCode).intValue());
                }
            } else {
                pageCode = "";
            }
            getAppStatisticsController().doStatistic(QuavolixFramework.getContext(), pageCode);
        }
    }

    /**
     * Does nothing when there is no top model. Otherwise the action's pageCode comes from
     * createPageCode(sourceId, index, 6) and its params are cleared before the new entries are
     * copied in. A failing copy is caught and logged, leaving the params cleared or only partly
     * filled.
     */
    private void setActionModel(String sourceId, int index, Map params) {
        if (TextUtils.isEmpty(sourceId)) {
            sendEmptyStatistics();
        } else {
            StatisticsModel lastModel = getAppStatisticsController().getLastModel();
            if (null != lastModel) {
                if (null == lastModel.action) {
                    lastModel.action = new StatisticsModel.ActionModel();
                }
                lastModel.action.pageCode = getAppStatisticsController().createPageCode(sourceId, index, 6);
                lastModel.action.params.clear();
                try {
                    if (null != params && params.size() > 0) {
                        Set<Map.Entry<Object, Object>> entries = params.entrySet();
                        for (Map.Entry entry : entries) {
                            ((HashMap) lastModel.action.params).put(entry.getKey(), entry.getValue());
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    @Deprecated
    public void sendStatisticsByCode(int clickType, int index, int position, Map params) {
        // Passed to sendPageStatistics as isDisappearPage, so only clickType 5 with index 4 sends
        // the event here.
        boolean disable_size_params = false;
        String sourceId = "";
        // Maps clickType to a source id: 5 gives "005", 25 gives "057", and any other value goes
        // through padLeftWithZeros(clickType, 3).
        switch (clickType) {
            case 5:
                if (index == 4) {
                    disable_size_params = true;
                }
                sourceId = "005";
                break;
            case 25:
                sourceId = "057";
                break;
            default:
                sourceId = EcoStringUtils.padLeftWithZeros(clickType, 3);
                break;
        }
        // The padded index with "000" appended becomes the source id for the action's page code,
        // while position is shifted down by one.
        String next = EcoStringUtils.padLeftWithZeros(index, 3) + "000";

        try {
            // A null map skips both the push and the send.
            if (null != params) {
                prepareModel(sourceId);
                sendPageStatistics(next, "", "0", position - 1, params, disable_size_params);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Takes the pushed source model back off if the send throws.
            popModelForSource(sourceId);
        }
    }

    public void sendCodeStatistics(int clickType, int index, int position, Map params) {
        sendCodeStatisticsInternal(clickType, index, position, params, false);
    }

    public void sendCodeStatisticsAndUpload(int clickType, int index, int position, Map params) {
        sendCodeStatisticsInternal(clickType, index, position, params, true);
    }

    /**
     * Uses the same mapping as sendStatisticsByCode plus explicit cases for 21, 30, 31 and 32. A
     * "sourceID" entry in params supplies the page code passed to sendPageStatistics: digit values
     * are padded with "000000" appended, and other values go through UrlToLinkType.
     */
    public void sendCodeStatisticsInternal(int clickType, int index, int position, Map params, boolean disable_size_params) {
        String sourceId = "";
        switch (clickType) {
            case 5:
                if (index == 4) {
                    disable_size_params = true;
                }
                sourceId = "005";
                break;
            case 21:
                sourceId = "021";
                break;
            case 25:
                sourceId = "057";
                break;
            case 30:
                sourceId = "030";
                break;
            case 31:
                sourceId = "031";
                break;
            case 32:
                sourceId = "032";
                break;
            default:
                sourceId = EcoStringUtils.padLeftWithZeros(clickType, 3);
                break;
        }
        String next = EcoStringUtils.padLeftWithZeros(index, 3) + "000";
        String clickId = "";
        try {
            if (null != params) {
                Object keyword = params.get("sourceID");
                if (keyword != null) {
                    String value = keyword.toString();
                    if (!TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value)) {
                        // A digit string beyond int range, such as "99999999999", makes
                        // Integer.valueOf throw, and the catch below resets clickId to "".
                        value = EcoStringUtils.padLeftWithZeros(Integer.valueOf(value), 3);
                        clickId = value + "000000";
                    } else {
                        clickId = UrlToLinkType.convertUrlToType(value);
                    }
                }
            } else {
                // Unlike sendStatisticsByCode, a null map is replaced, so the send still happens.
                params = new HashMap<>();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            clickId = "";
        }
        try {
            if (null != params) {
                prepareModel(sourceId);
                sendPageStatistics(next, clickId, "0", position - 1, params, disable_size_params);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            popModelForSource(sourceId);
        }
    }

    public String emptyIfNull(String str) {
        // Returns "" for both null and empty input, and the input otherwise.
        return TextUtils.isEmpty(str) ? "" : str;
    }

    /**
     * The || short-circuits at the first successful removal, so order decides which id is dropped.
     * The empty body means the condition runs only for its removals.
     */
    public void clearFlowPages() {
        // 依次尝试移除，移除成功一个即停止
        if (randomRemove("036") || randomRemove("037") || randomRemove("038") || randomRemove("034")
                || randomRemove("035") || randomRemove("033") || randomRemove("007") || randomRemove("009")
                || !randomRemove("010")) {
        }
    }

    /**
     * Tries every id in turn. Each is removed only if it is on top at its turn, so a removal can
     * expose the next one.
     */
    public void checkFlowPages() {
        randomRemove("036");
        randomRemove("037");
        randomRemove("038");
        randomRemove("034");
        randomRemove("033");
        randomRemove("007");
        randomRemove("035");
        randomRemove("007");
        randomRemove("707");
        randomRemove("039");
    }

    public boolean randomRemove(String sourceId) {
        boolean removed = false;
        // Removes only when sourceId is on top, and reports whether it did.
        if (!TextUtils.isEmpty(sourceId) && getAppStatisticsController().isAheadBySourceId(sourceId)) {
            getAppStatisticsController().popModelBySourceId(sourceId);
            removed = true;
        }
        return removed;
    }

    public boolean isSourceAhead(String sourceId) {
        if (TextUtils.isEmpty(sourceId)) {
            return false;
        } else {
            return getAppStatisticsController().isAheadBySourceId(sourceId);
        }
    }

    /**
     * 发送默认的click_id作为sourceId的统计
     */
    public void sendDoStatisticForCode(Context context, String clickId) {
        try {
            // Empty or non-digit ids send an empty page code. Digit ids are padded with "000000"
            // appended, and a parse failure is caught.
            if (TextUtils.isEmpty(clickId) || !TextUtils.isDigitsOnly(clickId)) {
                getAppStatisticsController().doStatistic(context, "");
            } else {
                int value = Integer.valueOf(clickId);
                clickId = EcoStringUtils.padLeftWithZeros(value, 3) + "000000";
                getAppStatisticsController().doStatistic(context, clickId);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void sendDoStatisticForUrl(Context context, String url) {
        try {
            String clickId = UrlToLinkType.convertUrlToType(url);
            if (TextUtils.isEmpty(clickId) || !TextUtils.isDigitsOnly(clickId)) {
                getAppStatisticsController().doStatistic(context, "");
            } else {
                // Digit codes with exactly nine characters are used as they are; other lengths go
                // through EcoPathUtil.toPathCode.
                if (clickId.length() != 9) {
                    clickId = EcoPathUtil.toPathCode(Integer.valueOf(clickId).intValue());
                }
                getAppStatisticsController().doStatistic(context, clickId);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 开始页面的统计
     */
    public void startPageStatistics(String sourceId, String referId, String pathCode, int pageCode) {
        // "001" resets the stack to that source, popping everything above it and pushing it if
        // absent. Any other source is prepared normally. referId then becomes the action's source,
        // the converted pathCode its page code, and the int pageCode its index, and the event is
        // always sent.
        if ("001".equals(sourceId)) {
            resetModelsTo(true, "001");
        } else {
            prepareModel(sourceId);
        }

        String clickIdParam = UrlToLinkType.convertUrlToType(pathCode);
        sendPageStatisticsWithMap(referId, clickIdParam, "", pageCode, new HashMap());
    }

    public void sendSourceStatistics(String sourceId, String referId, int pathCode, Map<String, Object> params) {
        // An empty sourceId throws. An empty referId sends the blank event after the model has
        // been pushed. Otherwise the action is stored without being sent.
        if (TextUtils.isEmpty(sourceId)) {
            throw new NullPointerException("sourceId  is not null");
        }
        prepareModel(sourceId);
        if (TextUtils.isEmpty(referId)) {
            sendEmptyStatistics();
            return;
        }
        if (params == null) {
            params = new HashMap<>();
        }
        sendPageStatisticsNoUpload(referId, pathCode, params);
    }

    public void sendSourceStatisticsAndReset(String sourceId, String referId, int pathCode, Map<String, Object> params) {
        sendSourceStatistics(sourceId, referId, pathCode, params);
        // Follows up with doStatistic on the framework context and an empty page code.
        doStatisticWithDefaultContext("");
    }

    public void doStatisticWithDefaultContext(String pageCode) {
        doStatisticIfValid(QuavolixFramework.getContext(), pageCode);
    }

    public void doStatisticIfValid(Context context, String pageCode) {
        try {
            // Only a nine-digit string is passed through. For example, "12345678" has eight
            // digits, so an empty page code is sent instead.
            if (TextUtils.isEmpty(pageCode) || !TextUtils.isDigitsOnly(pageCode) || pageCode.length() != 9) {
                getAppStatisticsController().doStatistic(context, "");
            } else {
                getAppStatisticsController().doStatistic(context, pageCode);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 使用指定的clickId组成一个参数map
     */
    public Map<String, Object> getParamsWithClickId(String clickId) {
        Map<String, Object> params = createEmptyParams();
        // A null or empty clickId becomes "", so the returned map always has click_id.
        if (TextUtils.isEmpty(clickId)) {
            clickId = "";
        }
        params.put("click_id", clickId);
        return params;
    }

    public Map<String, Object> createEmptyParams() {
        return new HashMap<>();
    }

    public void addActionParams(Map params) {
        // Merges entries into the top model's action without clearing it, unlike setActionModel.
        // An action created here keeps a null pageCode, so isPendingAction stays true.
        StatisticsModel lastModel = getAppStatisticsController().getLastModel();
        if (null != lastModel) {
            if (null == lastModel.action) {
                lastModel.action = new StatisticsModel.ActionModel();
            }
            try {
                if (null != params && params.size() > 0) {
                    Set<Map.Entry<Object, Object>> entries = params.entrySet();
                    for (Map.Entry entry : entries) {
                        ((HashMap) lastModel.action.params).put(entry.getKey(), entry.getValue());
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void removeActionParams(Map params) {
        // Removes the given keys from the top model's action params; the map's values are ignored.
        StatisticsModel lastModel = getAppStatisticsController().getLastModel();
        if (null != lastModel) {
            if (null == lastModel.action) {
                lastModel.action = new StatisticsModel.ActionModel();
            }
            try {
                if (null != params && params.size() > 0) {
                    Set<Map.Entry<Object, Object>> entries = params.entrySet();
                    for (Map.Entry entry : entries) {
                        lastModel.action.params.remove(entry.getKey());
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public String invokeCreateUrlMethod(String url){
        String realUrl = "";
        Class<AppStatisticsController> cls = AppStatisticsController.class;
        if (cls == null) {
            return realUrl;
        }
        // Every declared method named createUrl is tried. The first call that returns wins, and
        // access or invocation failures are logged before moving on. Without a match the result is
        // "".
        for (Method declaredMethod : cls.getDeclaredMethods()) {
            if (createUrlMethodName.equals(declaredMethod.getName())) {
                declaredMethod.setAccessible(true);
                try {
                    return (String) declaredMethod.invoke(getAppStatisticsController(), new Object[]{url});
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }
        return realUrl;
    }

    public TreeMap<String,String> getUrlParams(String url){
        TreeMap<String,String> params =new TreeMap<>();
        // Drops a stale top model before the URL is built.
        getControllerForLastModel();
        String real_url = invokeCreateUrlMethod(url);
        // Only URLs containing "?" are parsed; otherwise an empty TreeMap is returned. The
        // "action" key is dropped from the sorted result.
        if(!TextUtils.isEmpty(real_url) && real_url.contains("?")){
            params = EcoStringUtils.parseQueryToSortedMap(real_url);
            if(params.containsKey("action")){
                params.remove("action");
            }
        }
        return params;
    }


    /**
     * The params of the page on screen, sent with its events; a copy, changed by setPageParams.
     */
    private final Map<String, Object> pageParams = new HashMap<>();

    public synchronized Map<String, Object> getPageParams() {
        return new HashMap<>(pageParams);
    }

    /**
     * Replaces the whole map, and null simply clears it.
     */
    public synchronized void setPageParams(Map<String, Object> params) {
        pageParams.clear();
        if (params != null) {
            pageParams.putAll(params);
        }
    }

    public void setCurrentPageId(String sourceId) {
        // Same as prepareModel.
        prepareModel(sourceId);
    }

    public void postEvent(String sourceId, int index, Map params) {
        // Stores the action on the top model without sending it.
        sendPageStatisticsNoUpload(sourceId, index, params);
    }
}
