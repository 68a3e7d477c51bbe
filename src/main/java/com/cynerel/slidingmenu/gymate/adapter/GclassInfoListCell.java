/*
 * Holds one class row as ten strings: id, name, teacher, start and end time, two state values,
 * count, total and photo. The constructor sets every field; only the photo has a setter, so the
 * other nine are fixed once built.
 */
package com.cynerel.slidingmenu.gymate.adapter;

public class GclassInfoListCell {
	private String commonclasssid;
	private String classname;
    private String classteach;
    private String classstarttiem;
    private String classendtime;
	private String classstate;
	private String classmystate;
	private String classcount;
	private String classtotal;
    private String classphoto;
    
	public String getClassphoto() {
		return classphoto;
	}

	public void setClassphoto(String classphoto) {
		this.classphoto = classphoto;
	}

	public String getClassname() {
		return classname;
	}

	public String getClassteach() {
		return classteach;
	}

	public String getClassstarttiem() {
		return classstarttiem;
	}

	public String getClassendtime() {
		return classendtime;
	}

	public String getClassstate() {
		return classstate;
	}

	public String getClassmystate() {
		return classmystate;
	}

	public String getClasscount() {
		
		return classcount;
	}

	public String getClasstotal() {
		return classtotal;
	}


	/**
	 * Takes ten strings in the same order as the fields and assigns each unchanged; since all
	 * share one type, swapping two arguments, such as count and total, still compiles and silently
	 * swaps the values.
	 */
	public GclassInfoListCell(String commonclasssid, String classname,
			String classteach, String classstarttiem, String classendtime,
			String classstate, String classmystate, String classcount,
			String classtotal, String classphoto) {
		
		this.commonclasssid = commonclasssid;
		this.classname = classname;
		this.classteach = classteach;
		this.classstarttiem = classstarttiem;
		this.classendtime = classendtime;
		this.classstate = classstate;
		this.classmystate = classmystate;
		this.classcount = classcount;
		this.classtotal = classtotal;
		this.classphoto =classphoto;
	}

	public String getCommonclasssid() {
		return commonclasssid;
	}

	
}
