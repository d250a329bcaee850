/*
 * Declares an empty public class with no fields or methods.
 */
package com.quavolix.news.ui.news_home.adapter.helper;

public class HomeYearsCradHelper {
}
