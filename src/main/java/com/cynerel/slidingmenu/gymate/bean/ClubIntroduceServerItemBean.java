/*
 * Holds the reply for one club service: a numeric result code, the service's single name, and
 * string lists for its detail entries (ids, names, intros, photos). The fields are declared after
 * the accessors, which does not matter because Gson maps by field name.
 */
package com.cynerel.slidingmenu.gymate.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClubIntroduceServerItemBean {

	/**
	 * Maps the JSON key return, which cannot be a Java field name, onto flag.
	 */
	@SerializedName("return")
	private int flag;
	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getB_servicename() {
		return b_servicename;
	}

	public void setB_servicename(String b_servicename) {
		this.b_servicename = b_servicename;
	}

	public List<String> getB_sd_id() {
		return b_sd_id;
	}

	public void setB_sd_id(List<String> b_sd_id) {
		this.b_sd_id = b_sd_id;
	}

	public List<String> getB_sdetail_name() {
		return b_sdetail_name;
	}

	public void setB_sdetail_name(List<String> b_sdetail_name) {
		this.b_sdetail_name = b_sdetail_name;
	}

	public List<String> getB_sdetail_intro() {
		return b_sdetail_intro;
	}

	public void setB_sdetail_intro(List<String> b_sdetail_intro) {
		this.b_sdetail_intro = b_sdetail_intro;
	}

	public List<String> getB_sdetail_photo() {
		return b_sdetail_photo;
	}

	public void setB_sdetail_photo(List<String> b_sdetail_photo) {
		this.b_sdetail_photo = b_sdetail_photo;
	}

	private String b_servicename;
	private List<String> b_sd_id;
	private List<String> b_sdetail_name;
	private List<String> b_sdetail_intro;
	private List<String> b_sdetail_photo;

}
