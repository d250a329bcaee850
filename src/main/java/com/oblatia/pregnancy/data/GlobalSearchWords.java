package com.oblatia.pregnancy.data;

import com.oblatia.pregnancy.data.HomeDataGlobalSearchWordsModel.Word;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索框轮播的推荐词
 */
public class GlobalSearchWords {
    public List<String> keys;
    public List<Word> words;

    /**
     * 轮播用的推荐词：优先 keys，否则取 words 中的词
     */
    public List<String> keywords() {
        if (keys != null && !keys.isEmpty()) {
            return keys;
        }
        List<String> list = new ArrayList<String>();
        if (words != null) {
            for (Word word : words) {
                if (word != null && word.word != null) {
                    list.add(word.word);
                }
            }
        }
        return list;
    }
}
