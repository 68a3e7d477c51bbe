/*
 * Holds one article entry as five strings: id, title, photo path, creation time and content. The
 * three constructors set fewer and fewer fields and leave the rest null until a setter fills them.
 * ArticleListAdapter reads the title, photo, time and content when it draws a row.
 */
package com.cynerel.slidingmenu.gymate.adapter;

/**
 * 动态Cell
 */
public class ArticleListCell {
	private String adviceid;
	private String healthname;
	private String photo;
	private String created_at;
	private String healthcontent;
	public ArticleListCell(String id,String name,String photo,String create,String content){
		this.adviceid=id;
		this.healthname=name;
		this.photo=photo;
		this.created_at=create;
		this.healthcontent=content;
	}
	/**
	 * Leaves healthcontent null.
	 */
	public ArticleListCell(String id,String name,String photo,String create){
		this.adviceid=id;
		this.healthname=name;
		this.photo=photo;
		this.created_at=create;
	}
	
	/**
	 * Leaves created_at and healthcontent null, so friendly_time receives null for such a cell.
	 */
	public ArticleListCell(String id,String name,String photo){
		this.adviceid=id;
		this.healthname=name;
		this.photo=photo;
	}
	public String getHealthcontent() {
		return healthcontent;
	}
	public void setHealthcontent(String healthcontent) {
		this.healthcontent = healthcontent;
	}
	public String getCreated_at() {
		return created_at;
	}
	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}
	public String getAdviceid() {
		return adviceid;
	}
	public void setAdviceid(String adviceid) {
		this.adviceid = adviceid;
	}
	public String getHealthname() {
		return healthname;
	}
	public void setHealthname(String healthname) {
		this.healthname = healthname;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	

}
