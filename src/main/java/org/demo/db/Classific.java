/*
 * Pairs a race label with a result string, and cleans the result once when the object is built.
 */
package org.demo.db;

public class Classific {

	private String gara;
	private String race;
	
	public Classific(String gara,String res){
		this.setGara(gara);
		// Each "- -" becomes "0-0" before trimming, so " - - " is stored as "0-0".
		this.setRace(res.replace("- -", "0-0").trim());
	}

	public String getGara() {
		return gara;
	}

	public void setGara(String gara) {
		this.gara = gara;
	}

	public String getRace() {
		return race;
	}

	public void setRace(String race) {
		this.race = race;
	}
}
