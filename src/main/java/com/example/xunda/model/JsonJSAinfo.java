/*
 * Mutable record of one report tied to a device ID. It holds a status, floor, stop, text content,
 * an mp3 reference, a time and a list of image paths, all as strings. The imgPath list is public
 * and has no accessor, so callers add to it directly.
 */
package com.example.xunda.model;

import java.util.ArrayList;

public class JsonJSAinfo {
	private String deviceId;
	private String status;
	private String floor;
	private String stop;
	private String content;
	private String mp3;
	private String time;
	/**
	 * Starts as an empty list, so callers can append to it without a null check.
	 */
	public ArrayList<String> imgPath = new ArrayList<String>();

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public String getStop() {
		return stop;
	}

	public void setStop(String stop) {
		this.stop = stop;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMp3() {
		return mp3;
	}

	public void setMp3(String mp3) {
		this.mp3 = mp3;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
