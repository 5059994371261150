/*
 * Read-only record of one hotel, filled by a single constructor and read through getters.
 * Coordinates, site, mail and phone are kept as strings exactly as given.
 */
package org.demo.db;

public class Hotel {

	private int id_h;
	private String nome_hotel;
	private String info;
	private String imm;
	private String lat;
	private String lng;
	private int stelle;
	private int Circuito;
	private String sito;
	private String mail;
	private String phone;

	
	/**
	 * The first three int arguments are circ, id and stars, in that order. Swapping them still
	 * compiles but stores wrong values.
	 */
	public Hotel(int circ,int id,int stars,String nome,String info,String img,String lat,String lng,String site,String mail,String phone){
		this.Circuito=circ;
		this.mail=mail;
		this.phone=phone;
		this.sito=site;
		this.id_h=id;
		this.stelle=stars;
		this.nome_hotel=nome;
		this.info=info;
		this.imm=img;
		this.lat=lat;
		this.lng=lng;
	}
	
	/**
	 * Returns the circuit id passed as the first constructor argument.
	 */
	public int Circuito(){return this.Circuito;}
	public int getId(){return this.id_h;}
	public int getStella(){return this.stelle;}
	public String getNome(){return this.nome_hotel;}
	public String getInfo(){return this.info;}
	public String getImage(){return this.imm;}
	public String getLat(){return this.lat;}
	public String getLong(){return this.lng;}
	public String getSito(){return this.sito;}
	public String getMail(){return this.mail;}
	public String getPhone(){return this.phone;}
}
