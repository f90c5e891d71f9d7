package com.alipay.ams.adapter.element;

public final class R {}
