/*
 * Fills an info view from fragment arguments: nome, data, team, tabella, an injury text, a status
 * code and a site link. Language comes from the lingua preference, with "ita" and "inglese"
 * selecting the texts. The stato string decides which of the status row, tab image and injury icon
 * are shown, and tipo picks the tab drawable. A button opens sito through an ACTION_VIEW intent.
 */
package org.demo.imotocross;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class infoTab extends Fragment{
	
/**
 * Kept as a field because the Sito listener reads it when the button is tapped.
 */
private String sito;

@Override
public void onCreate(Bundle savedInstaceState){
	super.onCreate(savedInstaceState);
}

@Override
public View onCreateView(LayoutInflater inflate, ViewGroup cont, Bundle saved){
	View v=inflate.inflate(R.layout.infotab, cont,false);
	//Prendo la lingua dal file xml della lingua scelta
	SharedPreferences pref =getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    // Defaults to "inglese" when nothing is stored; any value other than "ita" or "inglese"
    // matches no branch, so the affected texts keep their earlier values.
    String lingua=pref.getString("lingua","inglese");
    
	
    // The arguments must carry inj, stato, tipo and sito, since each is used with split or matches
    // below.
    Bundle b=getArguments();//riceve i dati passati al fragment
    String tabella= b.getString("tabella"); 
    String nome= b.getString("nome");
    String data= b.getString("data");
    String team=b.getString("team");
    String inj=b.getString("inj");
    sito=b.getString("sito");
    String tipo=b.getString("tipo");
    String stato=b.getString("stato");
    LinearLayout linearstato=(LinearLayout)v.findViewById(R.id.linearstato);
    ImageView tabrossa=(ImageView)v.findViewById(R.id.tabr);
    ImageView inspic=(ImageView)v.findViewById(R.id.inj);
   // inj holds one text per language separated by ';', e.g. "a;b" shows a for ita and b for
   // inglese. Without a ';', the whole string set just above stays.
   String[]injury=inj.split(";");
    TextView inss=(TextView)v.findViewById(R.id.injst);
    inss.setText(inj);
    if(injury.length>1){
    if(lingua.matches("ita"))
    inss.setText(""+injury[0]); //prima lingua
    
    if(lingua.matches("inglese"))
    inss.setText(""+injury[1]);//seconda lingua	
    }
   
    
    
    Log.d(stato, inj);
   // Each status block is checked on its own against the whole stato string; commas are literal,
   // so "1,2" matches only that exact text. A value matching none, e.g. "4", leaves the layout's
   // own visibilities.
   if(stato.matches("1")){//tabella rossa
	linearstato.setVisibility(View.VISIBLE);
	tabrossa.setVisibility(View.VISIBLE);
	inspic.setVisibility(View.GONE);
	 // A tipo other than MX1, MX2, MX3 or WMX leaves the image from the layout.
	 if(tipo.matches("MX1"))
	     tabrossa.setImageResource(R.drawable.tabrossamxgp);  //mx1
	    	 
	 if(tipo.matches("MX2"))
	     tabrossa.setImageResource(R.drawable.tabrossamx2);//mx2
	    	 
	 if(tipo.matches("MX3"))
	    tabrossa.setImageResource(R.drawable.tabrossa125);//mx3
	    	 
	 if(tipo.matches("WMX"))
	  tabrossa.setImageResource(R.drawable.tabrossawmx);//wmx	 
	 inss.setVisibility(View.GONE);
   }
   if(stato.matches("2")){
   linearstato.setVisibility(View.VISIBLE);
   inspic.setVisibility(View.VISIBLE);//inf
   tabrossa.setVisibility(View.GONE);
   }
   
   if(stato.matches("3")){
	   inss.setVisibility(View.GONE);
   linearstato.setVisibility(View.VISIBLE);
   tabrossa.setVisibility(View.VISIBLE);//tab oro
   inspic.setVisibility(View.GONE);
   if(tipo.matches("MX1"))
       tabrossa.setImageResource(R.drawable.taboromxgp);
      	 
   if(tipo.matches("MX2"))
       tabrossa.setImageResource(R.drawable.taboromx2);
      	 
   if(tipo.matches("MX3"))
      tabrossa.setImageResource(R.drawable.taboro125);
      	 
   if(tipo.matches("WMX"))
    tabrossa.setImageResource(R.drawable.taborowmx);
   }
   // "0" hides the injury text, icon and tab image, but not linearstato.
   if(stato.matches("0")){//no inf no tab
	   inss.setVisibility(View.GONE);
   inspic.setVisibility(View.GONE);
   tabrossa.setVisibility(View.GONE);
   }
   if(stato.matches("1,2")){//inf tab
   linearstato.setVisibility(View.VISIBLE);
   inspic.setVisibility(View.VISIBLE);
   tabrossa.setVisibility(View.VISIBLE);
   if(tipo.matches("MX1"))
       tabrossa.setImageResource(R.drawable.taboromxgp);
      	 
   if(tipo.matches("MX2"))
       tabrossa.setImageResource(R.drawable.taboromx2);
      	 
   if(tipo.matches("MX3"))
      tabrossa.setImageResource(R.drawable.taboro125);
      	 
   if(tipo.matches("WMX"))
    tabrossa.setImageResource(R.drawable.taborowmx);
   }
   if(stato.matches("2,3")){
	   linearstato.setVisibility(View.VISIBLE);
   inspic.setVisibility(View.VISIBLE);//inf tab
   tabrossa.setVisibility(View.VISIBLE);
   if(tipo.matches("MX1"))
       tabrossa.setImageResource(R.drawable.taboromxgp);
      	 
   if(tipo.matches("MX2"))
       tabrossa.setImageResource(R.drawable.taboromx2);
      	 
   if(tipo.matches("MX3"))
      tabrossa.setImageResource(R.drawable.taboro125);
      	 
   if(tipo.matches("WMX"))
    tabrossa.setImageResource(R.drawable.taborowmx);
   }
   
   	// Runs after every status block, so linearstato ends up visible for every stato, including
   	// "0".
   	linearstato.setVisibility(View.VISIBLE);
   	TextView tab=(TextView)v.findViewById(R.id.tab);
   	if(lingua.matches("ita"))
    tab.setText("TABELLA: "+tabella); //prima lingua
    
    if(lingua.matches("inglese"))
    tab.setText("TAB: "+tabella);//seconda lingua
	
   TextView nomeP=(TextView)v.findViewById(R.id.nomeP); 	
   nomeP.setText(""+nome);
   
   TextView nato=(TextView)v.findViewById(R.id.nato);
   nato.setText(""+data);
   	
   TextView teamm=(TextView)v.findViewById(R.id.team);
   teamm.setText(""+team);
   Button button=(Button)v.findViewById(R.id.sitoo);
   // For these tipo values the button is hidden, though the listener below is still attached when
   // sito is non-empty.
   if(tipo.matches("250")||tipo.matches("2t")||tipo.matches("WMX")||tipo.matches("MX3"))
		 button.setVisibility(View.GONE);
   // An empty sito leaves the button with its layout text and no listener.
   if(!sito.matches("")){
	   if(lingua.matches("ita"))
		   button.setText("Sito Ufficiale");
	    
	    if(lingua.matches("inglese"))
	    	button.setText("Official Website");
	  
      button.setClickable(true);
      button.setOnClickListener(new Sito());
	   }
   return v;
}
/**
 * Opens the sito held by the fragment when the button is tapped.
 */
private class Sito implements View.OnClickListener{

	@Override
	public void onClick(View v) {
		
		 // sito is parsed as given. If no installed app can view the URI, the tap does nothing.
		 Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse(sito));
	     try {
	    	 startActivity(i);
	     } catch (ActivityNotFoundException e) {
	    	 Log.e("sito", "no app opens " + sito, e);
	     }
		
	}
	
	
}


}
