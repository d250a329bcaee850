package com.oblatia.ecobase.data;

/**
 * The answer to a sign-in: the new sign-in state plus whether it succeeded and the server's
 * message.
 */
public class UCoinSignInModel extends CheckDataModel {

    /** The sign-in was made. */
    public boolean result;
    public String message;

    public boolean getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}
