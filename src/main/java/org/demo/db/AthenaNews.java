/*
 * Holds one news item: an id, a titolo and a sito, set once by the constructor and only read
 * afterwards.
 */
package org.demo.db;

public class AthenaNews {

	private int id;
	private String titolo;
	private String sito;
	
	public AthenaNews(int _id,String _tit,String _s){
		this.titolo=_tit;
		this.sito=_s;
		this.id=_id;
	}
	
	public String getTitolo(){return this.titolo;}
	public String getSito(){return this.sito;}
	public int getId(){return this.id;}
}
