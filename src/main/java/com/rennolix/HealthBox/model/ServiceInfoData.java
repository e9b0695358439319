/*
 * Wraps the serviceInfo object of a JSON reply, which Jackson reads into it.
 */
package com.rennolix.HealthBox.model;

import org.codehaus.jackson.annotate.JsonProperty;

public class ServiceInfoData {

	@JsonProperty
	private ServiceInfo serviceInfo;

	public ServiceInfo getServiceInfo() {
		return serviceInfo;
	}

}
