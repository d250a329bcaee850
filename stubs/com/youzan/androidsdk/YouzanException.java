// Stand-in for the Youzan shop SDK's YouzanException: a failed shop call.
package com.youzan.androidsdk;

public class YouzanException extends Exception {
    public YouzanException(String message) {
        super(message);
    }
}
