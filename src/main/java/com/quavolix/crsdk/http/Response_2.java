package com.quavolix.crsdk.http;

public class Response_2 {
}
