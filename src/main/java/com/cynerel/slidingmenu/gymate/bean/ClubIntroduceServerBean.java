/*
 * Holds a club branch's introduction reply: a numeric result code, the branch id, and string lists
 * for its services and its staff (names, ids, user type, photo, coach level). Each list is its own
 * column, and nothing here compares their lengths, so code that reads one list by another's index
 * must check sizes itself.
 */
package com.cynerel.slidingmenu.gymate.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClubIntroduceServerBean {

	/**
	 * The JSON key is return, a Java keyword, so the annotation binds it to flag; Gson leaves flag
	 * at 0 when the key is absent.
	 */
	@SerializedName("return")
	private int flag;

	private int branchid;
	private List<String> b_serviceid;
	private List<String> b_servicename;
	private List<String> b_servicephoto;
	private List<String> b_serviceintro;
	private List<String> bsurname;
	private List<String> buid;
	private List<String> bfirstname;
	private List<String> busertype;
	private List<String> buser_photo;
	private List<String> b_coach_level;

	public List<String> getB_coach_level() {
		return b_coach_level;
	}

	public void setB_coach_level(List<String> b_coach_level) {
		this.b_coach_level = b_coach_level;
	}

	public List<String> getB_serviceintro() {
		return b_serviceintro;
	}

	public void setB_serviceintro(List<String> b_serviceintro) {
		this.b_serviceintro = b_serviceintro;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getBranchid() {
		return branchid;
	}

	public void setBranchid(int branchid) {
		this.branchid = branchid;
	}

	/**
	 * Only getters exist from here on; Gson fills fields by reflection, so parsing does not need
	 * setters.
	 */
	public List<String> getB_serviceid() {
		return b_serviceid;
	}

	public List<String> getB_servicename() {
		return b_servicename;
	}

	public List<String> getB_servicephoto() {
		return b_servicephoto;
	}

	public List<String> getBsurname() {
		return bsurname;
	}

	public List<String> getBuid() {
		return buid;
	}

	public List<String> getBfirstname() {
		return bfirstname;
	}

	public List<String> getBusertype() {
		return busertype;
	}

	public List<String> getBuser_photo() {
		return buser_photo;
	}

}
