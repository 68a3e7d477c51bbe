/*
 * Plain mutable record of one reading: a time string, three doubles named wei, temp and adc, and
 * an int id, with getters, setters and a toString that prints all five; nothing is validated, so a
 * null time is kept as is.
 */
package com.cynerel.slidingmenu.gymate.scalesbluetooth.entity;

public class AicareWei {

	private String time;
	private double wei;
	private double temp;
	private double adc;
	private int id;

	public AicareWei() {
		super();
	}

	/**
	 * All three doubles share one type, so swapping wei, temp and adc in a call here still
	 * compiles.
	 */
	public AicareWei(String time, double wei, double temp, double adc, int id) {
		super();
		this.time = time;
		this.wei = wei;
		this.temp = temp;
		this.adc = adc;
		this.id = id;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public double getWei() {
		return wei;
	}

	public void setWei(double wei) {
		this.wei = wei;
	}

	public double getTemp() {
		return temp;
	}

	public void setTemp(double temp) {
		this.temp = temp;
	}

	public double getAdc() {
		return adc;
	}

	public void setAdc(double adc) {
		this.adc = adc;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	@Override
	public String toString() {
		return "AicareWei [time=" + time + ", wei=" + wei + ", temp=" + temp
				+ ", adc=" + adc + ", id=" + id + "]";
	}

}
