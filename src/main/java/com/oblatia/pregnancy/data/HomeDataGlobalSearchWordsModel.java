package com.oblatia.pregnancy.data;

import com.oblatia.pregnancy.data.HomeDataGlobalSearchWordsModel.Word;
import java.util.ArrayList;
import java.util.List;

public class HomeDataGlobalSearchWordsModel extends HomeData {
    private String cate_name;
    private List<String> keys;
    private String stringWord;
    private ArrayList<Word> words;

    public String convertListInToStrings() {
        // MANUAL
        return null;
    }

    public List<String> covertStringIntoList() {
        // MANUAL
        return null;
    }

    public String getCate_name() {
        return cate_name;
    }

    public List<String> getKeys() {
        return keys;
    }

    public String getStringWord() {
        return stringWord;
    }

    public ArrayList<Word> getWords() {
        return words;
    }

    public String keywords() {
        // MANUAL
        return null;
    }

    public void setStringWord(String stringWord) {
        this.stringWord = stringWord;
    }

    public static class Word {
    }
}
