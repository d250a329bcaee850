package com.oblatia.framework.share.controller;

/**
 * How a share ended.
 */
public enum ShareResult {
    SUCCESS, FAILED, CANCEL
}
