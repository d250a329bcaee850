package com.velmefen.baby.event;

public class ModifyBabyInfoEvent {
}
