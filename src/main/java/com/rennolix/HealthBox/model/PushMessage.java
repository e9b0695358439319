package com.rennolix.HealthBox.model;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * A push payload: action such as "article://42", with the notification's title and body.
 */
public class PushMessage {

	@JsonProperty
	private String action;
	@JsonProperty
	private String title;
	@JsonProperty
	private String body;

	public String getAction() {
		return action;
	}

	public String getTitle() {
		return title;
	}

	public String getBody() {
		return body;
	}

}
