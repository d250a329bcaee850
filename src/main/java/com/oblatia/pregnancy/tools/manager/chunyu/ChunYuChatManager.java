/*
 * Sends question requests for the ChunYu consultation chat and keeps local chat state in the
 * database through the inherited baseDAO. Each remote call has the same shape: an env header, a
 * url header naming the remote path, form fields encoded by HttpProtocolHelperForFormData, and a
 * post to the single CHUNYU_POST endpoint whose reply is returned unparsed. The local methods
 * store voice-message read flags and lengths, one cached chat per user and question, and the
 * messages that failed to send, all keyed by userId.
 */
package com.oblatia.pregnancy.tools.manager.chunyu;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.oblatia.pregnancy.data.chunyu.ChunYuChatCacheDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuChatErrDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuChatReplyDetailDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuChatVoiceReadedDO;
import com.oblatia.pregnancy.tools.base.HttpProtocolHelperForFormData;
import com.oblatia.pregnancy.tools.base.PregnancyToolAPI;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager;
import com.oblatia.pregnancy.tools.ui.tools.chunyu.ChunYuConstants;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * 春雨问诊，IM聊天相关的接口请求
 */
public class ChunYuChatManager extends PregnancyToolBaseManager {
    @Inject
    public ChunYuChatManager() {
    }

    /**
     * 关闭问题
     */
    public HttpResult closeProblem(HttpHelper httpHelper, String problemId) {
        // Stays null when the request throws, so callers must check for null before using the
        // reply.
        HttpResult result = null;
        Map<String, String> headers = new HashMap<>();
        // Every request goes to the same CHUNYU_POST address; the url header selects the remote
        // path and env selects the environment reported by ChunYuConstants.
        headers.put("env", ChunYuConstants.getEnv());
        headers.put("url", "/cooperation/server/problem/close");
        //参数
        Map<String, String> data = new HashMap<>();
        data.put("problem_id", problemId);

        // The map is turned into a form-encoded string, which is then sent as the body together
        // with the headers.
        String strContentParam = HttpProtocolHelperForFormData.buildFormBody(data);
        JsonRequestParams params = new JsonRequestParams(strContentParam, headers);
        try {
            // requestWithoutParse hands back the raw HttpResult, so reading the reply body is left
            // to the caller.
            result = this.requestWithoutParse(httpHelper, PregnancyToolAPI.CHUNYU_POST.getUrl(), PregnancyToolAPI.CHUNYU_POST.getMethod(), getFormHttpProtocol(), params);
        } catch (HttpException e) {
            // Each of the three exception types is only logged, and the method still returns,
            // giving null.
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 获取问题的详情
     */
    public HttpResult getProblemDetail(HttpHelper httpHelper, String problemId) {
        HttpResult result = null;
        Map<String, String> headers = new HashMap<>();
        headers.put("env", ChunYuConstants.getEnv());
        // Built the same way as closeProblem; only the remote path differs.
        headers.put("url", "/cooperation/server/problem/detail");
        //参数
        Map<String, String> data = new HashMap<>();
        data.put("problem_id", problemId);

        String strContentParam = HttpProtocolHelperForFormData.buildFormBody(data);
        JsonRequestParams params = new JsonRequestParams(strContentParam, headers);
        try {
            result = this.requestWithoutParse(httpHelper, PregnancyToolAPI.CHUNYU_POST.getUrl(), PregnancyToolAPI.CHUNYU_POST.getMethod(), getFormHttpProtocol(), params);
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 创建一个问题内容
     */
    public HttpResult createProblemContent(HttpHelper httpHelper, String problemId, List<ChunYuChatReplyDetailDO> contents) {
        HttpResult result = null;
        Map<String, String> headers = new HashMap<>();
        headers.put("env", ChunYuConstants.getEnv());
        headers.put("url", "/cooperation/server/problem_content/create");
        Map<String, String> data = new HashMap<>();
        data.put("problem_id", problemId);

        // The whole reply list is serialised by fastjson into one JSON array string and sent as
        // the single content form field next to problem_id.
        String content = JSON.toJSONString(contents);
        data.put("content", content);

        String strContentParam = HttpProtocolHelperForFormData.buildFormBody(data);
        JsonRequestParams params = new JsonRequestParams(strContentParam, headers);
        try {
            result = this.requestWithoutParse(httpHelper, PregnancyToolAPI.CHUNYU_POST.getUrl(), PregnancyToolAPI.CHUNYU_POST.getMethod(), getFormHttpProtocol(), params);
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 保存语音信息，是否已经读取
     */
    public void saveVoiceReaded(ChunYuChatVoiceReadedDO voiceReaded) {
        // A record is identified by userId and id together, so the same message id can exist for
        // different users.
        ChunYuChatVoiceReadedDO oldVoice = baseDAO.get().queryEntity(ChunYuChatVoiceReadedDO.class, Selector.from(ChunYuChatVoiceReadedDO.class).where("userId", "=", voiceReaded.getUserId()).and("id", "=", voiceReaded.getId()));
        if (oldVoice == null) {//没有读取过
            baseDAO.get().insert(voiceReaded);
        } else {//已读过,更新isReaded字段
            // Only the isReaded column is written, so a voice length already stored by
            // saveVoiceLength is kept.
            baseDAO.get().update(voiceReaded, WhereBuilder.create("userId", "=", voiceReaded.getUserId()).and("id", "=", voiceReaded.getId()), "isReaded");
        }
    }


    /**
     * 保存语音信息的时长
     */
    public void saveVoiceLength(ChunYuChatVoiceReadedDO voiceReaded) {
        ChunYuChatVoiceReadedDO oldVoice = baseDAO.get().queryEntity(ChunYuChatVoiceReadedDO.class, Selector.from(ChunYuChatVoiceReadedDO.class).where("userId", "=", voiceReaded.getUserId()).and("id", "=", voiceReaded.getId()));
        if (oldVoice == null) {//没有记录
            baseDAO.get().insert(voiceReaded);
        } else {//已有记录,更新voiceLeght字段
            // Only voiceLeght is written, so the read flag set by saveVoiceReaded is not
            // overwritten.
            baseDAO.get().update(voiceReaded, WhereBuilder.create("userId", "=", voiceReaded.getUserId()).and("id", "=", voiceReaded.getId()), "voiceLeght");
        }
    }

    /**
     * 获取语音已读取的记录
     */
    public List<ChunYuChatVoiceReadedDO> getVoiceReaded(long userId) {
        return baseDAO.get().query(ChunYuChatVoiceReadedDO.class, Selector.from(ChunYuChatVoiceReadedDO.class).where("userId", "=", userId));
    }

    /**
     * 保存问诊聊天消息缓存，先删除之前保存的再插入
     */
    public void saveChatCache(ChunYuChatCacheDO cycvrdo) {
        // Deleting by userId and problemId before inserting keeps at most one cache row per user
        // and question.
        baseDAO.get().delete(ChunYuChatCacheDO.class, WhereBuilder.create("userId", "=", cycvrdo.getUserId()).and("problemId", "=", cycvrdo.getProblemId()));
        baseDAO.get().insert(cycvrdo);
    }

    /**
     * 获取问诊聊天消息的缓存，只存在一条
     */
    public ChunYuChatCacheDO getChatCache(String problemId, long userId) {
        // A null or empty problemId returns null without a database query.
        if (TextUtils.isEmpty(problemId))
            return null;
        return baseDAO.get().queryEntity(ChunYuChatCacheDO.class, Selector.from(ChunYuChatCacheDO.class).where("userId", "=", userId).and("problemId", "=", problemId));
    }


    /**
     * 删除某些错误的问诊记录
     */
    public void deleteChatErrors(List<ChunYuChatErrDO> list) {
        // A null or empty list does nothing; otherwise each item is deleted by its own query.
        if (list == null || list.isEmpty())
            return;
        for (ChunYuChatErrDO cycedo : list) {
            deleteChatError(cycedo);
        }
    }

    /**
     * 删除某些错误的问诊记录
     */
    public void deleteChatError(ChunYuChatErrDO cycedo) {
        // A row is removed only when userId, problemId and id all match; a null item is skipped.
        if (cycedo != null)
            baseDAO.get().delete(ChunYuChatErrDO.class, WhereBuilder.create("userId", "=", cycedo.getUserId()).and("problemId", "=", cycedo.getProblemId()).and("id", "=", cycedo.getId()));
    }

    /**
     * 插入每次发送失败的错误问诊记录
     */
    public void insertChatErrors(List<ChunYuChatErrDO> list) {
        // The batch insert is skipped for a null or empty list.
        if (list != null && list.size() > 0)
            baseDAO.get().insertAll(list);
    }

    /**
     * 插入每次发送失败的错误问诊记录
     */
    public void insertChatError(ChunYuChatErrDO cycedo) {
        if (cycedo != null)
            baseDAO.get().insert(cycedo);
    }


    /**
     * 获取发送失败的消息
     */
    public List<ChunYuChatErrDO> getChatErrors(long userId, String problemId) {
        // Returns the failed messages of one question for this user, as stored by insertChatError
        // or insertChatErrors.
        return baseDAO.get().query(ChunYuChatErrDO.class, Selector.from(ChunYuChatErrDO.class).where("userId", "=", userId).and("problemId", "=", problemId));
    }

}
