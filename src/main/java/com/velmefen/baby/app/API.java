package com.velmefen.baby.app;

public enum API {
}
