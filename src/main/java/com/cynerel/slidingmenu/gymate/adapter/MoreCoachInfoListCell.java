/*
 * Holds four strings, coachname, coachgrade, coachpic and coachId, set together by the constructor
 * and each replaceable afterwards through its own setter.
 */
package com.cynerel.slidingmenu.gymate.adapter;

public class MoreCoachInfoListCell
{
	private String coachname;
	private String coachgrade;
	private String coachpic;
	private String coachId;
	
	/**
	 * All four parameters are Strings, so the compiler cannot catch arguments given out of order;
	 * coachId comes last, after the name, grade and picture values.
	 */
	public MoreCoachInfoListCell(String coachname, String coachgrade,
			String coachpic, String coachId)
	{
		
		this.coachname = coachname;
		this.coachgrade = coachgrade;
		this.coachpic = coachpic;
		this.coachId = coachId;
	}
	
	public String getCoachname()
	{
		return coachname;
	}
	
	public void setCoachname(String coachname)
	{
		this.coachname = coachname;
	}
	
	public String getCoachgrade()
	{
		return coachgrade;
	}
	
	public void setCoachgrade(String coachgrade)
	{
		this.coachgrade = coachgrade;
	}
	
	public String getCoachpic()
	{
		return coachpic;
	}
	
	public void setCoachpic(String coachpic)
	{
		this.coachpic = coachpic;
	}
	
	public String getCoachId()
	{
		return coachId;
	}
	
	public void setCoachId(String coachId)
	{
		this.coachId = coachId;
	}
}
