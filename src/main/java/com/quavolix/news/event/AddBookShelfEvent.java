package com.quavolix.news.event;

/**
 * 小说加入书架的结果
 */
public class AddBookShelfEvent {
    public int bookId;
    public int status;

    public AddBookShelfEvent(int bookId, int status) {
        this.bookId = bookId;
        this.status = status;
    }
}
