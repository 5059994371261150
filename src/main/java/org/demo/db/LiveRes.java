/*
 * One row of a live timing table. Every field is a string stored exactly as passed to the
 * constructor and read through accessors; there are no setters.
 */
package org.demo.db;

public class LiveRes {

private String Posizione;
private String Numero;
private String Nome;
private String Bike;
private String Naz;
private String Tempo;
private String lap;
private String laps;
private String diff_pos;
private String diff_primo;
private String bestlap;
private String L1,L2,L3;

/**
 * The argument order does not follow the field order: after bk come tp, ln, ls, then df into
 * diff_primo and dp into diff_pos, bl, and pl, sl, tl into L1, L2, L3. The accessors df() and dp()
 * return those same two fields.
 */
public LiveRes(String pos,String num,String nom,String naz,String bk,String tp,String ln,String ls,String df,String dp,String bl,String pl,String sl,String tl)
{
	this.Posizione=pos;
	this.lap=ln;
	this.laps=ls;
	this.Numero=num;
	this.Naz=naz;
	this.Nome=nom;
	this.Bike=bk;
	this.Tempo=tp;
	this.diff_primo=df;
	this.diff_pos=dp;
	this.bestlap=bl;
	this.L1=pl;
	this.L2=sl;
	this.L3=tl;
}

public String Position(){return this.Posizione;}
public String Numero(){return this.Numero;}
public String Nome(){return this.Nome;}
public String Bike(){return this.Bike;}
public String Naz(){return this.Naz;}
public String Tempo(){return this.Tempo;}
public String Lap(){return this.lap;}
public String Laps(){return this.laps;}
public String df(){return this.diff_primo;}
public String dp(){return this.diff_pos;}
public String BL(){return this.bestlap;}
public String L1(){return this.L1;}
public String L2(){return this.L2;}
public String L3(){return this.L3;}
}
