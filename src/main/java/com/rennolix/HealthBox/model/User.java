/*
 * A user from the sign-in data, holding a numeric id and a nested profile.
 */
package com.rennolix.HealthBox.model;

import org.codehaus.jackson.annotate.JsonProperty;

public class User {

	@JsonProperty
	private long id;
	@JsonProperty
	private Profile profile;

	public long getId() {
		return id;
	}

	public Profile getProfile() {
		return profile;
	}

}
