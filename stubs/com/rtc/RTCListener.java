// Stand-in for the RTC socket client's listener: messages and key-value sync events from the server.
package com.rtc;

public interface RTCListener {
    void handleMessage(String message);

    void onKvsEvent(int state, String token, byte[] encryptValue);
}
