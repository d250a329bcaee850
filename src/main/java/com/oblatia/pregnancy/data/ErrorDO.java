package com.oblatia.pregnancy.data;

public class ErrorDO {
}
