/*
 * Holds one page of a paged reply as Jackson reads it. The five long counters and time values bind
 * by their bean property names, and the JSON "list" array fills merEntities.
 */
package com.rennolix.HealthBox.model;

import org.codehaus.jackson.annotate.JsonProperty;

public class MerPage {

	private long direction;
	private long count;
	private long prevTime;
	private long nextTime;
	private long rows;

	/**
	 * Mapped from "list" rather than from its own name. If the reply has no such key, the array
	 * stays null, so callers must check before iterating.
	 */
	@JsonProperty("list")
	public MerEntity[] merEntities;

	public long getDirection() {
		return direction;
	}

	public void setDirection(long direction) {
		this.direction = direction;
	}

	public long getCount() {
		return count;
	}

	public void setCount(long count) {
		this.count = count;
	}

	public long getPrevTime() {
		return prevTime;
	}

	public void setPrevTime(long prevTime) {
		this.prevTime = prevTime;
	}

	public long getNextTime() {
		return nextTime;
	}

	public void setNextTime(long nextTime) {
		this.nextTime = nextTime;
	}

	public long getRows() {
		return rows;
	}

	public void setRows(long rows) {
		this.rows = rows;
	}

	public MerEntity[] getMerEntities() {
		return merEntities;
	}

	public void setMerEntities(MerEntity[] merEntities) {
		this.merEntities = merEntities;
	}

}
