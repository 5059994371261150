/*
 * Maps display strings to Android drawable resource ids through three static lookups that share no
 * state. Each method walks an if/else chain from the top and returns the id from the first branch
 * whose test passes. The rider and flag lookups return 0 when nothing matches, and 0 is not a
 * valid resource id, so callers must check for it before using the value. The manufacturer lookup
 * always yields a real id because its final else assigns one. The Riders constructor sends a
 * rider's name to the first lookup and a nation string to the flag lookup, and stores both
 * results.
 */
package org.demo.db;

import android.util.Log;

import org.demo.imotocross.R;

public class Nazione {

	/**
	 * Finds a rider photo with a case-sensitive substring test, so a key can sit anywhere in the
	 * full name string and any text around it is ignored. The first passing branch wins, so a new
	 * key that is a substring of a name already handled further up must go below that branch, or
	 * it would take over that name. The few two-word keys match only when both words appear in
	 * that order, separated by exactly one space. nome must be non-null, because contains is
	 * called on it.
	 */
	public static int Riders(String nome) {
		int imgNaz;

		if (nome.contains("Bernardini Samuele" )) {
			imgNaz = R.drawable.bernardini_samuele;
		} else if (nome.contains("Paturel")) {
			imgNaz = R.drawable.benoit_aturel;
		} else if (nome.contains("Bogers")) {
			imgNaz = R.drawable.bogers;
		} else if (nome.contains("Vlaanderen")) {
			imgNaz = R.drawable.calvin;
		} else if (nome.contains("Brylyakov")) {
			imgNaz = R.drawable.brylyajov;
		} else if (nome.contains("Cairoli")) {
			imgNaz = R.drawable.tony;
		} else if (nome.contains("Desalle")) {
			imgNaz = R.drawable.desalle;
		} else if (nome.contains("Searle")) {
			imgNaz = R.drawable.searle;
		} else if (nome.contains("Bobryshev")) {
			imgNaz = R.drawable.bobrys;
		} else if (nome.contains("Leok")) {
			imgNaz = R.drawable.leok;
		} else if (nome.contains("Nagl")) {
			imgNaz = R.drawable.nagl;
		} else if (nome.contains("Paulin")) {
			imgNaz = R.drawable.paulin;
		} else if (nome.contains("Simpson")) {
			imgNaz = R.drawable.simpson;
		} else if (nome.contains("Gercar")) {
			imgNaz = R.drawable.gercar;
		} else if (nome.contains("Horebeek")) {
			imgNaz = R.drawable.van;
		} else if (nome.contains("Lupino")) {
			imgNaz = R.drawable.lupino;
		} else if (nome.contains("Buttron")) {
			// This spelling and the one tested a few branches below both give the butron drawable,
			// so either spelling gets the same photo whichever test fires first.
			imgNaz = R.drawable.butron;
		} else if (nome.contains("Lieber")) {
			imgNaz = R.drawable.lieber;
		} else if (nome.contains("Butron")) {
			imgNaz = R.drawable.butron;
		} else if (nome.contains("Herlings")) {
			imgNaz = R.drawable.herling;
		} else if (nome.contains("Seewer")) {
			imgNaz = R.drawable.jeremyseewer;
		} else if (nome.contains("Anstie")) {
			imgNaz = R.drawable.anstie;
		} else if (nome.contains("Monticelli")) {
			imgNaz = R.drawable.monticelli;
		} else if (nome.contains("Febvre")) {
			imgNaz = R.drawable.febvre;
		}else if (nome.contains("Tonus")) {
			imgNaz = R.drawable.tonus;
		}else if (nome.contains("Gajser")) {
			imgNaz = R.drawable.gajser;
		}else if (nome.contains("Coldenhoff")) {
			imgNaz = R.drawable.glenncold;
		} else if (nome.contains("Tixier")) {
			imgNaz = R.drawable.tixier;
		} else if (nome.contains("Pauls")) {
			imgNaz = R.drawable.jonass;
		}else	if (nome.contains("Chiara Fontanesi")) {
			imgNaz = R.drawable.fontanesi;
		}else if ((nome.contains("Tropepe Giuseppe"))){
			imgNaz = R.drawable.tropepe;
} else {
			// When no key matched, 0 is returned directly and imgNaz is never read. The trailing
			// return is reached only after a branch has assigned imgNaz, which is what Java's
			// definite-assignment rule requires.
			return 0;
		}
		return imgNaz;

	}

	/**
	 * Picks a manufacturer logo. matches must cover the whole string, and none of these literals
	 * contains regex metacharacters, so each test is a case-sensitive exact comparison. "KTM" hits
	 * the first branch, but "ktm" or "KTM " (with a trailing space) hits none of them and falls
	 * through to the final else. A null text throws, because matches is called on it.
	 */
	public static int setMoto(String text) {
		int imgNaz;

	
		if (text.matches("KTM")) {
			imgNaz = R.drawable.ktm;
		} else
			
			if (text.matches("Kawasaki")) {
				imgNaz = R.drawable.kawasaki;
			}else if (text.matches("KAW")) {
					// The full brand name and the three-letter code map to the same logo. The
					// short codes for the other brands are tested further down the chain, after
					// all the full names.
					imgNaz = R.drawable.kawasaki;
				} 
			else if (text.matches("TM")) {
				imgNaz = R.drawable.tm;
			} else if (text.matches("GASGAS")) {
				// The GASGAS label resolves to the tm drawable, the same logo as the TM branch
				// just above.
				imgNaz = R.drawable.tm;
			}else if (text.matches("Honda")) {
				imgNaz = R.drawable.honda;
			} else if (text.matches("Husqvarna")) {
				imgNaz = R.drawable.husqvarna;
			} else if (text.matches("Suzuki")) {
				imgNaz = R.drawable.suzuki;
			} else if (text.matches("Yamaha")) {
				imgNaz = R.drawable.yamaha;
			} else if (text.matches("HON")) {
				imgNaz = R.drawable.honda;
			} else if (text.matches("HUS")) {
				imgNaz = R.drawable.husqvarna;
			} else if (text.matches("SUZ")) {
				imgNaz = R.drawable.suzuki;
			} else if (text.matches("YAM")) {
				imgNaz = R.drawable.yamaha;	
			}else {
				// unknown manufacturers fall back to the Yamaha logo
				imgNaz=R.drawable.yamaha;
			}
		
		return imgNaz;
	}

	/**
	 * Resolves the icon for a screen label, event class, social link or nation string. A nation
	 * can have up to three keys that share one drawable: an Italian name, an English name and a
	 * three-letter code. For example, "Italia", "Italy" and "ITA" all give the italia drawable.
	 * Apart from one contains branch, the input must equal a key exactly, including case and
	 * spacing; anything else returns 0.
	 */
	public static int setImageNaz(String text) {
		int imgNaz;
// Logs the raw input with the input itself as the tag, before any test runs. Every lookup
// therefore appears in logcat under its own text, including lookups that end up returning 0. A
// null text cannot reach the 0 fallback, since matches is called on it.
Log.d(text, text);

		// The keys are not grouped by nation: the Italian, English and code forms of one nation
		// sit far apart in the chain. Search the whole method before adding a key, because an
		// earlier branch with the same text always wins and a later one never runs.
		if (text.matches("Calendario")) {
			imgNaz = R.drawable.calend;
		} else if (text.matches("Calendar")) {
			imgNaz = R.drawable.calend;
		} else if (text.matches("Scheda Piloti")) {
			imgNaz = R.drawable.ride;
		} else if (text.matches("Riders")) {
			imgNaz = R.drawable.ride;
		} else if (text.matches("Classifica Piloti")) {
			imgNaz = R.drawable.riderclas;
		} else if (text.matches("World Championship Classification")) {
			imgNaz = R.drawable.riderclas;
		} else if (text.matches("Classifica Costruttori")) {
			imgNaz = R.drawable.costrutto;
		} else if (text.matches("Manufacturers Classification")) {
			imgNaz = R.drawable.costrutto;
		} else if (text.matches("MXGP")) {
			imgNaz = R.drawable.mx125;

		} else if (text.matches("MXGP-TV")) {
			imgNaz = R.drawable.tv;
		} else if (text.matches("Gallery")) {
			imgNaz = R.drawable.g;
		} else if (text.matches("MXON")) {
			imgNaz = R.drawable.mx125;
		} else if (text.matches("MX2")) {
			imgNaz = R.drawable.mx22;
		} else if (text.matches("Live-Timing")) {
			imgNaz = R.drawable.crono2;
		} else if (text.matches("WMX")) {
			imgNaz = R.drawable.wmx2;
		} else if (text.matches("EMX125")) {
			imgNaz = R.drawable.nfb;
		} else if (text.matches("EMX250")) {
			imgNaz = R.drawable.mx250;
		}else if (text.matches("EMX65")) {
			imgNaz = R.drawable.mx65;
		}else if (text.matches("EMX85")) {
			imgNaz = R.drawable.mx85;
		} else if (text.matches("EMX2T")) {
			imgNaz = R.drawable.mx2t;
		} else if (text.matches("EMX2T")) {
			imgNaz = R.drawable.mx2t;
		} else if (text.matches("News")) {
			imgNaz = R.drawable.ne;
		} else if (text.matches("YouTube")) {
			imgNaz = R.drawable.vid;
		} else if (text.matches("Facebook")) {
			imgNaz = R.drawable.facebook;
		} else if (text.matches("Twitter")) {
			imgNaz = R.drawable.tw;
		} else if (text.matches("Instagram")) {
			imgNaz = R.drawable.insta;
		} else if (text.matches("Circuiti")) {
			imgNaz = R.drawable.circuiti;
		} else if (text.matches("Bahrain")) {
			imgNaz = R.drawable.bahrain;
		} else if (text.matches("Hong Kong")) {
			imgNaz = R.drawable.hg;
		} else if (text.matches("Vietnam")) {
			imgNaz = R.drawable.vietnam;
		} else if (text.matches("VNM")) {
			// The short code and the full name resolve to the same drawable. For China, the RC
			// code further down also gives the ch drawable.
			imgNaz = R.drawable.vietnam;
		} else if (text.matches("HK")) {
			imgNaz = R.drawable.hg;
		} else if (text.matches("China")) {
			imgNaz = R.drawable.ch;
		} else if (text.matches("Oman")) {
			imgNaz = R.drawable.oman;
		} else if (text.matches("RC")) {
			imgNaz = R.drawable.ch;
		} else if (text.matches("Thailandia")) {
			imgNaz = R.drawable.thailandia;
		} else if (text.matches("THA")) {
			imgNaz = R.drawable.thailandia;

		} else if (text.matches("TUR")) {
			imgNaz = R.drawable.tur;
		} else if (text.matches("Turchia")) {
			imgNaz = R.drawable.tur;

		} else if (text.matches("PHI")) {
			imgNaz = R.drawable.phi;
		} else if (text.matches("GUA")) {
			imgNaz = R.drawable.guatemala;
		} else if (text.matches("Philippines")) {
			imgNaz = R.drawable.phi;

		} else if (text.matches("Guatemala")) {
			imgNaz = R.drawable.guatemala;
		} else if (text.matches("Croazia")) {
			imgNaz = R.drawable.croazia;

		} else if (text.matches("BLR")) {
			imgNaz = R.drawable.bielorussia;
		} else if (text.matches("Slovacchia")) {
			imgNaz = R.drawable.slovacchia;

		} else if (text.matches("Europe")) {
			imgNaz = R.drawable.europe;
		} else if (text.matches("Benelux")) {
			imgNaz = R.drawable.benelux;

		} else if (text.matches("Italia")) {
			imgNaz = R.drawable.italia;
		} else if (text.matches("Italy")) {
			imgNaz = R.drawable.italia;

		} else if (text.matches("Sudafrica")) {
			imgNaz = R.drawable.sudafrica;
		} else if (text.matches("IRI")) {
			imgNaz = R.drawable.iri;

		} else if (text.matches("RSA")) {
			imgNaz = R.drawable.sudafrica;

		} else if (text.matches("ZAF")) {
			imgNaz = R.drawable.sudafrica;
		} else if (text.matches("Belgio")) {
			imgNaz = R.drawable.belgio;
		} else if (text.matches("Rep. of South Africa")) {
			imgNaz = R.drawable.sudafrica;

		} else if (text.matches("Belgium")) {
			imgNaz = R.drawable.belgio;
		} else if (text.matches("Argentina")) {
			imgNaz = R.drawable.argentina;
		} else if (text.matches("Australia")) {
			imgNaz = R.drawable.australia;
		} else if (text.matches("Brasile")) {
			imgNaz = R.drawable.brasile;
		} else if (text.matches("Brazil")) {
			imgNaz = R.drawable.brasile;
		} else if (text.matches("Bulgaria")) {
			imgNaz = R.drawable.bulgaria;
		} else if (text.matches("Repubblica Ceca")) {
			imgNaz = R.drawable.repubblica_ceca;
		} else if (text.matches("Danimarca")) {
			imgNaz = R.drawable.danimarca;
		} else if (text.matches("Spagna")) {
			imgNaz = R.drawable.spagna;
		} else if (text.matches("Czech Republic")) {
			imgNaz = R.drawable.repubblica_ceca;
		} else if (text.matches("Denmark")) {
			imgNaz = R.drawable.danimarca;
		} else if (text.matches("Spain")) {
			imgNaz = R.drawable.spagna;
		} else if (text.matches("Estonia")) {
			imgNaz = R.drawable.estonia;
		} else if (text.matches("Finlandia")) {
			imgNaz = R.drawable.finlandia;
		} else if (text.matches("Francia")) {
			imgNaz = R.drawable.francia;
		} else if (text.matches("Gran Bretagna")) {
			imgNaz = R.drawable.inghilterra;
		} else if (text.matches("Finland")) {
			imgNaz = R.drawable.finlandia;
		} else if (text.matches("France")) {
			imgNaz = R.drawable.francia;
		} else if (text.matches("Great Britain")) {
			imgNaz = R.drawable.inghilterra;
		} else if (text.matches("Inghilterra")) {
			imgNaz = R.drawable.inghilterra;
		} else if (text.matches("Regno Unito")) {
			imgNaz = R.drawable.inghilterra;
		} else if (text.matches("Greece")) {
			imgNaz = R.drawable.greece;
		} else if (text.matches("Puerto Rico")) {
			imgNaz = R.drawable.puerto_rico;
		} else if (text.matches("Canada")) {
			imgNaz = R.drawable.canada;
		} else if (text.matches("Israel")) {
			imgNaz = R.drawable.israele;
		} else if (text.matches("Iceland")) {
			imgNaz = R.drawable.iceland;
		} else if (text.matches("ISR")) {
			imgNaz = R.drawable.israele;
		} else if (text.matches("ISL")) {
			imgNaz = R.drawable.iceland;
		} else if (text.matches("Luxembourg")) {
			imgNaz = R.drawable.luxembourg;
		} else if (text.matches("Germania")) {
			imgNaz = R.drawable.germania;
		} else if (text.matches("Germany")) {
			imgNaz = R.drawable.germania;
		} else if (text.matches("Ungheria")) {
			imgNaz = R.drawable.ungheria;
		} else if (text.matches("Hungary")) {
			imgNaz = R.drawable.ungheria;
		} else if (text.matches("Irlanda")) {
			imgNaz = R.drawable.irlanda;
		} else if (text.matches("Ireland")) {
			imgNaz = R.drawable.irlanda;
		} else if (text.matches("Lettonia")) {
			imgNaz = R.drawable.lettonia;
		} else if (text.matches("Latvia")) {
			imgNaz = R.drawable.lettonia;
		} else if (text.matches("Madagascar")) {
			imgNaz = R.drawable.madagascar;
		}

		else if (text.matches("Mexico")) {
			imgNaz = R.drawable.mexico;
		}

		else if (text.matches("Olanda")) {
			imgNaz = R.drawable.olanda;
		} else if (text.contains("Netherlands")) {
			// This is the only contains test in this chain. Any text holding this word gets the
			// olanda flag, including a longer form with other words before or after it, not just
			// the bare name.
			imgNaz = R.drawable.olanda;
		} else if (text.matches("SMR")) {
			imgNaz = R.drawable.smr;
		} else if (text.matches("San Marino")) {
			imgNaz = R.drawable.smr;
		} else if (text.matches("Nuova Zelanda")) {
			imgNaz = R.drawable.nuova_zelanda;
		} else if (text.matches("New Zealand")) {
			imgNaz = R.drawable.nuova_zelanda;
		} else if (text.matches("Polonia")) {
			imgNaz = R.drawable.polonia;
		} else if (text.matches("Poland")) {
			imgNaz = R.drawable.polonia;
		} else if (text.matches("Portugal")) {
			imgNaz = R.drawable.portogallo;
		} else if (text.matches("Portogallo")) {
			imgNaz = R.drawable.portogallo;
		} else if (text.matches("Russia")) {
			imgNaz = R.drawable.russia;
		} else if (text.matches("Indonesia")) {
			imgNaz = R.drawable.indonesia;
		} else if (text.matches("Svezia")) {
			imgNaz = R.drawable.svezia;
		} else if (text.matches("Sweden")) {
			imgNaz = R.drawable.svezia;
		} else if (text.matches("Ucraina")) {
			imgNaz = R.drawable.ucraina;
		} else if (text.matches("USA")) {
			imgNaz = R.drawable.usa;

		} else if (text.matches("Venezuela")) {
			imgNaz = R.drawable.venezuela;
		} else if (text.matches("Lituania")) {
			imgNaz = R.drawable.lituania;
		} else if (text.matches("Lithuania")) {
			imgNaz = R.drawable.lituania;
		} else if (text.matches("Austria")) {
			imgNaz = R.drawable.austria;
		} else if (text.matches("Svizzera")) {
			imgNaz = R.drawable.svizzera;
		} else if (text.matches("Switzerland")) {
			imgNaz = R.drawable.svizzera;
		} else if (text.matches("Slovenia")) {
			imgNaz = R.drawable.slovenia;
		}

		else if (text.matches("Norvegia")) {
			imgNaz = R.drawable.norvegia;
		} else if (text.matches("Peru")) {
			imgNaz = R.drawable.peru;
		}

		else if (text.matches("Giappone")) {
			imgNaz = R.drawable.giappone;
		} else if (text.matches("Japan")) {
			imgNaz = R.drawable.giappone;
		}

		else if (text.matches("ITA")) {
			imgNaz = R.drawable.italia;
		}

		else if (text.matches("JPN")) {
			imgNaz = R.drawable.giappone;

		} else if (text.matches("SWI")) {
			imgNaz = R.drawable.svizzera;

		} else if (text.matches("BEL")) {
			imgNaz = R.drawable.belgio;

		} else if (text.matches("ARG")) {
			imgNaz = R.drawable.argentina;

		} else if (text.matches("AUS")) {
			imgNaz = R.drawable.australia;

		} else if (text.matches("BRA")) {
			imgNaz = R.drawable.brasile;

		} else if (text.matches("BUL")) {
			imgNaz = R.drawable.bulgaria;

		} else if (text.matches("CZE")) {
			imgNaz = R.drawable.repubblica_ceca;

		} else if (text.matches("DEN")) {
			imgNaz = R.drawable.danimarca;

		} else if (text.matches("ESP")) {
			imgNaz = R.drawable.spagna;

		} else if (text.matches("EST")) {
			imgNaz = R.drawable.estonia;

		} else if (text.matches("FIN")) {
			imgNaz = R.drawable.finlandia;

		} else if (text.matches("FRA")) {
			imgNaz = R.drawable.francia;

		} else if (text.matches("GBR")) {
			// All the three-letter codes from here to the end map to the same drawables as the
			// full names earlier in the chain. For example, GBR joins Gran Bretagna, Great
			// Britain, Inghilterra and Regno Unito on the inghilterra drawable.
			imgNaz = R.drawable.inghilterra;

		} else if (text.matches("GER")) {
			imgNaz = R.drawable.germania;

		} else if (text.matches("HUN")) {
			imgNaz = R.drawable.ungheria;

		} else if (text.matches("IRL")) {
			imgNaz = R.drawable.irlanda;

		} else if (text.matches("LAT")) {
			imgNaz = R.drawable.lettonia;

		} else if (text.matches("MAD")) {
			imgNaz = R.drawable.madagascar;
		}

		else if (text.matches("MEX")) {
			imgNaz = R.drawable.mexico;
		}
		

		else if (text.matches("NED")) {
			imgNaz = R.drawable.olanda;
		} else if (text.matches("NZL")) {
			imgNaz = R.drawable.nuova_zelanda;
		} else if (text.matches("POL")) {
			imgNaz = R.drawable.polonia;
		} else if (text.matches("POR")) {
			imgNaz = R.drawable.portogallo;
		} else if (text.matches("RUS")) {
			imgNaz = R.drawable.russia;
		} else if (text.matches("SWE")) {
			imgNaz = R.drawable.svezia;
		} else if (text.matches("UKR")) {
			imgNaz = R.drawable.ucraina;
		} else if (text.matches("CAN")) {
			imgNaz = R.drawable.canada;

		} else if (text.matches("Ukraine")) {
			imgNaz = R.drawable.ucraina;

		}

		else if (text.matches("USA")) {
			imgNaz = R.drawable.usa;
		} else if (text.matches("VEN")) {
			imgNaz = R.drawable.venezuela;
		} else if (text.matches("PUR")) {
			imgNaz = R.drawable.puerto_rico;
		}

		else if (text.matches("LTU")) {
			imgNaz = R.drawable.lituania;
		} else if (text.matches("AUT")) {
			imgNaz = R.drawable.austria;
		} else if (text.matches("SUI")) {
			imgNaz = R.drawable.svizzera;
		} else if (text.matches("SLO")) {
			imgNaz = R.drawable.slovenia;
		} else if (text.matches("SVK")) {
			
			imgNaz = R.drawable.slovacchia;
			
		} else if (text.matches("Slovakia")) {
			
			imgNaz = R.drawable.slovacchia;
			
		} else if (text.matches("CRO")) {
			imgNaz = R.drawable.croazia;
		}else if (text.matches("Croatia")) {
			imgNaz = R.drawable.croazia;
		} 
		else if (text.matches("NOR")) {
			imgNaz = R.drawable.norvegia;
		} else if (text.matches("PER")) {
			imgNaz = R.drawable.peru;
		}
		else {
			// Nothing matched, so 0 is returned. Riders stores this value as its flag id, so a
			// nation string missing from this chain becomes a 0 flag id rather than an error.
			return 0;
		}
		return imgNaz;
	}

}
