package com.rennolix.HealthBox.model;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * One health report of the list: its PDF path, summary and date.
 */
public class MerEntity {

	@JsonProperty
	private String merDisplayPdfFile;
	@JsonProperty
	private String summary;
	@JsonProperty
	private long merDate;

	public String getMerDisplayPdfFile() {
		return merDisplayPdfFile;
	}

	public String getSummary() {
		return summary;
	}

	public long getMerDate() {
		return merDate;
	}

}
