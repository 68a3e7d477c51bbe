/*
 * Holds one detail item of a service as three strings (name, intro and photo), each readable and
 * replaceable through its own getter and setter.
 */
package com.cynerel.slidingmenu.gymate.adapter;

public class ClubIntroduceServerItemCell {

	private String b_sdetail_name;
	
	private String b_sdetail_intro;
	
	private String b_sdetail_photo;
	
	

	/**
	 * Stores the arguments as given in parameter order; the super() call only runs Object's
	 * constructor, and nothing is checked.
	 */
	public ClubIntroduceServerItemCell(String b_sdetail_name, String b_sdetail_intro,
			String b_sdetail_photo) {
		super();
		this.b_sdetail_name = b_sdetail_name;
		this.b_sdetail_intro = b_sdetail_intro;
		this.b_sdetail_photo = b_sdetail_photo;
	}

	public String getB_sdetail_name() {
		return b_sdetail_name;
	}

	public void setB_sdetail_name(String b_sdetail_name) {
		this.b_sdetail_name = b_sdetail_name;
	}

	public String getB_sdetail_intro() {
		return b_sdetail_intro;
	}

	public void setB_sdetail_intro(String b_sdetail_intro) {
		this.b_sdetail_intro = b_sdetail_intro;
	}

	public String getB_sdetail_photo() {
		return b_sdetail_photo;
	}

	public void setB_sdetail_photo(String b_sdetail_photo) {
		this.b_sdetail_photo = b_sdetail_photo;
	}

}
