/*
 * Combines two roles. Public name and icoId fields are set directly or through setters, while the
 * rest holds a parsed club reply: an int result code and string lists of branch and company names,
 * ids and logos. Because name and icoId are public and unannotated, a Gson parse would also fill
 * them from keys of the same names.
 */
package com.cynerel.slidingmenu.gymate.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyClubBean {

	public String name;
	public String icoId;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcoId() {
		return icoId;
	}

	public void setIcoId(String icoId) {
		this.icoId = icoId;
	}

	/**
	 * Maps the JSON key return onto flag, which stays 0 if the key is absent.
	 */
	@SerializedName("return")
	private int flag;

	private List<String> branch_name;
	private List<String> com_logo;
	private List<String> com_name;
	private List<String> branchid;
	private List<String> comid;

	public List<String> getBranch_name() {
		return branch_name;
	}

	public void setBranch_name(List<String> branch_name) {
		this.branch_name = branch_name;
	}

	public List<String> getCom_logo() {
		return com_logo;
	}

	public void setCom_logo(List<String> com_logo) {
		this.com_logo = com_logo;
	}

	public List<String> getCom_name() {
		return com_name;
	}

	public void setCom_name(List<String> com_name) {
		this.com_name = com_name;
	}

	public List<String> getBranchid() {
		return branchid;
	}

	public void setBranchid(List<String> branchid) {
		this.branchid = branchid;
	}

	public List<String> getComid() {
		return comid;
	}

	public void setComid(List<String> comid) {
		this.comid = comid;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

}
