package com.velmefen.baby.app;

public class BabyApplication {
}
