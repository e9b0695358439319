/*
 * Response wrapper that adds the JSON "data" object, read as ActionAppData, to the fields
 * inherited from Result.
 */
package com.rennolix.HealthBox.model;

import org.codehaus.jackson.annotate.JsonProperty;

public class ActionAppResult extends Result {

	@JsonProperty("data")
	private ActionAppData actionData;

	public ActionAppData getActionData() {
		return actionData;
	}

	public void setActionData(ActionAppData actionData) {
		this.actionData = actionData;
	}

}
