package com.oblatia.app.common.model;

public interface LoginListener {
}
