/*
 * Gives Gson a target for a class list response, as the SerializedName import shows. Data arrives
 * column by column: each list field takes one JSON array of strings, such as coach names, status
 * values, counts and begin and end times, and flag takes the integer under the key return.
 */
package com.cynerel.slidingmenu.gymate.adapter;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GclassInfoListBean {
	
	
	private List<String> commonclasssid;
	
	
	private List<String> coachname;
	
	private List<String> statue;
	
	private List<String> register_count;
	
	private List<String> class_count;
	
	private List<String> classend_at;
	
	private List<String> classbegin_at;
	
    private List<String> config_value;
    
    private List<String> brank;
    
    /**
     * return is a reserved word in Java and cannot name a field, so this annotation maps that JSON
     * key onto flag; as a primitive int, flag stays 0 when the key is absent.
     */
    @SerializedName("return")
    private int flag;
    
    private List<String> classphoto;

    
	/**
	 * Returns the stored list itself, so a caller's edits change this bean; it is null unless Gson
	 * found the array or the setter was called.
	 */
	public List<String> getClassphoto() {
		return classphoto;
	}

	public void setClassphoto(List<String> classphoto) {
		this.classphoto = classphoto;
	}

	public int getFlag() {
		return flag;
	}


	public void setFlag(int flag) {
		this.flag = flag;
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


	public List<String> getBrank() {
		return brank;
	}


	public void setBrank(List<String> brank) {
		this.brank = brank;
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


	public List<String> getClass_count() {
		return class_count;
	}


	public void setClass_count(List<String> class_count) {
		this.class_count = class_count;
	}


	public List<String> getRegister_count() {
		return register_count;
	}


	public void setRegister_count(List<String> register_count) {
		this.register_count = register_count;
	}


	public List<String> getStatue() {
		return statue;
	}


	public void setStatue(List<String> statue) {
		this.statue = statue;
	}


	
	
	
	
}
