/*
 * Holds the forecast for one time slot within a day: a slot label, a formatted date, high, text,
 * humidity, a Vento and a numeric condition code. The constructor stores the code and then calls
 * setImm, which turns it into one of nineteen drawable ids. Only date and value have setters, and
 * changing value does not refresh imm by itself.
 */
package org.demo.db;

import org.demo.imotocross.R;

public class Interval {

	private String date;
	private String interval;
	private String high;
	private String text;
	private int imm;
	private int value;
	private String humidity;
	private Vento v;
	
	public Interval(String dd,
				String day,
				String month,
				String hfh,
				String high,
				String text,
				String hum,
				int val,
				Vento v)
	
	{
		this.interval=hfh;
		// dd needs at least eight characters, or substring throws. Its parts are reordered with
		// dashes, so dd "12345678" and day "Mon" give "Mon 78-56-1234".
		setDate(day+" "+dd.substring(6, 8)+"-"+dd.substring(4, 6)+"-"+dd.substring(0, 4));
		this.high=high;
		this.value=val;
		this.humidity=hum;
		this.v=v;
		this.text=text;	
		// Runs after value is assigned above, so the image matches val.
		setImm();
	}
	
	public String getInterval(){return this.interval;}
	public Vento getVento(){return this.v;}
	public String getUmidita(){return this.humidity;}
	public String getHigh(){return this.high;}
	public String getText(){return this.text;}
	public int getImm(){return this.imm;}
	
	/**
	 * Same mapping as in Day: values 1 to 19 pick m1 to m19, and any other value leaves imm
	 * unchanged (0 if it was never set).
	 */
	public void setImm(){
		switch(this.value){
		case(1):this.imm=R.drawable.m1;break;
		case(2):this.imm=R.drawable.m2;break;
		case(3):this.imm=R.drawable.m3;break;
		case(4):this.imm=R.drawable.m4;break;
		case(5):this.imm=R.drawable.m5;break;
		case(6):this.imm=R.drawable.m6;break;
		case(7):this.imm=R.drawable.m7;break;
		case(8):this.imm=R.drawable.m8;break;
		case(9):this.imm=R.drawable.m9;break;
		case(10):this.imm=R.drawable.m10;break;
		case(11):this.imm=R.drawable.m11;break;
		case(12):this.imm=R.drawable.m12;break;
		case(13):this.imm=R.drawable.m13;break;
		case(14):this.imm=R.drawable.m14;break;
		case(15):this.imm=R.drawable.m15;break;
		case(16):this.imm=R.drawable.m16;break;
		case(17):this.imm=R.drawable.m17;break;
		case(18):this.imm=R.drawable.m18;break;
		case(19):this.imm=R.drawable.m19;break;
		}
	}
	
	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
	
}
