/*
 * Pairs the inherited msg and result with one public, directly assigned user record.
 */
package com.example.xunda.model;

public class JsonUserInfoData extends ResultBase {

	public JsonUserInfo data;

}
