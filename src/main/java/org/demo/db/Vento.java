package org.demo.db;

/**
 * Holds three wind values as strings, unchanged after construction; the constructor takes chill
 * before direction.
 */
public class Vento {

	private String direction, chill, speed;

	public Vento(String chills, String directions, String speeds) {

		direction = directions;
		chill = chills;
		speed = speeds;

	}

	public String getDir() {
		return direction;
	}

	public String getChill() {
		return chill;
	}

	public String getSpeed() {
		return speed;
	}

}
