/*
 * Same shape as the other Result subclasses: the JSON "data" object is read into an
 * ActionLocationData through the actionData property.
 */
package com.rennolix.HealthBox.model;

import org.codehaus.jackson.annotate.JsonProperty;

public class ActionLocationResult extends Result {

	@JsonProperty("data")
	private ActionLocationData actionData;

	public ActionLocationData getActionData() {
		return actionData;
	}

	public void setActionData(ActionLocationData actionData) {
		this.actionData = actionData;
	}

}
