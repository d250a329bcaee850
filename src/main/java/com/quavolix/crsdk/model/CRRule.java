package com.quavolix.crsdk.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 广告校验规则：标题关键词与落地页链接的黑名单（*_ignore 命中则不展示，其余命中只上报日志），
 * 以及按广告源给出的不展示关键词
 */
public class CRRule implements Serializable {
    static final long serialVersionUID = 1L;

    public List<String> keywords;
    public List<String> keywords_ignore;
    public List<String> urls;
    public List<String> urls_ignore;
    /**
     * 广告源 -> 该源的广告命中即不展示的关键词（匹配标题或落地页）
     */
    public Map<String, List<String>> sources;

    /**
     * 在 text 中找 rules 里的词，找到则返回日志
     *
     * @param isIgnore 命中后是否不展示
     * @param isUrl    text 是否是落地页链接
     * @param url      广告的落地页
     */
    public static CRValidateLog checkValidate(CRModel model, List<String> rules, String text, boolean isIgnore, boolean isUrl, String url) {
        if (model == null || rules == null || text == null) {
            return null;
        }
        for (String rule : rules) {
            if (rule != null && rule.length() > 0 && text.contains(rule)) {
                return new CRValidateLog(rule, model.source, isUrl ? text : url, isIgnore);
            }
        }
        return null;
    }

    /**
     * 按广告源的规则检查标题和落地页
     */
    public CRValidateLog checkSourceValidate(CRModel model, String title, String url) {
        if (model == null || sources == null || model.source == null) {
            return null;
        }
        List<String> rules = sources.get(model.source);
        CRValidateLog log = checkValidate(model, rules, title, true, false, url);
        if (log == null) {
            log = checkValidate(model, rules, url, true, true, url);
        }
        return log;
    }
}
