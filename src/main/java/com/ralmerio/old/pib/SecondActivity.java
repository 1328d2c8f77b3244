/*
 * Shows the entries of one category chosen on the home menu. For id 5 it lists the files under the
 * saved-article folder. For any other id, a background thread downloads the XML feed at the passed
 * url, turns each item element into an Item, and then binds itemList to SecondLazyAdapter on the
 * UI thread. Tapping an entry stores its title in Config.ArticleName and opens ThirdActivity with
 * the category name, title, guid and link.
 */
package com.ralmerio.old.pib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class SecondActivity extends Activity implements AdapterView.OnItemClickListener {
	private SecondLazyAdapter adapter;
	/**
	 * Filled either on the UI thread or by the download thread, and afterwards read by position in
	 * onItemClick, so it must not change once the adapter holds it.
	 */
	ArrayList<Item> itemList;
	private ListView list;
	private String name;
	/** The view to show the ad. */
	private AdView adView;
	public SecondActivity() {
		itemList = new ArrayList<Item>();
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	// This is always true, so both StrictMode policies below are set on every launch:
    	// main-thread disk and network use is logged, and a leaked SQLite object kills the
    	// process.
    	Boolean DEVELOPER_MODE = true;
        if (DEVELOPER_MODE) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                    .detectDiskReads()
                    .detectDiskWrites()
                    .detectNetwork()
                    .penaltyLog()
                    .build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                    .detectLeakedSqlLiteObjects()
                    .penaltyLog()
                    .penaltyDeath()
                    .build());
        }
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_second);
		adView = new AdView(this, AdSize.BANNER, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		LinearLayout layout = (LinearLayout) findViewById(R.id.myadsView2);
		layout.addView(adView);
		adView.loadAd(new AdRequest());
		Intent intent = getIntent();
		this.name = intent.getStringExtra("name");
		// A missing extra gives 0, which takes the online-feed branch.
		int id = intent.getIntExtra("id", 0);

		String visiturl = intent.getStringExtra("url");
		TextView mainTitle = (TextView) findViewById(R.id.MainTitle);
		mainTitle.setText(name);
		if(id==5){
			 List<File> FilesList = listf(Config.folder) ;
			 
				for(File file:FilesList){
					Item itemObj=new Item();
					// split takes a regular expression, so the dot matches any character;
					// "news.txt" yields the title "news".
					itemObj.setTitle(file.getName().split(".txt")[0]);
					itemObj.setDescription("");
					// ThirdActivity joins the guid to Config.folder to find the file, and a link
					// of "localhost" tells it to read that file instead of downloading.
					itemObj.setGuid(file.getName());
					itemObj.setPubDate("");
					itemObj.setLink("localhost");
					itemList.add(itemObj);
					}
			 list = (ListView) findViewById(R.id.secondList);
			 adapter = new SecondLazyAdapter(this, itemList);
			 list.setAdapter(adapter);
			 list.setOnItemClickListener(this);
		}else{
		// the feed is fetched away from the UI thread; the list is filled on it
		new Thread(new Runnable() {
			@Override
			public void run() {
		try {
			// Menu urls are stored without a scheme, so http is prepended here.
			URL url = new URL("http://" + visiturl);
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputStream in = url.openStream();
			Document doc;
			try {
				doc = db.parse(new InputSource(in));
			} finally {
				in.close();
			}
			doc.getDocumentElement().normalize();
			NodeList nodeList = doc.getElementsByTagName("item");

			for (int j = 0; j < nodeList.getLength(); j++) {
				Item itemObj=new Item();
				Node recordNode = nodeList.item(j);
				// getElementsByTagName returns only element nodes, so this cast holds for every
				// item.
				Element recordElement = (Element) recordNode;
				// Title and link are required: if either is missing, item(0) is null and the outer
				// catch abandons the whole list. The three optional fields below are simply left
				// unset when absent.
				itemObj.setTitle(recordElement.getElementsByTagName("title").item(0).getTextContent());
				try{
				itemObj.setPubDate(recordElement.getElementsByTagName("pubDate").item(0).getTextContent());
				}catch(NullPointerException e){
				    // this one is to prevent crashes in case of a null pointer exception
				}
				try{
				itemObj.setDescription(recordElement.getElementsByTagName("description").item(0).getTextContent());
				}catch(NullPointerException e){
				    // this one is to prevent crashes in case of a null pointer exception
				}
				try{
				itemObj.setGuid(recordElement.getElementsByTagName("guid").item(0).getTextContent());
				}catch(NullPointerException e){
				    // this one is to prevent crashes in case of a null pointer exception
				}
				itemObj.setLink(recordElement.getElementsByTagName("link").item(0).getTextContent());
				itemList.add(itemObj);
			}
			// Views may only be touched on the UI thread, so the list is bound there after parsing
			// has finished.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
			 list = (ListView) findViewById(R.id.secondList);
			 adapter = new SecondLazyAdapter(SecondActivity.this, itemList);
			 list.setAdapter(adapter);
			 list.setOnItemClickListener(SecondActivity.this);
				}
			});
		} catch (Exception e) {
			// On any failure the list never receives an adapter and stays empty.
			e.printStackTrace();
		}
			}
		}).start();

	}
		}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long id) {

		Intent intent=new Intent(this,ThirdActivity.class);
		// ThirdActivity uses this static value as the file name when the article is saved.
		Config.ArticleName=itemList.get(position).getTitle();
		intent.putExtra("name",name);
		intent.putExtra("subname",itemList.get(position).getTitle());
		intent.putExtra("guid",itemList.get(position).getGuid());
		intent.putExtra("url",itemList.get(position).getLink());
		this.startActivity(intent);
	}
	 
	/**
	 * Returns every entry under directoryName, descending into subfolders, with each directory
	 * listed before its contents. A folder that does not exist or cannot be read gives an empty
	 * list.
	 */
	public static List<File> listf(String directoryName) {
		File directory = new File(directoryName);

		// get all the files from a directory
		List<File> resultList = new ArrayList<File>();
		File[] fList = directory.listFiles();
		// the folder does not exist yet or cannot be read
		if (fList == null) {
			return resultList;
		}
		resultList.addAll(Arrays.asList(fList));

		for (File file : fList) {
			if (file.isFile()) {
				System.out.println(file.getAbsolutePath());
			} else if (file.isDirectory()) {
				resultList.addAll(listf(file.getAbsolutePath()));
			}

		}

		return resultList;

	}

}
