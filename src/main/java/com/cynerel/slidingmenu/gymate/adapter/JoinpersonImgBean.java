/*
 * Holds a set of entries as five parallel string lists, one per attribute. Each setter keeps the
 * given list reference and each getter returns it as is, and any list not set stays null.
 */
package com.cynerel.slidingmenu.gymate.adapter;

import java.util.List;

public class JoinpersonImgBean
{

	/**
	 * No check ties the five lists to one length, so reads across them by a shared index must be
	 * bounded by the caller.
	 */
	private List<String> personnel;
	private List<String> perphoto;
	private List<String> pernickname;
	private List<String> permobile;
	private List<String> phoneprivacy;


	public List<String> getPhoneprivacy()
	{
		return phoneprivacy;
	}
	public void setPhoneprivacy(List<String> phoneprivacy)
	{
		this.phoneprivacy = phoneprivacy;
	}
	public List<String> getPersonnel()
	{
		return personnel;
	}
	public void setPersonnel(List<String> personnel)
	{
		this.personnel = personnel;
	}
	public List<String> getPerphoto()
	{
		return perphoto;
	}
	public void setPerphoto(List<String> perphoto)
	{
		this.perphoto = perphoto;
	}
	public List<String> getPernickname()
	{
		return pernickname;
	}
	public void setPernickname(List<String> pernickname)
	{
		this.pernickname = pernickname;
	}
	public List<String> getPermobile()
	{
		return permobile;
	}
	public void setPermobile(List<String> permobile)
	{
		this.permobile = permobile;
	}

}
