/*
 * Wraps a Vector of Day forecasts and returns it from getCond as stored.
 */
package org.demo.db;

import java.util.Vector;

public class Meteo {

	private Vector<Day> m;
	
	public Meteo(Vector<Day> m){
		this.m=m;
	}

	public Vector<Day> getCond() {
		return m;
	}

}
