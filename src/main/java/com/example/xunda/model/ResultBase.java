/*
 * Status fields inherited by the Data wrappers: a message and an integer result.
 */
package com.example.xunda.model;

public class ResultBase {

	public String msg;
	public int result; //服务端接口返回的结果

}
