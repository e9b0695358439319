package com.rennolix.HealthBox.model;

/**
 * The common reply of the server: code 0 means success, any other code comes with msg.
 */
public class Result {

	private int code;
	private String msg;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}
