/*
 * Shows one rider's profile from the launching intent's extras: name as title, race number, birth
 * date, team, a picture and an optional website button. The picture comes from the network on a
 * background thread through getRemoteImage, or is decoded from a local file path. Labels follow
 * the language saved in shared preferences. The Sito listener reads the sito field at click time,
 * so onCreate must set sito before any click can happen.
 */
package org.demo.imotocross;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class Rider_Act extends AppCompatActivity {
	private static final String MY_PREFERENCES = "MyPref";
	private static final String LANGUAGE = "lingua";
	private ImageView iv;
	/**
	 * sito holds the website address and may be empty or a single space; location holds either a
	 * URL containing "http:" or a local file path.
	 */
	private String sito,location,language;
	private Bitmap myBitmap;
	private SharedPreferences pref;

	/**
	 * The up arrow closes this screen and returns to the one that opened it. True is returned for
	 * every item, so no selection falls through to the superclass.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:

			finish();
			break;

		}

		return true;

	}
	/**
	 * Opens the address in sito with whatever app handles ACTION_VIEW for it; with none, nothing.
	 */
	private class Sito implements OnClickListener {

		@Override
		public void onClick(View v) {
			Intent browseIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(sito));
			try {
				startActivity(browseIntent);
			} catch (ActivityNotFoundException e) {
				Log.e("sito", "no app opens " + sito, e);
			}

		}

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Expects non-null extras carrying "tipo", "num", "data", "team", "sito", "loc" and
		// "nome". sito and location are dereferenced below, so they must be present.
		Bundle bundle2 = getIntent().getExtras();

		String type= bundle2.getString("tipo");
		String num = bundle2.getString("num");
		String nato = bundle2.getString("data");
		String team = bundle2.getString("team");
		sito=bundle2.getString("sito");
		location=bundle2.getString("loc");

		getSupportActionBar().setIcon(R.drawable.ride);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		pref = getSharedPreferences(MY_PREFERENCES, Context.MODE_PRIVATE);
		// "inglese" is the default when no language has been saved. A value other than "ita" or
		// "inglese" leaves the layout's own texts in place.
		language = pref.getString(LANGUAGE, "inglese");

		setContentView(R.layout.activity_rider_);

		TextView brand = (TextView) findViewById(R.id.brand);
		brand.setVisibility(View.GONE);

		TextView gallery = (TextView) findViewById(R.id.gallery);
		gallery.setVisibility(View.GONE);

		ScrollView scroll=(ScrollView)findViewById(R.id.scrool);
		scroll.smoothScrollBy(0, 0);


		setTitle(bundle2.getString("nome"));
		ImageView iv2 = (ImageView) findViewById(R.id.imageView2);

		iv = (ImageView) findViewById(R.id.imageView1);



		// Only a location containing "http:" goes to the network. Any other location is decoded on
		// the UI thread as a file path, and an unreadable path gives a null bitmap and an empty
		// image.
		if (location.contains("http:") ){
			// load the remote picture off the UI thread
			Thread thread = new Thread(new Runnable(){
				@Override
				public void run() {
					try {
						// A malformed URL skips the assignment, so myBitmap stays null on a first
						// load, but the post below still runs.
						myBitmap = getRemoteImage(new URL(location));
					} catch (MalformedURLException e) {
						e.printStackTrace();
					}
					// Views may only be changed on the UI thread, so the bitmap is handed back
					// through the view's message queue.
					iv.post(new Runnable() {
						public void run() {
							iv.setImageBitmap(myBitmap);
						}
					});
				}
			});
			thread.start();

		}else{
			iv.setImageBitmap(BitmapFactory.decodeFile(location));
		}


		TextView tab = (TextView) findViewById(R.id.tab);
		// matches compares the whole string as a regex, so these two tests are exclusive and at
		// most one label is set.
		if(language.matches("ita")){
			tab.setText("TABELLA: " + num);
		}if(language.matches("inglese")){
			tab.setText("TAB: " + num);
		}
		TextView nome = (TextView) findViewById(R.id.nomeP);
		// Concatenating with "" shows a missing extra as the text "null" rather than throwing.
		nome.setText("" + bundle2.getString("nome"));

		TextView nato1 = (TextView) findViewById(R.id.nato);
		nato1.setText("" + nato);

		TextView team1 = (TextView) findViewById(R.id.team);
		team1.setText("" + team);


		Button gallery1 = (Button) scroll.findViewById(R.id.gallery);

		// An empty address, or the single space stored for classes other than MX1 and MX2, leaves
		// the button hidden, without a label change or click handler.
		if(sito.matches("") || sito.matches(" ")){

		}else{

			if(language.matches("ita")){
				gallery1.setText("Sito Ufficiale");
			}if(language.matches("inglese")){
				gallery1.setText("Official Website");
			}
			gallery1.setClickable(true);
			gallery1.setOnClickListener(new Sito());
			// The button was hidden above; an address shows it again.
			gallery1.setVisibility(View.VISIBLE);
		}


	}
	/**
	 * Opens the connection, decodes the whole stream into one bitmap and closes it. Returns null
	 * on an IOException or when the data cannot be decoded. This blocks, so it is only called from
	 * the background thread.
	 */
	public Bitmap getRemoteImage(final URL aURL) {
		try {
			final URLConnection conn = aURL.openConnection();
			conn.connect();
			final BufferedInputStream bis = new BufferedInputStream(conn.getInputStream());
			final Bitmap bm = BitmapFactory.decodeStream(bis);
			bis.close();

			return bm;
		} catch (IOException e) {
			Log.d("DEBUGTAG", "Oh noooz an error...");
		}

		return null;
	}

}
