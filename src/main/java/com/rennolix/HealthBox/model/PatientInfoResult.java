/*
 * Response wrapper whose JSON "data" object is read into a PatientInfoData; its remaining fields
 * come from Result.
 */
package com.rennolix.HealthBox.model;

import org.codehaus.jackson.annotate.JsonProperty;

public class PatientInfoResult extends Result {

	@JsonProperty("data")
	private PatientInfoData patientInfoData;

	public PatientInfoData getPatientInfoData() {
		return patientInfoData;
	}

	public void setPatientInfoData(PatientInfoData patientInfoData) {
		this.patientInfoData = patientInfoData;
	}

}
