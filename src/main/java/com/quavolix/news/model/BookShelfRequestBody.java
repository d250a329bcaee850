package com.quavolix.news.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 加入书架的请求体：{"books":[{"book_id","news_id"}]}
 */
public class BookShelfRequestBody {
    public List<Book> books = new ArrayList<Book>();

    public void addBook(int bookId, int newsId) {
        Book book = new Book();
        book.book_id = bookId;
        book.news_id = newsId;
        books.add(book);
    }

    public static class Book {
        public int book_id;
        public int news_id;
    }
}
