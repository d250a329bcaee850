package com.oblatia.framework.ui.widgets.expression.model;

import java.io.Serializable;

/**
 * One emoji: its picture (a drawable id; 0 for an empty cell), the code written in text for it
 * ("[..]") and the name of its picture.
 */
public class EmojiModel implements Serializable {
    private int id;
    private String character;
    private String emojiName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCharacter() {
        return character;
    }

    public void setCharacter(String character) {
        this.character = character;
    }

    public String getEmojiName() {
        return emojiName;
    }

    public void setEmojiName(String emojiName) {
        this.emojiName = emojiName;
    }
}
