/*
 * Declares an empty abstract type with no fields or methods.
 */
package com.alipay.ams.adapter.element.base;

public abstract class BaseElement {}
