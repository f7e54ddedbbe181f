/*
 * Mutable holder of one module's id, status text, time stamp and name. The string fields start as
 * empty strings, not null.
 */
package com.gallavik.beans;

public class ModuleStatus {

	private int id;
	private String moduleStatus	=	"";
	private String timeStamp	=	"";
	private String name	=	"";

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getModuleStatus() {
		return moduleStatus;
	}

	public void setModuleStatus(String moduleStatus) {
		this.moduleStatus = moduleStatus;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public void setName(String name) {
		this.name = name;
	}

}
