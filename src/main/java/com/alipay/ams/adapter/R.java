package com.alipay.ams.adapter;

public final class R {

  public static final class style {

    public static int Transparent = 2131820843;

  }

}
