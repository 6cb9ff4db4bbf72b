/*
 * Holds a URL and a version as raw strings; nothing here parses, compares or validates them.
 */
package com.example.xunda.model;

public class JsonVersionInfo {
	private String Url;
	private String Version;

	public String getUrl() {
		return Url;
	}

	public String getVersion() {
		return Version;
	}

	public void setUrl(String url) {
		Url = url;
	}

	public void setVersion(String version) {
		Version = version;
	}

}
