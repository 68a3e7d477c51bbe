/*
 * Holds the classes a user has signed up for, together with a text result code. Register ids,
 * class ids, coach names, a config value and begin and end times are each kept as a separate
 * string list. The times stay raw strings, so any parsing or formatting happens in the caller.
 */
package com.cynerel.slidingmenu.gymate.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyAttendClass {

	/**
	 * Because return is a Java keyword, the annotation binds that key to returnCode; as a String
	 * it is null if the reply omits it.
	 */
	@SerializedName("return")
	private String returnCode;
	private List<String> registerid;
	private List<String> commonclasssid;
	private List<String> coachname;
	private List<String> config_value;
	private List<String> classbegin_at;
	private List<String> classend_at;

	public String getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}

	public List<String> getRegisterid() {
		return registerid;
	}

	public void setRegisterid(List<String> registerid) {
		this.registerid = registerid;
	}

	public List<String> getCommonclasssid() {
		return commonclasssid;
	}

	public void setCommonclasssid(List<String> commonclasssid) {
		this.commonclasssid = commonclasssid;
	}

	public List<String> getCoachname() {
		return coachname;
	}

	public void setCoachname(List<String> coachname) {
		this.coachname = coachname;
	}

	public List<String> getConfig_value() {
		return config_value;
	}

	public void setConfig_value(List<String> config_value) {
		this.config_value = config_value;
	}

	public List<String> getClassbegin_at() {
		return classbegin_at;
	}

	public void setClassbegin_at(List<String> classbegin_at) {
		this.classbegin_at = classbegin_at;
	}

	public List<String> getClassend_at() {
		return classend_at;
	}

	public void setClassend_at(List<String> classend_at) {
		this.classend_at = classend_at;
	}

}
