/*
 * Holds one decoded native reply: a status code, a text payload and the trailing bytes.
 */
package com.alipay.alipaysecuritysdk.modules.scp;

public class EventResult {

	public int code = 0;

	public String data;

	public byte[] extra;
}
