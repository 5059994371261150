/*
 * Shows a brand entry by reusing the rider layout: the rider's name, the brand, helmet, products
 * in use, clothes, a picture and an optional gallery link, all read from intent extras. Each
 * optional row is hidden when its value is empty or a single space. The picture is fetched on a
 * background thread through getRemoteImage when its location contains "http:", and read from a
 * file otherwise. The Sito listener opens the gallery address.
 */
package org.demo.imotocross;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class Rider_Athena  extends AppCompatActivity {
	private ImageView iv;
	/**
	 * website comes from the "gallery" extra and location from the "immagine" extra; both are set
	 * in onCreate before anything reads them.
	 */
	private String website,location;

	/**
	 * Connects, decodes the response stream into a bitmap and closes it. Returns null on an
	 * IOException or undecodable data. It blocks, so only the worker thread started in onCreate
	 * calls it.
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


	/**
	 * Home finishes the activity. Every item returns true, so nothing is passed on to the
	 * superclass.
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
	 * Opens the gallery address with whatever app handles ACTION_VIEW for it; with none, nothing.
	 */
	private class Sito implements OnClickListener {

		@Override
		public void onClick(View v) {
			Intent browseIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(website));
			try {
				startActivity(browseIntent);
			} catch (ActivityNotFoundException e) {
				Log.e("sito", "no app opens " + website, e);
			}

		}

	}
	private Bitmap myBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rider_);
		getSupportActionBar().setIcon(R.drawable.ride);

		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#000000")));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		
		// Expects non-null extras with the keys read below. location, website and the three
		// optional texts must be non-null, because they are logged or matched.
		Bundle bundle2 = getIntent().getExtras();
		ImageView iv2=(ImageView)findViewById(R.id.imageView2);

		String brand=bundle2.getString("brand");
		String nome=bundle2.getString("nome");
		String prodotti=bundle2.getString("prodotto");
		String caschi=bundle2.getString("helmet");
		String abbigliamento=bundle2.getString("clothes");
		location=bundle2.getString("immagine");

		website=bundle2.getString("gallery");
		Log.d("", location);
		setTitle(nome);
		iv = (ImageView) findViewById(R.id.imageView1);


		// A location without "http:" is decoded synchronously as a file path; an unreadable file
		// leaves the image empty.
		if (location.contains("http:") ){
			// load the remote picture off the UI thread
			Thread thread = new Thread(new Runnable(){
				@Override
				public void run() {
					try {
						myBitmap = getRemoteImage(new URL(location));
					} catch (MalformedURLException e) {
						e.printStackTrace();
					}
					// The result is posted back so the ImageView is only touched on the UI thread,
					// even when myBitmap is still null.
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


		// The layout's fields are relabelled here: tab shows the rider, brand the brand, nomeP the
		// helmet, nato the products and team the clothes.
		TextView tab = (TextView) findViewById(R.id.tab);
		tab.setText("Pilota : " + nome);
		TextView brand1 = (TextView) findViewById(R.id.brand);
		brand1.setText("Brand : " + brand);



		TextView nome1 = (TextView) findViewById(R.id.nomeP);
		// Only exactly "" or " " count as blank; two spaces would still show the row with an empty
		// value.
		if(caschi.matches("") || caschi.matches(" ")){
			nome1.setVisibility(View.GONE);
		}else{
			nome1.setText("Helmet : " + caschi);
		}
		Log.d("sito", website);


		TextView nato = (TextView) findViewById(R.id.nato);
		if(prodotti.matches("") || prodotti.matches(" ")){
			nato.setVisibility(View.GONE);
		}else{
			nato.setText("Prodotti in uso : " + prodotti);
		}
		TextView sito = (TextView) findViewById(R.id.gallery);
		TextView team = (TextView) findViewById(R.id.team);
		if(abbigliamento.matches("") || abbigliamento.matches(" ")){
			team.setVisibility(View.GONE);
		}else{
			team.setText("Clothes : " + abbigliamento);
		}
		if(website.matches("") || website.matches(" ")){
			sito.setVisibility(View.GONE);
		}else{
			sito.setText("Gallery");
		}

		// The listener is attached even when the link is hidden; a GONE view receives no clicks.
		sito.setOnClickListener(new Sito());


	}


}
