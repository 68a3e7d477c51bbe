/*
 * Plain holder for one coach entry, all strings and no logic; its two constructors fill different
 * fields, and any field a constructor skips stays null, so its getter returns null.
 */
package com.cynerel.slidingmenu.gymate.adapter;

public class ClubIntroduceCoachCell {
	
	
	private  String bfirstname;
	private  String bsurname;
	private  String buser_photo;
	private  String b_coach_level;
	private  String busertype;
	private  String buid;
	
	
	/**
	 * Stores the first argument as the user type, the second as the uid and the third as the
	 * photo; first name, surname and coach level stay null.
	 */
	public ClubIntroduceCoachCell(String btinfoType, String btinfoContent,
			String id) {
		
		this.busertype = btinfoType;
		this.buid = btinfoContent;
		this.buser_photo = id;
	}


	public String getBuid() {
		return buid;
	}
	
	
	public ClubIntroduceCoachCell(String bfirstname, String bsurname,
			String buser_photo, String b_coach_level) {
		this.bfirstname = bfirstname;
		this.bsurname = bsurname;
		this.buser_photo = buser_photo;
		this.b_coach_level = b_coach_level;
	}


	public String getB_coach_level() {
		return b_coach_level;
	}
	


	public void setB_coach_level(String b_coach_level) {
		this.b_coach_level = b_coach_level;
	}


	public String getBsurname() {
		return bsurname;
	}

	public String getBusertype() {
		return busertype;
	}

	public String getBfirstname() {
		return bfirstname;
	}

	
	public String getBuser_photo() {
		return buser_photo;
	}

	
	
}
