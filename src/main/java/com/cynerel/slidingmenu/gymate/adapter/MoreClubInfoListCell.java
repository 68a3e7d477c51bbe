/*
 * Holds seven string values that the constructor sets together. Six of them can later be replaced
 * through setters, while branch_address has only a getter, so it keeps the value passed at
 * construction.
 */
package com.cynerel.slidingmenu.gymate.adapter;

public class MoreClubInfoListCell
{
	private String comid;
	private String branchid;
	private String brank;
	private String com_name;
	private String branch_name;
	private String com_logo;
	private String branch_address;

	/**
	 * The seven parameters are all Strings and are assigned in the order given, so swapping two
	 * arguments, such as comid and branchid, compiles but stores each in the other's field.
	 */
	public MoreClubInfoListCell(String comid,String branchid,String brank,String com_name,String branch_name,String com_logo,String branch_address)
	{
		this.comid=comid;
		this.branchid=branchid;
		this.brank=brank;
		this.com_name=com_name;
		this.branch_name=branch_name;
		this.com_logo=com_logo;
		this.branch_address=branch_address;
	}

	public String getBranch_address()
	{
		return branch_address;
	}

	public String getComid()
	{
		return comid;
	}

	public void setComid(String comid)
	{
		this.comid = comid;
	}

	public String getBranchid()
	{
		return branchid;
	}

	public void setBranchid(String branchid)
	{
		this.branchid = branchid;
	}

	public String getBrank()
	{
		return brank;
	}

	public void setBrank(String brank)
	{
		this.brank = brank;
	}

	public String getCom_name()
	{
		return com_name;
	}

	public void setCom_name(String com_name)
	{
		this.com_name = com_name;
	}

	public String getBranch_name()
	{
		return branch_name;
	}

	public void setBranch_name(String branch_name)
	{
		this.branch_name = branch_name;
	}

	public String getCom_logo()
	{
		return com_logo;
	}

	public void setCom_logo(String com_logo)
	{
		this.com_logo = com_logo;
	}

	
}
