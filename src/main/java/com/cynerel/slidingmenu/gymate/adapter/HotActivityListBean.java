/*
 * Holds the data for a list of items as eleven parallel string lists, one list per attribute,
 * rather than a list of per-item objects. Each setter keeps the caller's list reference and each
 * getter hands back that same reference, so a change made through either side is seen by the
 * other. Every field stays null until its setter runs.
 */
package com.cynerel.slidingmenu.gymate.adapter;

import java.util.List;

public class HotActivityListBean
{
	/**
	 * Nothing here ties the eleven lists together or checks their lengths, so any code that reads
	 * one item across several lists by a shared index must bound that index itself.
	 */
	private List<String> typename;
	private List<String> activityid;
	private List<String> orgnickname;
	private List<String> orgphoto;
	private List<String> userphoto;
	private List<String> activityname;
	private List<String> photo;
	private List<String> activitysite;
	private List<String> activity_time;
	private List<String> total;
	private List<String> count;


	public List<String> getTypename()
	{
		return typename;
	}
	public void setTypename(List<String> typename)
	{
		this.typename = typename;
	}
	public List<String> getActivityid()
	{
		return activityid;
	}
	public void setActivityid(List<String> activityid)
	{
		this.activityid = activityid;
	}
	public List<String> getOrgnickname()
	{
		return orgnickname;
	}
	public void setOrgnickname(List<String> orgnickname)
	{
		this.orgnickname = orgnickname;
	}
	public List<String> getOrgphoto()
	{
		return orgphoto;
	}
	public void setOrgphoto(List<String> orgphoto)
	{
		this.orgphoto = orgphoto;
	}

	public List<String> getUserphoto()
	{
		return userphoto;
	}
	public void setUserphoto(List<String> userphoto)
	{
		this.userphoto = userphoto;
	}
	public List<String> getActivityname()
	{
		return activityname;
	}
	public void setActivityname(List<String> activityname)
	{
		this.activityname = activityname;
	}
	public List<String> getPhoto()
	{
		return photo;
	}
	public void setPhoto(List<String> photo)
	{
		this.photo = photo;
	}
	public List<String> getActivitysite()
	{
		return activitysite;
	}
	public void setActivitysite(List<String> activitysite)
	{
		this.activitysite = activitysite;
	}
	public List<String> getActivity_time()
	{
		return activity_time;
	}
	public void setActivity_time(List<String> activity_time)
	{
		this.activity_time = activity_time;
	}
	public List<String> getTotal()
	{
		return total;
	}
	public void setTotal(List<String> total)
	{
		this.total = total;
	}
	public List<String> getCount()
	{
		return count;
	}
	public void setCount(List<String> count)
	{
		this.count = count;
	}

}
