/*
 * Holds one club row's image URL, two club name strings, and company and branch ids; all five
 * values are set in the constructor.
 */
package com.cynerel.slidingmenu.gymate.adapter;

public class MyClubInfoListCell {
	// 场馆URL
	private String imgUrl;
	private String clubname1;
	private String clubname;
	private String comid;
	private String branchid;

	/**
	 * Arguments are stored as given, with no null or empty checks.
	 */
	public MyClubInfoListCell(String imgUrl, String clubname1, String clubname, String comid, String branchid) {
		this.imgUrl = imgUrl;
		this.clubname1 = clubname1;
		this.clubname = clubname;
		this.comid = comid;
		this.branchid = branchid;
	}

	public String getClubname() {
		return this.clubname;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getClubname1() {
		return this.clubname1;
	}
	
	public String getBranchid() {
		return branchid;
	}

	/**
	 * Branch id is the only field with a setter, so it alone can change after construction.
	 */
	public void setBranchid(String branchid) {
		this.branchid = branchid;
	}

	public String getComid() {
		return comid;
	}

}
