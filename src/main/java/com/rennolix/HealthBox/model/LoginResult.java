/*
 * Sign-in reply: Result's code and msg plus the JSON "data" object.
 */
package com.rennolix.HealthBox.model;

import org.codehaus.jackson.annotate.JsonProperty;

public class LoginResult extends Result {

	@JsonProperty("data")
	private Data data;

	public Data getData() {
		return data;
	}

}
