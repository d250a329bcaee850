package com.oblatia.app.common.httpold.sig;

public class Hmac {
}
