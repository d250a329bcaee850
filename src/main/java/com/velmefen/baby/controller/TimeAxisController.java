package com.velmefen.baby.controller;

public class TimeAxisController {
}
