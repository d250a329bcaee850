package com.velmefen.baby.data;

public class BabyInfoDO {
}
