/*
 * Result subclass whose "data" object becomes a MerData, which leads to the paged MerPage list.
 */
package com.rennolix.HealthBox.model;

import org.codehaus.jackson.annotate.JsonProperty;

public class MerResult extends Result {

	@JsonProperty("data")
	private MerData merData;

	public MerData getMerData() {
		return merData;
	}

	public void setMerData(MerData merData) {
		this.merData = merData;
	}

}
