package com.rennolix.HealthBox.model;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * The "data" object of the sign-in reply.
 */
public class Data {

	@JsonProperty
	private String token;
	@JsonProperty
	private User user;

	public String getToken() {
		return token;
	}

	public User getUser() {
		return user;
	}

}
