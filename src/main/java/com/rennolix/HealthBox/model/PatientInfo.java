/*
 * ORMLite table row for a patient's hospital number and two long-valued date fields, linked to a
 * Profile row and also Serializable.
 */
package com.rennolix.HealthBox.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class PatientInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * ORMLite creates objects for rows read from the database through this no-argument
	 * constructor, so it must stay.
	 */
	public PatientInfo() {

	}

	/**
	 * Marked id rather than generatedId, so the caller sets the key before saving; two records
	 * with the same id map to the same row.
	 */
	@DatabaseField(id = true)
	private long id;
	/**
	 * Only the Profile's id is stored in this column. A loaded PatientInfo gets a Profile holding
	 * just that id unless it is refreshed.
	 */
	@DatabaseField(canBeNull = true, foreign = true)
	private Profile profile;
	@DatabaseField
	private String hospitalNumber;
	@DatabaseField
	private long hospitalizedDate;
	@DatabaseField
	private long operationDate;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public Profile getProfile() {
		return profile;
	}

	public void setProfile(Profile profile) {
		this.profile = profile;
	}

	public String getHospitalNumber() {
		return hospitalNumber;
	}

	public void setHospitalNumber(String hospitalNumber) {
		this.hospitalNumber = hospitalNumber;
	}

	public long getHospitalizedDate() {
		return hospitalizedDate;
	}

	public void setHospitalizedDate(long hospitalizedDate) {
		this.hospitalizedDate = hospitalizedDate;
	}

	public long getOperationDate() {
		return operationDate;
	}

	public void setOperationDate(long operationDate) {
		this.operationDate = operationDate;
	}

}
