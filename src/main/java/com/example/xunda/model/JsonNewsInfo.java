/*
 * Holds one news entry as four strings, including the read flag, which is kept as text rather than
 * a boolean.
 */
package com.example.xunda.model;

public class JsonNewsInfo {
	private String Addtime;
	private String Id;
	private String Is_read;
	private String Content;
	public String getAddtime() {
		return Addtime;
	}
	public String getId() {
		return Id;
	}
	public String getIs_read() {
		return Is_read;
	}
	public String getContent() {
		return Content;
	}
	/**
	 * Fields are capitalised and parameters are lower-case, so a plain assignment reaches the
	 * field without this.
	 */
	public void setAddtime(String addtime) {
		Addtime = addtime;
	}
	public void setId(String id) {
		Id = id;
	}
	public void setIs_read(String is_read) {
		Is_read = is_read;
	}
	public void setContent(String content) {
		Content = content;
	}
}
