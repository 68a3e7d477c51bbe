/*
 * Holds the photot, nickname and fid strings for one entry of a new-friends list, all set by the
 * constructor and each replaceable through its own setter.
 */
package com.cynerel.slidingmenu.gymate.adapter;

public class AddNewFriendsListCell {
	private String photot;
	private String nickname;
	private String fid;
	public AddNewFriendsListCell(String photot,String nickname,String fid){
		this.photot=photot;
		this.nickname=nickname;
		this.fid=fid;
	}
	public String getFid() {
		return fid;
	}
	public void setFid(String fid) {
		this.fid = fid;
	}
	public String getPhotot() {
		return photot;
	}
	public void setPhotot(String photot) {
		this.photot = photot;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	
	
}
