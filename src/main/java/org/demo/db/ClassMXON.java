/*
 * Holds one standings row with points, race name, rider and bike, and turns a text status into a
 * boolean in the constructor; every field except that status can be changed later through setters.
 */
package org.demo.db;

public class ClassMXON {

	private int pnt;
	private String race;
	private String pilota;
	private String moto;
	private boolean stato;
	
	public ClassMXON(int pt,String racename,String p,String mot,String stat){
		this.pnt=pt;
		this.race=racename;
		this.pilota=p;
		// matches compares the whole string, so "NO" gives false and only an empty string gives
		// true; any other text leaves the default false, and a null status throws.
		if(stat.matches("NO"))this.stato=false;
		if(stat.matches(""))this.stato=true;
		this.moto=mot;
	}
	
	public boolean getStato(){return stato;}
	public String getMoto(){return moto;}
	public void setMoto(String moto){this.moto=moto;}
	public String getPilota(){return pilota;}
	public void setPilota(String pilota){this.pilota=pilota;}
	public int getPnt(){return pnt;}
	public void setPnt(int pnt){this.pnt=pnt;}
	public String getRace(){return this.race;}
	public void setRace(String r){this.race=r;}
	

}
