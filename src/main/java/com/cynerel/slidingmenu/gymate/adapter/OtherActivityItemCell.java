/*
 * Plain mutable holder for an activity type's name, id, photo and activity photo;
 * OtherActivityItemAdapter displays only the name.
 */
package com.cynerel.slidingmenu.gymate.adapter;

public class OtherActivityItemCell {
	private String typename;
	private String typeid;
	private String photo;
	private String actphoto;
	/**
	 * The arguments are stored in the order typename, typeid, photo, actphoto. Passing them in a
	 * different order mixes up the fields, because all four are plain strings.
	 */
	public OtherActivityItemCell(String typename,String typeid,String photo,String actphoto){
		this.typename=typename;
		this.typeid=typeid;
		this.photo=photo;
		this.actphoto=actphoto;
	}
	public String getActphoto() {
		return actphoto;
	}
	public void setActphoto(String actphoto) {
		this.actphoto = actphoto;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public String getTypeid() {
		return typeid;
	}
	public  void setTypeid(String typeid) {
		this.typeid = typeid;
	}
	public String getTypename() {
		return typename;
	}
	public void setTypename(String typename) {
		this.typename = typename;
	}
}
