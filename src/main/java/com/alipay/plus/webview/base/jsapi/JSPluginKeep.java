package com.alipay.plus.webview.base.jsapi;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/// Marks a JSPlugin class whose names must be kept, since actions and params are found by name.
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface JSPluginKeep {
}
