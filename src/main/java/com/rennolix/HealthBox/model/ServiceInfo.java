/*
 * Plain bean carrying one service phone number as a string.
 */
package com.rennolix.HealthBox.model;

public class ServiceInfo {

	private String servicePhone;

	public String getServicePhone() {
		return servicePhone;
	}

	public void setServicePhone(String servicePhone) {
		this.servicePhone = servicePhone;
	}

}
