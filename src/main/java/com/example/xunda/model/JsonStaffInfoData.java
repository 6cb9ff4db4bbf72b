/*
 * Adds one JsonStaffInfo to ResultBase as a public data field with no accessors.
 */
package com.example.xunda.model;

public class JsonStaffInfoData extends ResultBase {
	public JsonStaffInfo data;
}
