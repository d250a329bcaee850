package com.velmefen.baby.ui.main.timeaxis.model;

public class SpecialTimeModel {
}
