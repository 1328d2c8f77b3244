/*
 * Drives the feed, article and saved-article screens from the launcher against a local HTTP server
 * that answers from files under src/test/resources/site. Java's proxy properties point the app's
 * requests at that server for the whole class. Each test reaches its screen through App, which
 * waits for background fetch threads, and works on the saved-article folder held in the static
 * Config.folder. One test holds chosen paths behind latches to show that screens appear before
 * their content arrives.
 */
package com.ralmerio.old.pib;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import newssite.NewsSite;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Feeds, articles and saved articles, each reached from the menu. */
@RunWith(RobolectricTestRunner.class)
public class ArticlesTest {
	/**
	 * Row positions in the menu list, counted from 0: 0, 1, 2 and 5 are English Releases, Hindi
	 * Releases, English Features and Save Article.
	 */
	private static final int ENGLISH_RELEASES = 0;
	private static final int HINDI_RELEASES = 1;
	private static final int ENGLISH_FEATURES = 2;
	private static final int SAVE_ARTICLE = 5;
	private static final File SITE_FILES = new File("src/test/resources/site");
	/**
	 * What an English Features article shows: only the table of its page, not the whole page.
	 */
	private static final String FEATURE_TABLE = "<table><tr><td>Rain came early.</td></tr></table>";

	private static HttpServer site;

	@BeforeClass
	public static void startSite() throws IOException {
		// Port 0 lets the system pick a free port; the actual one is read back from the server's
		// address.
		site = NewsSite.start(SITE_FILES, 0);
		// With these set, the app's plain HTTP requests to the news host go through the local
		// server, which ignores the host.
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(site.getAddress().getPort()));
	}

	@AfterClass
	public static void stopSite() {
		// Cleared before stopping so later test classes in the same JVM don't send requests to a
		// closed port.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		site.stop(0);
	}

	/** Each test starts with this test's own, still missing, storage folder. */
	@Before
	public void storage() {
		// The app saves to and lists from this static path, so it is assigned before any screen is
		// opened.
		Config.folder = Environment.getExternalStorageDirectory() + "/.pib";
	}

	@Test
	public void aCategoryListsItsFeedAndATapOpensAnArticle() {
		Activity feed = openCategory(ENGLISH_RELEASES);
		assertEquals("English Releases", ((TextView) feed.findViewById(R.id.MainTitle)).getText().toString());
		assertEquals(asList("Budget passed", "Rail line opens"), titles(feed));

		Intent article = App.tap(feed, R.id.secondList, 0);
		assertEquals(ThirdActivity.class.getName(), article.getComponent().getClassName());
		// The article screen gets the category name, the item title as subname, its guid and its
		// link.
		assertEquals("English Releases", article.getStringExtra("name"));
		assertEquals("Budget passed", article.getStringExtra("subname"));
		assertEquals("1", article.getStringExtra("guid"));
		assertEquals("http://news.example.org/release/1.html", article.getStringExtra("url"));
	}

	@Test
	public void aFeedThatCannotBeFetchedListsNothing() {
		Activity feed = openCategory(HINDI_RELEASES);
		assertEquals("Hindi Releases", ((TextView) feed.findViewById(R.id.MainTitle)).getText().toString());
		// This category's feed has no file on the site, so the server answers 404 and the list
		// stays empty.
		assertEquals(asList(), titles(feed));
	}

	@Test
	public void anArticleShowsWhatItsCategorysRulePicks() {
		Activity release = openArticle(ENGLISH_RELEASES, 0);
		// A release shows its whole page, header included.
		assertEquals("<html><body><header>Site header</header><p>The budget was passed today.</p></body></html>",
				shadowOf((WebView) release.findViewById(R.id.data)).getLastLoadDataWithBaseURL().data);
		// A fetched article can be saved but not deleted.
		assertEquals(View.VISIBLE, release.findViewById(R.id.savebtn).getVisibility());
		assertEquals(View.GONE, release.findViewById(R.id.deletebtn).getVisibility());

		Activity feature = openArticle(ENGLISH_FEATURES, 0);
		assertEquals(FEATURE_TABLE, shadowOf((WebView) feature.findViewById(R.id.data)).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void aSlowSiteHoldsUpNeitherTheFeedNorTheArticle() {
		CountDownLatch feedSent = holdUntilLetGo("/rss/english-features.xml", "rss/english-features.xml");
		CountDownLatch pageSent = holdUntilLetGo("/feature", "feature?id=7");
		try {
			// Threads are snapshot before the tap so that settle waits only for the fetches this
			// screen starts.
			Set<Thread> running = App.running();
			// show returns without waiting, so the list is still empty while the feed is held.
			Activity feed = App.show(App.tap(App.launch(), R.id.list, ENGLISH_FEATURES));
			assertEquals(asList(), titles(feed));
			feedSent.countDown();
			App.settle(running);
			assertEquals("Monsoon report", titles(feed).get(0));

			running = App.running();
			Activity article = App.show(App.tap(feed, R.id.secondList, 0));
			// No page has been loaded into the WebView while the page is held.
			assertNull(shadowOf((WebView) article.findViewById(R.id.data)).getLastLoadDataWithBaseURL());
			pageSent.countDown();
			App.settle(running);
			assertEquals(FEATURE_TABLE, shadowOf((WebView) article.findViewById(R.id.data)).getLastLoadDataWithBaseURL().data);
		} finally {
			// Removing the held contexts hands these paths back to the server's "/" handler for
			// later tests.
			site.removeContext("/rss/english-features.xml");
			site.removeContext("/feature");
		}
	}

	@Test
	public void saveWritesTheShownArticle() throws IOException {
		openArticle(ENGLISH_FEATURES, 0).findViewById(R.id.savebtn).performClick();
		// The file is named after the article's title plus .txt and holds exactly what the WebView
		// showed.
		assertEquals(FEATURE_TABLE, Files.readString(new File(Config.folder, "Monsoon report.txt").toPath()));
		assertEquals("Monsoon report Article Saved:)", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void saveKeepsTheFileInsideTheFolderUnderANameItCanHave() throws IOException {
		openArticle(ENGLISH_FEATURES, 1).findViewById(R.id.savebtn).performClick();
		// The long title is cut to its first 40 characters before .txt is added.
		assertEquals(FEATURE_TABLE, Files.readString(new File(Config.folder, "Monsoon report with a title far longer t.txt").toPath()));

		openArticle(ENGLISH_FEATURES, 2).findViewById(R.id.savebtn).performClick();
		// Item 2's title must not take the file into the parent folder; the saved list still holds
		// only the first file.
		assertFalse(new File(Config.folder, "../Monsoon report.txt").exists());
		assertEquals(asList("Monsoon report with a title far longer t"), titles(openCategory(SAVE_ARTICLE)));
	}

	@Test
	public void savedArticlesAreListedAndReadFromStorage() throws IOException {
		// The folder doesn't exist yet, and the saved list is simply empty.
		assertEquals(asList(), titles(openCategory(SAVE_ARTICLE)));

		// The list shows the file name without .txt, and the page is read from the file itself.
		saveByHand("Old news", "<p>Kept for later.</p>");
		Activity saved = openCategory(SAVE_ARTICLE);
		assertEquals(asList("Old news"), titles(saved));
		Activity article = App.start(App.tap(saved, R.id.secondList, 0));
		// A saved article goes through loadData, not loadDataWithBaseURL as a fetched one does.
		assertEquals("<p>Kept for later.</p>", shadowOf((WebView) article.findViewById(R.id.data)).getLastLoadData().data);
		assertEquals(View.GONE, article.findViewById(R.id.savebtn).getVisibility());
		assertEquals(View.VISIBLE, article.findViewById(R.id.deletebtn).getVisibility());
	}

	@Test
	public void deleteRemovesTheSavedArticle() throws IOException {
		File file = saveByHand("Old news", "<p>Kept for later.</p>");
		Activity article = App.start(App.tap(openCategory(SAVE_ARTICLE), R.id.secondList, 0));
		article.findViewById(R.id.deletebtn).performClick();
		assertFalse(file.exists());
		// The toast names the file, .txt included, and the screen closes itself.
		assertEquals("Old news.txt Article Deleted :)", ShadowToast.getTextOfLatestToast());
		assertTrue(article.isFinishing());
		assertEquals(asList(), titles(openCategory(SAVE_ARTICLE)));
	}

	private static Activity openCategory(int row) {
		// Each call launches a fresh menu and waits for the category's feed to be fetched.
		return App.start(App.tap(App.launch(), R.id.list, row));
	}

	private static Activity openArticle(int category, int item) {
		return App.start(App.tap(openCategory(category), R.id.secondList, item));
	}

	private static File saveByHand(String title, String page) throws IOException {
		File file = new File(Config.folder, title + ".txt");
		// The test's folder is missing at first, so it is created before the write.
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), page);
		return file;
	}

	/** Has the site answer a path with a file of its folder only once the returned latch is let go (or after 10 s). */
	private static CountDownLatch holdUntilLetGo(String path, String file) {
		CountDownLatch letGo = new CountDownLatch(1);
		site.createContext(path, exchange -> {
			try {
				// The wait is bounded, so a test that never lets go can't hang the server thread.
				letGo.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				// An interrupt still sends the file, with the thread's interrupt flag set again.
				Thread.currentThread().interrupt();
			}
			byte[] body = Files.readAllBytes(new File(SITE_FILES, file).toPath());
			// Answered with 200 and the file's exact length, as the server's own handler does.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		return letGo;
	}

	/** The titles that a list of articles shows. */
	private static List<String> titles(Activity screen) {
		return App.rows(screen, R.id.secondList, R.id.secondTitle);
	}
}
