package com.velmefen.seeyou.util_seeyou.openapi;

public class Token implements java.io.Serializable {
}
