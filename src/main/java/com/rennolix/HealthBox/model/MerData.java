/*
 * Wraps the JSON "data" object of a MerResult; Jackson reads its "paging" member into a MerPage.
 */
package com.rennolix.HealthBox.model;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonTypeName;

@JsonTypeName("data")
public class MerData {

	@JsonProperty("paging")
	private MerPage merPage;

	public MerPage getMerPage() {
		return merPage;
	}

	public void setMerPage(MerPage merPage) {
		this.merPage = merPage;
	}

}
