/*
 * Holds the forecast for one day: a display date built from a compact date string, text fields for
 * month, temperature, humidity and conditions, a Vento, the day's Interval slots and a numeric
 * condition code. The constructor sets value before calling setImm, which maps that code to one of
 * nineteen drawable ids kept in imm for display.
 */
package org.demo.db;

import java.util.Vector;

import org.demo.imotocross.R;

public class Day {

	private String date;
	private String month;
	private String humidity;
	private String temph;
	private String templ;
	private String text;
	/**
	 * Drawable id picked by setImm from value; it stays 0 when value is outside 1 to 19.
	 */
	private int imm;
	private Vento v;
	private int value;
	/**
	 * Interval slots for this day, stored as the same Vector the caller passed in, not a copy.
	 */
	private Vector<Interval> i;
	
	public Day(String dd,
				String day,
				String month,
				String text,
				String temph,
				String templ,
				String hum,
				int val,
				Vento v,
				Vector<Interval> vi)
	{
		// dd must be at least six characters long, or substring throws. The first four characters
		// go last and everything from index 6 on goes second, so dd "12345678", day "Mon" and
		// month "X" give "Mon 78 X 1234".
		setDate(day+" "+dd.substring(6, dd.length())+" "+month+" "+dd.substring(0, 4));
		setMonth(month);
		setText(text);
		setTemph(temph);
		setTempl(templ);
		setHumidity(hum);
		setV(v);
		setI(vi);
		setValue(val);
		// Must come after setValue, because setImm reads value; called earlier, it would see 0 and
		// leave imm at 0.
		setImm();
	}

	
	public Vento getV() {
		return v;
	}

	public void setV(Vento v) {
		this.v = v;
	}

	public Vector<Interval> getInterv() {
		return i;
	}

	public void setI(Vector<Interval> vi) {
		this.i = vi;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getHumidity() {
		return humidity;
	}

	public void setHumidity(String humidity) {
		this.humidity = humidity;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getTemph() {
		return temph;
	}

	public void setTemph(String temph) {
		this.temph = temph;
	}

	public String getTempl() {
		return templ;
	}

	public void setTempl(String templ) {
		this.templ = templ;
	}

	public int getImm() {
		return imm;
	}

	/**
	 * Values 1 to 19 choose m1 to m19. Any other value leaves imm unchanged. setValue does not
	 * call this, so call it again after changing value.
	 */
	public void setImm() {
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

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
