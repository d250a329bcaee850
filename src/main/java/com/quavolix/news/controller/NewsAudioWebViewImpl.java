/*
 * Forwards play and pause calls to the audio controller singleton; stop also just pauses, so the
 * notification stays.
 */
package com.quavolix.news.controller;

/**
 * 类描述:NewsAudioWebViewImpl
 */
public class NewsAudioWebViewImpl {
    public void play(int id, String title) {
        NewsAudioController.getInstance().play(id, title);
    }

    public void pause(int id) {
        NewsAudioController.getInstance().pause(id);
    }

    public void stop(int id) {
        NewsAudioController.getInstance().pause(id);
    }
}
