/*
 * Shows video titles read from the database for the category passed in the intent, with an
 * embedded player above them and an AdMob banner. A background thread reads the list, and a
 * main-thread Handler then fills the ListView through aggiorna and loads the first entry's link
 * into the WebView as a YouTube embed iframe. Reaching the last row passes the last shown id to
 * conn.Video, rereads the list and redraws it if it grew. Tapping a row plays that entry. The news
 * vector is shared by the worker threads, both handlers and the click listener.
 */
package org.demo.imotocross;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.demo.db.AthenaNews;
import org.demo.db.DB;
import org.demo.db.DBConnect;
import org.demo.db.DatabaseManager;
import org.demo.db.connetti_db_remoto;

public class VideoFrag extends AppCompatActivity {
private WebView Youtube;
private AdView mAdView;
/**
 * Replaced as a whole by the worker threads and read on the main thread; it stays null until the
 * first read finishes, which the scroll check relies on.
 */
private Vector<AthenaNews>news;
private connetti_db_remoto conn;
private Handler handler;
private DBConnect db;
private String link;
private ListView listView;
/**
 * Counts onScroll calls made while the last row is on screen; the page handler resets it to 0.
 */
private int flag=0;
private ProgressDialog dialog;
private String category, tipologia;
@Override
public boolean onOptionsItemSelected(MenuItem item) {
  // Only the action-bar home arrow finishes the activity, but every item is reported as handled by
  // returning true.
  int i=item.getItemId();
  if (i==android.R.id.home) {
    finish();
  }
  return true;
}
@Override
protected void onCreate(Bundle savedInstanceState) {

	super.onCreate(savedInstanceState);

	setContentView(R.layout.activity_video);
// The completion callback is empty, so the banner request below is sent without waiting for
// initialization.
MobileAds.initialize(this, new OnInitializationCompleteListener() {
  @Override
  public void onInitializationComplete(InitializationStatus initializationStatus) {
  }
});

// Load an ad into the AdMob banner view.
  mAdView = (AdView) findViewById(R.id.adView);


  AdRequest adRequest = new AdRequest.Builder().build();
mAdView.loadAd(adRequest);
     getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#000000")));
     getSupportActionBar().setDisplayHomeAsUpEnabled(true);
     getSupportActionBar().setHomeButtonEnabled(true);

	// The launching intent supplies tipo and tipologia; category is later passed to every getVideo
	// and Video call.
	Bundle extras=getIntent().getExtras();
	 category=extras.getString("tipo");
	 tipologia=extras.getString("tipologia");
	 db= new DBConnect();
 	dialog= new ProgressDialog(this);
    dialog.setTitle("Caricamento");
    dialog.setMessage("Caricamento delle informazioni dal Server.Attendere Prego...");
    dialog.setIndeterminate(true);
    dialog.setCancelable(true);
    // DatabaseManager has to be initialized here, before either worker thread calls getInstance.
    DatabaseManager.initializeInstance( new DB(this));
    conn= new connetti_db_remoto(this);
   // The literals contain no regex symbols, so matches acts as whole-string equality. For example,
   // "Athena" with "Performance" gives "Athena Performance", "Athena" with any other tipologia
   // gives "Athena News", "MX1" gives "Youtube", and any other category keeps the default title.
   if(category.matches("Athena")){
	   if(tipologia.matches("Performance")){
		   setTitle("Athena Performance");
	   }else{
	    setTitle("Athena News");
	   }
   }else if(category.matches("MX1")){
       setTitle("Youtube");
   }
    Youtube=(WebView)findViewById(R.id.youtube_fragment);
    // The embed page loaded below is run with JavaScript enabled.
    Youtube.getSettings().setJavaScriptEnabled(true);

    Youtube.setWebChromeClient(new WebChromeClient());
    
		  listView=(ListView) findViewById(R.id.LISTAPartitaM);
			listView.setClickable(true);
			listView.setBackgroundResource(R.drawable.back);

                 // When the end of the list is reached, load more videos from the server
                 listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                     @Override public void onScrollStateChanged(AbsListView view, int scrollState) { }
                      // onScroll fires repeatedly. tot equals totalItems while the last row is on
                      // screen, e.g. first 7 + visible 5 == total 12. Until the first load has
                      // given videos there is no last id to ask after, so no call counts.
                      @Override public void onScroll(AbsListView view, int firstItem, int visibleItemCount, int totalItems) {
                          int tot=firstItem+visibleItemCount;
                          Log.e("Get position", "--firstItem:"+firstItem +"  visibleItemCount:"+visibleItemCount+"  totalItems:"+totalItems+"  tot:"+tot);
                          if(tot==totalItems && news!=null && news.size()>0){
                            flag=flag+1;
                            // Only the second end-of-list call starts a page request; later calls
                            // push flag past 2 without starting another request until the handler
                            // resets it.
                            if(flag==2){
                              dialog.show();
                              Log.e(" footer", "footer");
    // This handler is created on the main thread inside onScroll, so handleMessage runs there and
    // may touch the list and the dialog.
    final Handler pagina= new Handler(){

            @Override
            public void handleMessage(Message msg) {
        DatabaseManager.getInstance().closeDatabase();

                  	// totalItems is the row count captured when the request started. The adapter
                  	// is rebuilt only if the reread vector is longer, e.g. 12 rows and 15 entries
                  	// redraws, while 12 and 12 does not. Either way, flag is reset and the dialog
                  	// is closed.
                  	if(news.size()>totalItems){
    									aggiorna();
                                        }
  flag=0;
  dialog.dismiss();

            }
        };
        Thread t= new Thread(new Runnable(){

            @Override
            public void run() {
				try {
	  			 Thread.sleep(40);
	  	 	// The last loaded entry's id marks where the next page starts. A return of 0 rereads
	  	 	// the whole category into news; any other value leaves news as it was.
	  	 	if(conn.Video(category,news.get(news.size()-1).getId(),DatabaseManager.getInstance().openDatabase())==0) {
	      			news=db.getVideo(category,DatabaseManager.getInstance().openDatabase());
	  	 		}
					} catch (Exception e) {}
  			
  			// The message is sent even after an exception, so the handler always resets flag and
  			// closes the dialog.
  			pagina.sendMessage(pagina.obtainMessage());
                  
            }
        });
        t.start();
                            }
                      }else{
                           Log.e("hide footer", "footer hide");
                      }
                  }
              });
       // Handles the first load; when news is null or empty, the list and player stay blank.
       handler= new Handler(){

          @Override
               public void handleMessage(Message msg) {
                DatabaseManager.getInstance().closeDatabase();
                  if(news!=null){
                    if(news.size()>0){
                        aggiorna();
                        link=(news.elementAt(0).getSito()).replace("http://www.youtube.com/watch?v=", "");
                                      String video = "<iframe width=\"100%\" height=\"100%\" src=\"https://www.youtube.com/embed/"+TextUtils.htmlEncode(link)+"\" title=\"YouTube video player\" frameborder=\"0\" allow=\"accelerometer; autoplay; clipboard-write; encrypted-media; gyroscope; picture-in-picture; web-share\" allowfullscreen></iframe>";
                                                    Youtube.loadData(video, "text/html", "utf-8");
                  }


                }


              }

          };
      Thread t= new Thread(new Runnable(){

          @Override
          public void run() {
        try {
       Thread.sleep(40);
    // news is assigned before the message is sent, so the handler sees the new vector.
    news=db.getVideo(category,DatabaseManager.getInstance().openDatabase());
  } catch (InterruptedException e) {
  }

          handler.sendMessage(handler.obtainMessage());
                }
          });
          t.start();



}
/**
 * Rebuilds the whole adapter from news on each call, with one row per entry and its title in
 * R.id.arbitroSurname. List positions therefore equal news indexes, which apriVideo relies on.
 */
private void aggiorna() {
      ArrayList<HashMap<String, String>> itemList = new ArrayList<HashMap<String, String>>(); //lista utilizzata per memorizzare una riga di informazioni da aggiungere alla View
      HashMap<String, String> element;
 // utilizzo una HashMap per memorizzare le informaizoni da aggiungere alla View
   for (int i=0; i < news.size(); i++){
   element = new HashMap<String, String>();


    element.put("sqcasa",news.elementAt(i).getTitolo());
    
    itemList.add(element);
   }
     String[] from = {"sqcasa"};
     int[] to = {R.id.arbitroSurname};
     SimpleAdapter adapter = new SimpleAdapter(getApplicationContext(),itemList, R.layout.text_arbitri, from, to);
     listView.setAdapter(adapter);
     listView.setSelected(true);
     // The listener is attached again on every rebuild; it reads news when the row is tapped, not
     // when the listener is created.
     listView.setOnItemClickListener(new apriVideo());
		 

	    

}
     /**
      * Plays the tapped entry; position indexes news directly because aggiorna built one row per
      * entry, in order.
      */
     private class apriVideo implements AdapterView.OnItemClickListener {

		

		@Override
		public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
			  // Uses the same prefix stripping and encoding as the first load, so a tapped row and
			  // the initial video are embedded the same way.
			  link=(news.elementAt(position).getSito()).replace("http://www.youtube.com/watch?v=", "");
			String video = "<iframe width=\"100%\" height=\"100%\" src=\"https://www.youtube.com/embed/"+TextUtils.htmlEncode(link)+"\" title=\"YouTube video player\" frameborder=\"0\" allow=\"accelerometer; autoplay; clipboard-write; encrypted-media; gyroscope; picture-in-picture; web-share\" allowfullscreen></iframe>";
			Youtube.loadData(video, "text/html", "utf-8");
		}
	 }

}
