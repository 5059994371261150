/*
 * Shows rows parsed from the palmares argument: entries are split on '&' and fields on '-', and
 * five fields go into the anno, team, camp, team1 and classificato views. A worker thread splits
 * the string after a short wait, then posts back to the container so rows are inflated on the UI
 * thread while a MyProgressDialog is shown. A blank or single-space string hides the container and
 * starts no thread.
 */
package org.demo.imotocross;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class palmaresTab extends Fragment {

private String classe;
private String palmaress;
/**
 * Written by the worker thread and read in the posted runnable; it stays null if the split never
 * ran.
 */
private String[]temp;
private LinearLayout container;
private MyProgressDialog progress;
private String tipo;
@Override
public void onCreate(Bundle savedInstaceState){
	super.onCreate(savedInstaceState);
}

@Override
public View onCreateView(LayoutInflater inflate, ViewGroup cont, Bundle saved){
	View v=inflate.inflate(R.layout.palmarestab, cont,false);
	
	Bundle b=getArguments();
	 palmaress=b.getString("palmares");
	container=(LinearLayout) v.findViewById(R.id.listView1);
    progress=new MyProgressDialog();
	if(palmaress.matches(" ")||palmaress.matches("")){
		container.setVisibility(View.GONE);
	}else{
		progress.show(getFragmentManager(), "");
	new Thread(new Runnable() {

		@Override
		public void run() {
			try {
	   			 Thread.sleep(200);
	   			 if(!palmaress.matches(""))
	      			 temp=palmaress.split("&");
					} catch (InterruptedException e) {}
					// post runs the row building on the UI thread, where views may be added.
					container.post(new Runnable(){

						@Override
						public void run() {
							// Any exception while building rows, such as an entry with fewer than
							// five fields or a null temp, stops adding rows but still closes the
							// dialog.
							try {
							if(temp.length>0){
					      			aggiorna();
					        			}} catch (Exception E) {}
							progress.dismiss();
							
						}
						
					});
		          	
		}
		
	}).start();
	}
	return v;
}
private void aggiorna(){
	
	// One row per '&' entry, e.g. "a-b-c-d-e&f-g-h-i-j" gives two rows.
	for(int i=0;i<temp.length;i++){	
		String[]dettagli=temp[i].split("-");
       // Inflated with no parent, so addView below supplies the layout parameters.
       LayoutInflater li= LayoutInflater.from(getActivity());
       View vi=li.inflate(R.layout.textpalmares, null);
       
         TextView tv2=(TextView) vi.findViewById(R.id.anno);
         TextView tv=(TextView) vi.findViewById(R.id.team);
         TextView tv3=(TextView) vi.findViewById(R.id.camp);
         TextView tv4=(TextView) vi.findViewById(R.id.team1);
         TextView tv5=(TextView) vi.findViewById(R.id.classificato);
         // Text colour cycles every five rows through black, blue, red and two hex colours, so i=5
         // is black again.
         if(i%5==0){
        	 tv2.setTextColor(Color.BLACK);
        	 tv.setTextColor(Color.BLACK);
        	 tv3.setTextColor(Color.BLACK);
        	 tv4.setTextColor(Color.BLACK);
        	 tv5.setTextColor(Color.BLACK);
         }
         if(i%5==1){
        	 tv2.setTextColor(Color.BLUE);
        	 tv.setTextColor(Color.BLUE);
        	 tv3.setTextColor(Color.BLUE);
        	 tv4.setTextColor(Color.BLUE);
        	 tv5.setTextColor(Color.BLUE);
         }
         if(i%5==2){
        	 tv2.setTextColor(Color.RED);
        	 tv.setTextColor(Color.RED);
        	 tv3.setTextColor(Color.RED);
        	 tv4.setTextColor(Color.RED);
        	 tv5.setTextColor(Color.RED);
         }
if(i%5==3){
        	 tv2.setTextColor(Color.parseColor("#da8b03"));
        	 tv.setTextColor(Color.parseColor("#da8b03"));
        	 tv3.setTextColor(Color.parseColor("#da8b03"));
        	 tv4.setTextColor(Color.parseColor("#da8b03"));
        	 tv5.setTextColor(Color.parseColor("#da8b03"));
         }
if(i%5==4){
	 tv2.setTextColor(Color.parseColor("#06bf4c"));
	 tv.setTextColor(Color.parseColor("#06bf4c"));
	 tv3.setTextColor(Color.parseColor("#06bf4c"));
	 tv4.setTextColor(Color.parseColor("#06bf4c"));
	 tv5.setTextColor(Color.parseColor("#06bf4c"));
}
         // Fields 0 to 4 go to anno, team, camp, team1 and classificato; a field containing '-'
         // shifts every later field.
         tv2.setText(dettagli[0]);
         tv3.setText(dettagli[2]);
         tv.setText(dettagli[1]);
         tv4.setText(dettagli[3]);
         tv5.setText(dettagli[4]);
       container.addView(vi);
		
	}
	
	
}

}
