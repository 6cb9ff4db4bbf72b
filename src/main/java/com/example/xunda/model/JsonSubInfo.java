/*
 * Declares a subtitle, its explanation and a list of JsonItemInfo items as private fields.
 */
package com.example.xunda.model;

import java.util.List;

public class JsonSubInfo {
	private String Sub_title;
	private String Sub_title_explain;
	private List<JsonItemInfo> Item;
}
