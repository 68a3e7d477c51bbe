/*
 * Mutable profile holder for one user, passed to body-fat listeners through setUserInfos. It holds
 * an id, name, email, birthday, sex and float age, a Bitmap headion, floats height, weight and
 * bmi, two status ints, and mubiao, weidanwei, tdanwei and syncflag. Values come in either all at
 * once through the full constructor or one by one through setters. Nothing is derived or checked,
 * so related fields keep whatever the caller last stored.
 */
package com.cynerel.slidingmenu.gymate.scalesbluetooth.entity;

import android.graphics.Bitmap;

import java.io.Serializable;

public class UserInfos implements Serializable {
	/**
	 * Fixed version for Java serialization; changing it makes streams written with the old value
	 * fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private int sex;
	private float age;
	private String birthday;
	private Bitmap headion;
	private float height;
	private float weight;
	private float bmi;
	private int wei_status;
	private int bmi_status;
	private String dataChartName; // 当前用户图表
	private String email;
	private int syncflag;
	private float mubiao;
	private int weidanwei;
	private int tdanwei;

	public UserInfos() {
		super();
	}

	/**
	 * Assigns all seventeen values by position with no checks; adjacent parameters of equal type,
	 * such as height, weight and bmi or weidanwei and tdanwei, can be swapped without a compile
	 * error.
	 */
	public UserInfos(int id, String name, int sex, float age, String birthday,
			Bitmap headion, float height, float weight, float bmi,
			int wei_status, int bmi_status, String dataChartName, String email,
			int syncflag, float mubiao, int weidanwei, int tdanwei) {
		super();
		this.id = id;
		this.name = name;
		this.sex = sex;
		this.age = age;
		this.birthday = birthday;
		this.headion = headion;
		this.height = height;
		this.weight = weight;
		this.bmi = bmi;
		this.wei_status = wei_status;
		this.bmi_status = bmi_status;
		this.dataChartName = dataChartName;
		this.email = email;
		this.syncflag = syncflag;
		this.mubiao = mubiao;
		this.weidanwei = weidanwei;
		this.tdanwei = tdanwei;
	}

	public int getTdanwei() {
		return tdanwei;
	}

	public void setTdanwei(int tdanwei) {
		this.tdanwei = tdanwei;
	}

	public float getBmi() {
		return bmi;
	}

	/**
	 * bmi is stored as given and never recomputed from height or weight, so a caller that changes
	 * either must also set bmi if the three need to agree.
	 */
	public void setBmi(float bmi) {
		this.bmi = bmi;
	}

	public int getWei_status() {
		return wei_status;
	}

	public void setWei_status(int wei_status) {
		this.wei_status = wei_status;
	}

	public int getBmi_status() {
		return bmi_status;
	}

	public void setBmi_status(int bmi_status) {
		this.bmi_status = bmi_status;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public float getAge() {
		return age;
	}

	public void setAge(float age) {
		this.age = age;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public Bitmap getHeadion() {
		return headion;
	}

	public void setHeadion(Bitmap headion) {
		this.headion = headion;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public float getWeight() {
		return weight;
	}

	public void setWeight(float weight) {
		this.weight = weight;
	}

	public String getDataChartName() {
		return dataChartName;
	}

	public void setDataChartName(String dataChartName) {
		this.dataChartName = dataChartName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getSyncflag() {
		return syncflag;
	}

	public void setSyncflag(int syncflag) {
		this.syncflag = syncflag;
	}

	public float getMubiao() {
		return mubiao;
	}

	public void setMubiao(float mubiao) {
		this.mubiao = mubiao;
	}

	public int getWeidanwei() {
		return weidanwei;
	}

	public void setWeidanwei(int weidanwei) {
		this.weidanwei = weidanwei;
	}

	@Override
	public String toString() {
		// Prints only id, sex, age and height; name, email, headion and the other fields stay out
		// of the output.
		return "UserInfos [id=" + id + ", sex=" + sex + ", age=" + age
				+ ", height=" + height + "]";
	}

}
