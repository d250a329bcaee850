package com.oblatia.framework.encrypt;

public class EncryptManager {
}
