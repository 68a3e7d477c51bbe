/*
 * Holds a list of club branches received as JSON: a result code plus one string list per attribute
 * (company id, name and logo, and branch id, name, address and rank). Unlike the int result in the
 * introduce beans, the return key is kept as a String here, so checks against it must compare
 * text, and it is null when the key is absent.
 */
package com.cynerel.slidingmenu.gymate.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 俱乐部列表解析
 * 
 */
public class ClubListBean {
	/**
	 * The annotation is needed because return is a Java keyword.
	 */
	@SerializedName("return")
	private String returnCode;
	private List<String> comid;
	private List<String> branchid;
	private List<String> brank;
	private List<String> com_name;
	private List<String> branch_name;
	private List<String> com_logo;
	private List<String> branch_address;

	public List<String> getBranch_address() {
		return branch_address;
	}
	public void setBranch_address(List<String> branch_address) {
		this.branch_address = branch_address;
	}
	public String getReturnCode() {
		return returnCode;
	}
	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}
	public List<String> getComid() {
		return comid;
	}
	public void setComid(List<String> comid) {
		this.comid = comid;
	}
	public List<String> getBranchid() {
		return branchid;
	}
	public void setBranchid(List<String> branchid) {
		this.branchid = branchid;
	}
	public List<String> getBrank() {
		return brank;
	}
	public void setBrank(List<String> brank) {
		this.brank = brank;
	}
	public List<String> getCom_name() {
		return com_name;
	}
	public void setCom_name(List<String> com_name) {
		this.com_name = com_name;
	}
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
}
