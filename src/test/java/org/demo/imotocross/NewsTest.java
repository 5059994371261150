/*
 * Tests the news reader. News_Act, opened from main row 10, shows one feed per language picked
 * from its menu. A row starts Sito_Act with the article address, and Sito_Act chooses its title
 * from the kind of address it loads. When a feed's table is empty, the screen hides the list and
 * shows a message in the stored language, and switching to a filled feed must bring the list back.
 */
package org.demo.imotocross;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.demo.db.DBConnect;
import org.demo.db.DatabaseManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** News: main row 10 opens News_Act; a row opens Sito_Act. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    @Before
    public void setUp() {
        TestHost.reset();
    }

    private static News_Act openNews(MainActivity main) {
        News_Act news = Robolectric.buildActivity(News_Act.class, TestHost.clickRow(main, 10)).setup().get();
        ListView list = news.findViewById(R.id.LISTAPartitaM);
        // Returns once the list has an adapter or the error view is visible, the two ways loading
        // can end. After 5 seconds it returns anyway, and the caller's asserts then fail.
        TestHost.waitFor(() -> list.getAdapter() != null || news.findViewById(R.id.err).getVisibility() == View.VISIBLE, 5_000);
        return news;
    }

    @Test
    public void feedsByLanguageAndRowOpensSite() {
        News_Act news = openNews(TestHost.launch());
        ListView list = news.findViewById(R.id.LISTAPartitaM);
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("Lommel preview: Herlings chases his sixth win of the season", TestHost.rowText(list, 0, R.id.arbitroSurname));

        shadowOf(news).clickMenuItem(R.id.italia);
        // Switching language reuses the same ListView, so counts are read from whatever adapter
        // the menu item left on it.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("Prado & Jonass, duello infinito nella MX2", TestHost.rowText(list, 4, R.id.arbitroSurname));

        shadowOf(news).clickMenuItem(R.id.france);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Febvre vise le podium à Lommel", TestHost.rowText(list, 0, R.id.arbitroSurname));

        shadowOf(news).clickMenuItem(R.id.inglese);
        Intent toSite = TestHost.clickRow(news, list, 1);
        Sito_Act site = Robolectric.buildActivity(Sito_Act.class, toSite).setup().get();
        WebView web = site.findViewById(R.id.web);
        // The address reaches the WebView unchanged, and a plain article address gives the title
        // "News".
        assertEquals("https://www.motocross-news.example/en/2026/12/14/coldenhoff-surgery", shadowOf(web).getLastLoadedUrl());
        assertEquals("News", site.getTitle().toString());
    }

    @Test
    public void siteTitleFollowsAddress() {
        // Each pair is an address and the title Sito_Act must choose for it. The intent is built
        // by hand because only the "sito" extra matters.
        String[][] cases = {{"https://youtu.be/HepXk95uZEE", "Video"}, {"http://www.facebook.com/iMotocrossApp/posts/1", "Social News"}};
        for (String[] c : cases) {
            Intent toSite = new Intent(RuntimeEnvironment.getApplication(), Sito_Act.class).putExtra("sito", c[0]);
            Sito_Act site = Robolectric.buildActivity(Sito_Act.class, toSite).setup().get();
            assertEquals(c[1], site.getTitle().toString());
            assertEquals(c[0], shadowOf((WebView) site.findViewById(R.id.web)).getLastLoadedUrl());
        }
    }

    @Test
    public void emptyFeedShowsMessageInStoredLanguage() {
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0).edit().putString("lingua", "ita").commit();
        MainActivity main = TestHost.launch();
        // What a feed that the server answers "null" for leaves behind: its table emptied.
        DBConnect db = new DBConnect();
        db.truncateNews("MX1", DatabaseManager.getInstance().openDatabase());
        db.truncateNews("_france", DatabaseManager.getInstance().openDatabase());
        DatabaseManager.getInstance().closeDatabase();
        DatabaseManager.getInstance().closeDatabase();

        News_Act news = openNews(main);
        ListView list = news.findViewById(R.id.LISTAPartitaM);
        TextView message = news.findViewById(R.id.err);
        assertEquals("Le news saranno disponibili a breve", message.getText().toString());
        // With Italian stored, the first feed shown is one of the emptied ones, so the Italian
        // message shows and the list is gone.
        assertEquals(View.GONE, list.getVisibility());

        shadowOf(news).clickMenuItem(R.id.inglese);
        // English still has rows, so picking it must hide the message and show five items. French
        // was emptied, so picking it brings the message back.
        assertEquals(View.GONE, message.getVisibility());
        assertEquals(5, list.getAdapter().getCount());

        shadowOf(news).clickMenuItem(R.id.france);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }
}
