/*
 * Loads the holeshot rows for the class and number passed in the fragment's arguments and lists
 * them as coloured text rows. onCreateView registers the database with DatabaseManager, shows a
 * progress dialog and starts a worker thread that waits 200 ms, runs SelectHoleshotPilota and
 * closes the database. The worker then posts a runnable to the LinearLayout sq, so aggiorna, the
 * cursor close and the dialog dismissal all run on the UI thread in that order. The cursor field
 * is the only state handed from the worker to the UI thread.
 */
package org.demo.imotocross;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.demo.db.DB;
import org.demo.db.DBConnect;
import org.demo.db.DatabaseManager;

public class HoleshotTab extends Fragment{
			private LinearLayout sq;
    		/**
    		 * Set by the worker thread, then read, closed and cleared by the runnable it posts;
    		 * null means there is nothing to show.
    		 */
    		private Cursor cursor;
    		private DBConnect db;
    		private MyProgressDialog progress;
    		private int num;
    		private String tipo;
    		@Override
			public void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
			}
			@Override
			public View onCreateView(LayoutInflater inflater, ViewGroup container,
					Bundle savedInstanceState) {
				View view = inflater.inflate(R.layout.palmarestab, container, false);
				  // Has to run before the worker thread calls DatabaseManager.getInstance().
				  DatabaseManager.initializeInstance(new DB(getActivity()));
				  db =new DBConnect();
				    // The fragment must be created with arguments holding "classe" and "num";
				    // without a Bundle, getString throws a NullPointerException.
				    Bundle arg=getArguments();
				    tipo=arg.getString("classe");
					num=arg.getInt("num");
					sq=(LinearLayout)view.findViewById(R.id.listView1);
				    	progress=new MyProgressDialog();
				  		// The dialog is shown before the thread starts and is dismissed only in
				  		// the runnable posted back to sq, unless the tab has left its activity.
				  		progress.show(getFragmentManager(), "");
					final Thread t = new Thread(new Runnable() {
					  	    public void run() {
					  	        try {
					  	            // If the sleep is interrupted, the query is skipped and cursor
					  	            // stays null, yet the runnable is still posted, so the dialog
					  	            // is still dismissed.
					  	            Thread.sleep(200);
					  	            cursor=db.SelectHoleshotPilota(tipo,num,DatabaseManager.getInstance().openDatabase());
					  	            Log.e("hole", cursor.getCount()+"");
					  	            DatabaseManager.getInstance().closeDatabase();
					  	        } catch (InterruptedException e) {
					  	        
					  	        }
					  	    sq.post(new Runnable() {
					  				  public void run() {
					  				  // Once the tab has left its activity there are no rows to build
					  				  // and no dialog to dismiss.
					  				  if(getActivity()!=null)aggiorna();
					  				  // The cursor is closed after the rows are built, so a later
					  				  // aggiorna call finds no cursor.
					  				  if(cursor!=null){
				  					      cursor.close();
				  					      cursor=null;
				  					   	}
					  					  	// Allows state loss: the user may have left the screen meanwhile.
					  					  	if(getActivity()!=null)progress.dismissAllowingStateLoss();
					  				  
					  			        }
					  			    });
					  	    }
				  	});
				  	t.start();
				return view;
				
			}
			@SuppressWarnings("deprecation")
			private void aggiorna() {
				if(cursor!=null){
					if(cursor.moveToFirst()){
						 int i=0;
			  			do{
			  				 LayoutInflater inflater = LayoutInflater.from(getActivity());
							  View  convertView = inflater.inflate(R.layout.textholeshot, null);
							  TextView team=(TextView)convertView.findViewById(R.id.team);
				  		        TextView camp=(TextView)convertView.findViewById(R.id.camp);
				  		      	TextView team1=(TextView)convertView.findViewById(R.id.team1);
				  		     	TextView class1=(TextView)convertView.findViewById(R.id.classificato);
				  		     	// Colour repeats every five rows: i=0 black, 1 blue, 2 red, 3
				  		     	// #da8b03, 4 #06bf4c, then i=5 gives 5%5=0 and black again.
				  		     	if(i%5==0){
				    				team.setTextColor(Color.BLACK);
				    				camp.setTextColor(Color.BLACK);
				    				team1.setTextColor(Color.BLACK);
				    				class1.setTextColor(Color.BLACK);
				    			}
				    			if(i%5==1){
				    				team.setTextColor(Color.BLUE);
				    				camp.setTextColor(Color.BLUE);
				    				team1.setTextColor(Color.BLUE);
				    				class1.setTextColor(Color.BLUE);
				    			}
				    			if(i%5==2){
				    				team.setTextColor(Color.RED);
				    				camp.setTextColor(Color.RED);
				    				team1.setTextColor(Color.RED);
				    				class1.setTextColor(Color.RED);
				    			}
				    			if(i%5==3){
				    				team.setTextColor(Color.parseColor("#da8b03"));
				    				camp.setTextColor(Color.parseColor("#da8b03"));
				    				team1.setTextColor(Color.parseColor("#da8b03"));
				    				class1.setTextColor(Color.parseColor("#da8b03"));
				    			}
				    			if(i%5==4){
				    				team.setTextColor(Color.parseColor("#06bf4c"));
				    				camp.setTextColor(Color.parseColor("#06bf4c"));
				    				team1.setTextColor(Color.parseColor("#06bf4c"));
				    				class1.setTextColor(Color.parseColor("#06bf4c"));
				    			}
				  		        // Columns are read by index, so the query's column order must
				  		        // match: 3 goes to camp, 2 to team, 1 to team1, and 0 after "Race
				  		        // " in class1.
				  		        camp.setText(cursor.getString(3));
				  		        team.setText(cursor.getString(2));
				  		        team1.setText(cursor.getString(1));
				  		        class1.setText("Race " + cursor.getString(0));
					 			// Rows are appended, so a second call would add after the rows
					 			// already in sq.
					 			sq.addView(convertView);
					 			i++;
			  			}while(cursor.moveToNext());
					}
				}
			}
			
}
