/*
 * Holds one service entry as four strings: id, name, photo value and intro. The constructor sets
 * all four at once, and each has its own getter and setter, with no checks or derived values.
 */
package com.cynerel.slidingmenu.gymate.adapter;

public class ClubIntroduceServerCell {
	 private String b_serviceid ;
	 private String b_servicename;
     private String b_servicephoto;
	 private String b_serviceintro;
     
    public String getB_serviceintro() {
		return b_serviceintro;
	}
	public void setB_serviceintro(String b_serviceintro) {
		this.b_serviceintro = b_serviceintro;
	}
	/**
	 * Arguments are assigned in parameter order as given, so a null argument stays null until its
	 * setter replaces it.
	 */
	public ClubIntroduceServerCell(String b_serviceid, String b_servicename,
			String b_servicephoto,String b_serviceintro) {
		
		this.b_serviceid = b_serviceid;
		this.b_servicename = b_servicename;
		this.b_servicephoto = b_servicephoto;
		this.b_serviceintro=b_serviceintro;
	}
	public String getB_serviceid() {
		return b_serviceid;
	}
	public void setB_serviceid(String b_serviceid) {
		this.b_serviceid = b_serviceid;
	}
	public String getB_servicename() {
		return b_servicename;
	}
	public void setB_servicename(String b_servicename) {
		this.b_servicename = b_servicename;
	}
	public String getB_servicephoto() {
		return b_servicephoto;
	}
	public void setB_servicephoto(String b_servicephoto) {
		this.b_servicephoto = b_servicephoto;
	}
    
    
}
