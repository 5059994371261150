package org.demo.db;

/**
 * Pairs a version name with its number; the package-private constructor limits creation to
 * org.demo.db classes.
 */
public class Versioni {

	
	private int numero;
	private String nome_versione;




	Versioni(String version, int numero) {

		
		this.numero=numero;
		nome_versione = version;
	}

	public String getNomeVers() {
		return nome_versione;
	}
	
	public int getNumeroVers() {
		return numero;
	}




}
