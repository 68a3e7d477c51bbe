/*
 * Holds one item's values as eleven strings: the same attributes the list bean keeps as lists, but
 * one value each. The constructor fills every field at once, and each field also has its own
 * getter and setter, so an instance stays mutable after it is built. Every value, including total
 * and count, is stored unchanged as a String.
 */
package com.cynerel.slidingmenu.gymate.adapter;

public class HotActivityListCell
{
	private String typename;
	private String activityid;
	private String orgnickname;
	private String orgphoto;
	private String activityname;
	private String photo;
	private String activitysite;
	private String activity_time;
	private String total;
	private String count;
	private String userphoto;

	/**
	 * All eleven parameters are Strings, so the compiler cannot catch two arguments passed in the
	 * wrong place. userphoto comes last here, while the bean declares its userphoto list fifth,
	 * after orgphoto, so copying values across in the bean's order would misplace it.
	 */
	public HotActivityListCell(String typename, String activityid, String orgnickname, String orgphoto, String activityname, String photo, String activitysite, String activity_time, String total, String count,String userphoto)
	{
		this.typename = typename;
		this.activityid = activityid;
		this.orgnickname = orgnickname;
		this.orgphoto = orgphoto;
		this.activityname = activityname;
		this.photo = photo;
		this.activitysite = activitysite;
		this.activity_time = activity_time;
		this.total = total;
		this.count=count;
		this.userphoto=userphoto;
	}
	public String getTypename()
	{
		return typename;
	}

	public void setTypename(String typename)
	{
		this.typename = typename;
	}
	public String getActivityid()
	{
		return activityid;
	}
	public void setActivityid(String activityid)
	{
		this.activityid = activityid;
	}
	public String getOrgnickname()
	{
		return orgnickname;
	}
	public void setOrgnickname(String orgnickname)
	{
		this.orgnickname = orgnickname;
	}
	public String getOrgphoto()
	{
		return orgphoto;
	}
	public void setOrgphoto(String orgphoto)
	{
		this.orgphoto = orgphoto;
	}
	public String getActivityname()
	{
		return activityname;
	}
	public void setActivityname(String activityname)
	{
		this.activityname = activityname;
	}
	public String getPhoto()
	{
		return photo;
	}
	public void setPhoto(String photo)
	{
		this.photo = photo;
	}
	public String getActivitysite()
	{
		return activitysite;
	}
	public void setActivitysite(String activitysite)
	{
		this.activitysite = activitysite;
	}
	public String getTotal()
	{
		return total;
	}
	public void setTotal(String total)
	{
		this.total = total;
	}
	public String getActivity_time()
	{
		return activity_time;
	}
	public void setActivity_time(String activity_time)
	{
		this.activity_time = activity_time;
	}
	public String getUserphoto()
	{
		return userphoto;
	}
	public void setUserphoto(String userphoto)
	{
		this.userphoto = userphoto;
	}
	public String getCount()
	{
		return count;
	}
	public void setCount(String count)
	{
		this.count = count;
	}

}
