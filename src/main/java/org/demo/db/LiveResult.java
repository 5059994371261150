/*
 * Groups LiveRes rows under a classe and a gara label. The list is stored by reference, so changes
 * the caller makes show up through lista().
 */
package org.demo.db;

import java.util.ArrayList;

public class LiveResult {

private String classe;
private String gara;
private ArrayList<LiveRes> lista;

public LiveResult(String classe,String gara,ArrayList<LiveRes> l)
{
	this.classe=classe;
	this.gara=gara;
	this.lista=l;
}

public String classe(){return this.classe;}
public String gara(){return this.gara;}
public ArrayList<LiveRes> lista(){return this.lista;}
}
