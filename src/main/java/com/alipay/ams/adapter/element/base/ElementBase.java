/*
 * An empty abstract class that adds no state or behavior.
 */
package com.alipay.ams.adapter.element.base;

public abstract class ElementBase {}
