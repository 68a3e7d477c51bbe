/*
 * Holds one entry's img, pernickname, permobile and phoneprivacy values as strings, built by one
 * of two constructors and changeable through plain setters.
 */
package com.cynerel.slidingmenu.gymate.adapter;

public class JoinpersonImgCell
{
	private String img;
	private String pernickname;
	private String permobile;
	private String phoneprivacy;
	public JoinpersonImgCell(String img, String pernickname, String permobile, String phoneprivacy)
	{
		// super() only runs Object's constructor, which Java would call implicitly anyway.
		super();
		this.img = img;
		this.pernickname = pernickname;
		this.permobile = permobile;
		this.phoneprivacy = phoneprivacy;
	}

	/**
	 * Leaves phoneprivacy null, so code that reads getPhoneprivacy on an object built here must
	 * handle null or call setPhoneprivacy first.
	 */
	public JoinpersonImgCell(String img, String pernickname, String permobile)
	{
		super();
		this.img = img;
		this.pernickname = pernickname;
		this.permobile = permobile;
	}
	public String getPhoneprivacy()
	{
		return phoneprivacy;
	}

	public void setPhoneprivacy(String phoneprivacy)
	{
		this.phoneprivacy = phoneprivacy;
	}

	public String getPermobile()
	{
		return permobile;
	}

	public void setPermobile(String permobile)
	{
		this.permobile = permobile;
	}

	public String getImg()
	{
		return img;
	}

	public void setImg(String img)
	{
		this.img = img;
	}

	public String getPernickname()
	{
		return pernickname;
	}

	public void setPernickname(String pernickname)
	{
		this.pernickname = pernickname;
	}

}
