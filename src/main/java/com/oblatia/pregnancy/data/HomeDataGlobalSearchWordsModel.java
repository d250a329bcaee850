package com.oblatia.pregnancy.data;

import com.oblatia.pregnancy.data.HomeDataGlobalSearchWordsModel.Word;
import java.util.ArrayList;
import java.util.List;

/**
 * 全站搜索的推荐词（首页搜索入口）
 */
public class HomeDataGlobalSearchWordsModel extends HomeData {
    private String cate_name;
    private List<String> keys;
    private String stringWord;
    private ArrayList<Word> words = new ArrayList<Word>();

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public List<String> getKeys() {
        return keys;
    }

    public void setKeys(List<String> keys) {
        this.keys = keys;
    }

    public String getStringWord() {
        return stringWord;
    }

    public void setStringWord(String stringWord) {
        this.stringWord = stringWord;
    }

    public ArrayList<Word> getWords() {
        return words;
    }

    public void setWords(ArrayList<Word> words) {
        this.words = words;
    }

    public HomeDataGlobalSearchWordsModel() {
        type = 5;
    }

    /**
     * 把推荐词列表转成逗号分隔的 stringWord，用于保存
     */
    public void convertListInToStrings() {
        List<String> list = keywordsOfWords();
        if (list.isEmpty() && keys != null) {
            list = keys;
        }
        StringBuilder builder = new StringBuilder();
        for (String word : list) {
            if (word == null || word.length() == 0) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append(word);
        }
        stringWord = builder.toString();
    }

    /**
     * 把保存的 stringWord 拆成推荐词列表
     */
    public List<String> covertStringIntoList() {
        List<String> list = new ArrayList<String>();
        if (stringWord != null) {
            for (String word : stringWord.split(",")) {
                if (word.trim().length() > 0) {
                    list.add(word.trim());
                }
            }
        }
        return list;
    }

    /**
     * 轮播用的推荐词：优先 keys，其次 words 中的词，最后是保存的 stringWord
     */
    public List<String> keywords() {
        if (keys != null && !keys.isEmpty()) {
            return keys;
        }
        List<String> list = keywordsOfWords();
        return list.isEmpty() ? covertStringIntoList() : list;
    }

    private List<String> keywordsOfWords() {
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

    public static class Word {
        /**
         * 推荐词 id
         */
        public int word_id;
        /**
         * 推荐词
         */
        public String word;

        public int getWord_id() {
            return word_id;
        }

        public String getWord() {
            return word;
        }
    }
}
