/*
 * Response wrapper mapping the JSON "data" object onto ServiceInfoData; everything else it carries
 * is inherited from Result.
 */
package com.rennolix.HealthBox.model;

import org.codehaus.jackson.annotate.JsonProperty;

public class ServiceInfoResult extends Result {

	@JsonProperty("data")
	private ServiceInfoData serviceInfoData;

	public ServiceInfoData getServiceInfoData() {
		return serviceInfoData;
	}

	public void setServiceInfoData(ServiceInfoData serviceInfoData) {
		this.serviceInfoData = serviceInfoData;
	}

}
