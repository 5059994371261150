/*
 * Holds one rider row for display. The constructor resolves a photo id from the name and a flag id
 * from a separate nation string through Nazione; either id may be 0.
 */
package org.demo.db;

public class Riders {

	private int imgB, imgR;
	private String nome, Team, stato, fotina;

	public Riders(String nome, String stato, String team, String stato2,
			String fotinas) {

		fotina = fotinas;
		this.nome = nome;
		Team = team;
		this.stato = stato;
		imgR = Nazione.Riders(nome);
		// stato2 is used only for this flag lookup and is not kept; getStato returns the other
		// string.
		imgB = Nazione.setImageNaz(stato2);
	}

	public String getRiders() {
		return nome;
	}

	public String getStato() {
		return stato;
	}

	public String getTeam() {
		return Team;
	}

	public String getFotina() {
		return fotina;
	}

	public int getRider() {
		return imgR;
	}

	public int getBandiera() {
		return imgB;
	}

}
