/*
 * Shows either a built-in info page or a web address in a WebView, chosen by the sito string extra
 * from the starting intent, with a banner ad requested first. The extra equal to info loads inline
 * HTML with drawable resources as its base; any other value is treated as an address, whose
 * content picks the title and icon before it is loaded. Shared WebView settings are applied after
 * either path.
 */
package org.demo.imotocross;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Sito_Act extends AppCompatActivity {       //classe per init la webView che contiene il riferimento al sito che fornisce le news
	private AdView mAdView;
	
	/**
	 * Finishes on the Up button and returns true for every item, so no menu item falls through to
	 * default handling.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }    

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sito);
        // A default AdRequest with no extra options is built and loaded into the layout's ad view.
        this.mAdView = (AdView)this.findViewById (R.id.adView);
        final AdRequest adR = new AdRequest.Builder().build();
        this.mAdView.loadAd( adR);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#000000")));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // The caller must supply the sito string extra; it is logged and then drives every branch
        // below.
        String sito=getIntent().getExtras().getString("sito"); //recupero l'indirizzo del sito
        Log.d("sito", sito);
        getSupportActionBar().setIcon(R.drawable.calend);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
	    WebView web=(WebView)findViewById(R.id.web); //init webView e definisco i settaggi e il caricamento della pagina
	    
	    // matches requires the whole extra to be exactly info, so an address that merely contains
	    // info still takes the web branch.
	    if(sito.matches("info")){
	    	setTitle("Info");
	        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	        getSupportActionBar().setHomeButtonEnabled(true);
	    	// Self-contained page markup; the image names log.png and imminfo.jpg carry no path
	    	// and rely on the base URL given when loading.
	    	String html="<html><head><title></title>" +
					"<meta http-equiv='Content-Type'content='text/html; charset=iso-8859-1'>" +
					"<script type='text/javascript'>" +
					"function MM_preloadImages() { //v3.0" +
					" var d=document; if(d.images){ if(!d.MM_p) d.MM_p=new Array();" +
					"var i,j=d.MM_p.length,a=MM_preloadImages.arguments; for(i=0; i<a.length; i++)" +
					"if (a[i].indexOf('#')!=0){ d.MM_p[j]=new Image; d.MM_p[j++].src=a[i];}}}" +
					"</script>" +
					"<style type='text/css'>.aaa {color: #FFF;}.tt {color: #FFF;}.O {color: #F00;}" +
					".OU {color: #F0F;}.III {color: #FFF;}.yy {color: #FFF;}.nh {font-size: 18px;}hhg {" +
					"font-size: 36px;}.hhg {text-align: center;}.jhgf {color: #0FF;}.gfs {color: #F0F;}" +
					"wwqw {color: #0FF;}ytrew {color: #0FF;}.wewqr {color: #F0F;}eeeeee {color: #0FF;}" +
					".bnhhg {color: #0FF;}" +
					".wwwwwq {color: #F00;}.serfwef {color: #F00;}</style></head>" +
					"<body leftmargin='0' topmargin='0' bgcolor='#000000' marginheight='0'marginwidth='0'><br>" +
					"<table align='center' border='0' width='320'><tbody><tr>" +
					"<td align='left' width='320'><img src='log.png' alt='a'" +
					"height='65' width='320'></td></tr>" +
					"<tr>" +
					"<td><table border='0' width='320'><tbody>" +
					"<tr><td style='vertical-align: top;'><img src='imminfo.jpg'alt='jh' height='212' width='320'></td>" +
					"<td style='vertical-align: top;'><br></td></tr>" +
					"<tr bgcolor='#000000'><td height='289' width='401'><p><span class='O'><span class='nh'>I</span></span><span" +
					"class='nh'><span class='III'>MOTOCROSS</span> <span class='OU'>2013</span></span></p><p class='yy'>" +
					"<span class='nh'>Pubblicato in data 18/Feb/2013 </span></p><p class='yy'><span class='nh'>Nuova versione di " +
					"</span><spanclass='wwwwwq'>i</span><span class='nh'>motocross </span></p>" +
					"<p class='yy'><span class='nh'>di <span class='jhgf'>Mario Rossi " +
					"</span></span></p><p class='wewqr'><span class='bnhhg'>WebSite: " +
					"http://www.author.example</span></p><p class='wewqr'><span class='bnhhg'>E-Mail: info@author.example</span></p>" +
					"<p class='yy'><span class='nh'>con la collaborazione " +
					"</span><span class='nh'>di </span></p><p class='yy'><span class='gfs'>Luca Bianchi</span></p>" +
					"<p class='yy'><span class='wewqr'>Fotografo: http://www.photographer.example</span></p></td>" +
					"<td class='hhg' width='389'></td></tr></tbody></table></td></tr>" +
					"<tr><td width='10'><br></td></tr>" +
					"<tr bgcolor='#000000'><td class='aaa' bgcolor='#000000'><span class='serfwef'>i</span>" +
					"iMotocross vi consentir\ufffd di stare sempre aggiornati sul Campionato del mondo di motocross delle classi MX1-MX2, con risultati " +
					"delle gare,classifica e tutte le info sui Rider di queste due classi.&nbsp;</td></tr>" +
					"<tr bgcolor='#000000'><td class='tt'><p><br>Utilizzate #iMotocross nei vostri Tweer per mettervi in contatto con noi!</p></td></tr>" +
					"</tbody></table><p>&nbsp;</p>" +
					"<!-- End Save for Web Slices --></body></html>";
			// The android_res drawable base lets the relative image names resolve to app
			// drawables; the null last argument leaves no history URL.
			web.loadDataWithBaseURL("file:///android_res/drawable/" , html, "text/html", "UTF-8",null);
    	}else{
	    	// Checks run in order: an address containing the short video host gives Video, else
	    	// the app's social page address gives Social News, else any other address gives News,
	    	// each with its own icon.
	    	if(sito.contains("youtu.be")){
	    		setTitle("Video");
	    		getSupportActionBar().setIcon(R.drawable.vid);
	    	}
	    		else
	    		{
	    			if(sito.contains("http://www.facebook.com/iMotocrossApp")){
	    				setTitle("Social News");
	    				getSupportActionBar().setIcon(R.drawable.nfb);
	    			}else{
	    				setTitle("News");
	    				getSupportActionBar().setIcon(R.drawable.ne);
	    			}
	    				
	    		} 
	    	  	
	    	  	
	    	web.loadUrl(sito);
	    	// JavaScript is enabled only on the address path, never for the inline info page.
	    	web.getSettings().setJavaScriptEnabled(true);
    	}
    	
	    // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
	    // an external browser.
	    web.setWebViewClient(new WebViewClient());
	    // Applies to both paths: the page opens zoomed out and scrollbars stay visible.
	    web.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
	    web.setScrollbarFadingEnabled(false);
	}
	
}
