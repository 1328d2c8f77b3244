/*
 * Shows the home menu. onCreate parses the bundled menudata XML into Menu entries, adds a fixed
 * "Save Article" entry and binds them to the list through LazyAdapter. onItemClick either
 * schedules a one-shot alarm (entry id 6) or opens SecondActivity with the entry's name, id and
 * url as extras. The nested receiver handles that alarm by showing a toast and bringing this
 * activity back up. menuList is filled once in onCreate and then read by tap position, so its
 * order must match the order the adapter shows.
 */
package com.ralmerio.old.pib;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MainActivity extends Activity implements AdapterView.OnItemClickListener {
	private ListView list;
	private LazyAdapter adapter;
	private ArrayList<Menu> menuList;

	/** The view to show the ad. */
	private AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);

		adView = new AdView(this, AdSize.BANNER, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		LinearLayout layout = (LinearLayout) findViewById(R.id.myadsView);
		layout.addView(adView);
		adView.loadAd(new AdRequest());
		// Any parse failure, such as a category missing its id, name or url child (item(0) is then
		// null) or an id that is not an integer, lands in the catch below, and the list is never
		// given an adapter.
		try {
			menuList = new ArrayList<Menu>();
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			InputStream in = getResources()
					.openRawResource(R.raw.menudata);
			Document doc = dBuilder.parse(in);
			in.close();
			doc.getDocumentElement().normalize();
			NodeList nList = doc.getElementsByTagName("category");
			for (int temp = 0; temp < nList.getLength(); temp++) {
				Node nNode = nList.item(temp);
				if (nNode.getNodeType() == Node.ELEMENT_NODE) {
					Element eElement = (Element) nNode;
					Menu menu = new Menu();
					menu.setId(Integer.parseInt(eElement
							.getElementsByTagName("id").item(0)
							.getTextContent()));
					menu.setName(eElement.getElementsByTagName("name")
							.item(0).getTextContent());
					menu.setUrl(eElement.getElementsByTagName("url")
							.item(0).getTextContent());
					menuList.add(menu);
				}
			}
			// SecondActivity treats id 5 as "list the saved files" and ignores the url, so this
			// entry needs no feed address.
			Menu menu=new Menu();
			menu.setId(5);
			menu.setName("Save Article");
			menu.setUrl("localhost");
			menuList.add(menu);
			list = (ListView) findViewById(R.id.list);
			adapter = new LazyAdapter(this, menuList);
			list.setAdapter(adapter);
			list.setOnItemClickListener(this);

		} catch (Exception e) {

			e.printStackTrace();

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
		
		// Id 6 can only come from menudata; it schedules a wake-up alarm instead of opening a
		// list.
		if(menuList.get(position).getId()==6){
			  // Set the alarm here.
			AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
			Calendar calendar = Calendar.getInstance();
	        calendar.setTimeInMillis(System.currentTimeMillis());
	        // Calendar.add carries into the day, so a tap at 10:00 fires at 00:08 on the next day.
	        calendar.add(Calendar.HOUR_OF_DAY, 14);
	        calendar.add(Calendar.MINUTE, 8);
		    Intent intent = new Intent(this, MyAppReciever.class);
		    // With request code 0 and flags 0, every tap yields a matching PendingIntent, so
		    // AlarmManager.set replaces any alarm already pending rather than adding a second one.
		    PendingIntent alarmIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
		    alarmMgr.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),alarmIntent ); 
		  

		}else{

		// SecondActivity reads these three extras; "id" picks between the saved-file list and the
		// online feed.
		Intent intent=new Intent(this,SecondActivity.class);
		intent.putExtra("name",menuList.get(position).getName());
		intent.putExtra("id",menuList.get(position).getId());
		intent.putExtra("url",menuList.get(position).getUrl());
		this.startActivity(intent);
		}
		
	}
	/**
	 * Must be static so the system can create it without a MainActivity instance when the alarm
	 * broadcast arrives.
	 */
	public static class MyAppReciever extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent arg1) {
                 
                Toast.makeText(context, "Start Alarm", Toast.LENGTH_LONG).show();
                Intent i = new Intent(context, MainActivity.class);
                // The receiver's context is not an activity, so starting one from it requires a
                // new task.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
        }

      }

}
