package com.baidu.califelink.sdk;

public final class R {
    private R() { }
}
