package com.cynerel.slidingmenu.gymate.scalesbluetooth.entity;

import java.io.Serializable;

/**
 * One body-fat reading from the scale: weight in kg, BMI, body fat, subcutaneous fat, visceral
 * fat index, muscle, basal metabolism in kcal, bone mass, water, body age, protein and impedance.
 * sequence is set only for readings that come from the scale's history. It travels in Bundles, so
 * it is Serializable. The no-argument constructor leaves sequence null and every number at zero.
 */
public class BodyFatData implements Serializable {

	private static final long serialVersionUID = 1L;

	private double weight;
	private double bmi;
	private double bfr;
	private double sfr;
	private double uvi;
	private double rom;
	private double bmr;
	private double bm;
	private double vwc;
	private int age;
	private double pp;
	private double adc;
	private String sequence;

	public BodyFatData() {
		super();
	}

	/**
	 * Clears the reading before the next one.
	 */
	public void setAllInit() {
		weight = 0;
		bmi = 0;
		bfr = 0;
		sfr = 0;
		uvi = 0;
		rom = 0;
		bmr = 0;
		bm = 0;
		vwc = 0;
		age = 0;
		pp = 0;
		adc = 0;
		sequence = null;
	}

	public double getWeight() {
		return weight;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}

	public double getBmi() {
		return bmi;
	}

	public void setBmi(double bmi) {
		this.bmi = bmi;
	}

	public double getBfr() {
		return bfr;
	}

	public void setBfr(double bfr) {
		this.bfr = bfr;
	}

	public double getSfr() {
		return sfr;
	}

	public void setSfr(double sfr) {
		this.sfr = sfr;
	}

	public double getUvi() {
		return uvi;
	}

	public void setUvi(double uvi) {
		this.uvi = uvi;
	}

	public double getRom() {
		return rom;
	}

	public void setRom(double rom) {
		this.rom = rom;
	}

	public double getBmr() {
		return bmr;
	}

	public void setBmr(double bmr) {
		this.bmr = bmr;
	}

	public double getBm() {
		return bm;
	}

	public void setBm(double bm) {
		this.bm = bm;
	}

	public double getVwc() {
		return vwc;
	}

	public void setVwc(double vwc) {
		this.vwc = vwc;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public double getPp() {
		return pp;
	}

	public void setPp(double pp) {
		this.pp = pp;
	}

	public void setAdc(double adc) {
		this.adc = adc;
	}

	public String getSequence() {
		return sequence;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	@Override
	public String toString() {
		return "BodyFatData [weight=" + weight + ", bmi=" + bmi + ", bfr=" + bfr
				+ ", sfr=" + sfr + ", uvi=" + uvi + ", rom=" + rom + ", bmr=" + bmr
				+ ", bm=" + bm + ", vwc=" + vwc + ", age=" + age + ", pp=" + pp
				+ ", adc=" + adc + ", sequence=" + sequence + "]";
	}

}
