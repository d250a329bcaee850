package com.velmefen.baby.event;

public class LoadTimeAxisResult {
}
