package com.oblatia.pregnancy.data;

public class HomeDataMusicDO extends HomeData {
}
