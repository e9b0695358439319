package com.rennolix.HealthBox.model;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * The user's profile, kept locally by DbUtils under its id.
 */
public class Profile {

	@JsonProperty
	private long id;
	@JsonProperty
	private String name;
	@JsonProperty
	private String nickname;

}
