/*
 * Displays one article in a WebView and lets it be saved to, or deleted from, the local folder.
 * When the passed url is not "localhost", a worker thread downloads the page, and a Handler post
 * on the UI thread cuts out the part to show according to the category name and keeps it in
 * SaveString. Otherwise the file named by guid is read from Config.folder and shown, with only the
 * delete button visible. onClick writes SaveString under Config.ArticleName or deletes the guid
 * file, and isInsideFolder checks each path first.
 */
package com.ralmerio.old.pib;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ThirdActivity extends Activity implements View.OnClickListener {
	private WebView webView;
	private Button save;
	private Button delete;
	private String subName;
	private String guid;
	private String path; 
	/**
	 * Created while the activity is built on the main thread, so posted runnables run on the UI
	 * thread.
	 */
	private Handler handler = new Handler();
	/**
	 * The HTML last shown from the network; the save button writes it, so saving before the page
	 * has loaded has nothing to write.
	 */
	private String SaveString;
	/**
	 * Placed before the shown HTML; nothing in this class sets it to anything but empty.
	 */
	private String brt = "";
	private MediaController mediaController;
	private MediaPlayer mediaPlayer;
	/** The view to show the ad. */
	private AdView adView;
	
   @Override
    protected void onCreate(Bundle savedInstanceState) {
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
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.activity_third);
		adView = new AdView(this, AdSize.BANNER, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		LinearLayout layout = (LinearLayout) findViewById(R.id.myadsView3);
		layout.addView(adView);
		adView.loadAd(new AdRequest());
		save = (Button) findViewById(R.id.savebtn);
		delete = (Button) findViewById(R.id.deletebtn);
		save.setOnClickListener(this);
		delete.setOnClickListener(this);
		Intent intent = getIntent();
		try {
			 // A missing name extra throws here, and the outer catch leaves the page blank.
			 String name = intent.getStringExtra("name").trim();
			 subName = intent.getStringExtra("subname");
			 guid= intent.getStringExtra("guid");
			 String url = intent.getStringExtra("url");
				url = url.replace(" ", "%20");  
			this.path = url;
			webView = (WebView) findViewById(R.id.data);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setWebViewClient(new WebViewClient(){
					
					// Runs after each load, including the loadData calls below, so the header is
					// hidden on local pages too.
					@Override
					public void onPageFinished(WebView view, String url) {
						// hide the page header
						webView.loadUrl("javascript:(function() { document.getElementsByTagName('header')[0].style.display=\"none\"; })()");
					}
				});
			if (!url.equalsIgnoreCase("localhost")){
			save.setVisibility(View.VISIBLE);
			delete.setVisibility(View.GONE);
			// the page is fetched away from the UI thread and shown on it
			new Thread(new Runnable() {
				@Override
				public void run() {
			try {
			HttpURLConnection c = (HttpURLConnection) new URL(path)
					.openConnection();

			c.setRequestMethod("GET");
			c.setDoOutput(false);
			c.connect();

			InputStream in = c.getInputStream();
			InputStreamReader is = new InputStreamReader(in);
			StringBuilder sb = new StringBuilder();
			BufferedReader br = new BufferedReader(is);
			try {
			// readLine drops line breaks, so the page arrives as one joined string.
			String read = br.readLine();

			while (read != null) {

				sb.append(read);
				read = br.readLine();

			}
			} finally {
				br.close();
			}
			String finalString = sb.toString();
			handler.post(new Runnable() {
				@Override
				public void run() {
			try {
			String s = "";
			// Set to 1 when the whole page has been shown, which skips the table cutting below.
			int flag = 0;
			// releases are shown as the whole page
			if (name.equalsIgnoreCase("English Releases")) {
				s = finalString;
				brt = "";
				SaveString = s;
				webView.getSettings().setJavaScriptEnabled(true);
				webView.getSettings().setBuiltInZoomControls(true);
				webView.loadDataWithBaseURL("", brt + s, "text/html", "UTF-8",
						"");
				flag = 1;
			}

			if (name.equalsIgnoreCase("Hindi Releases")) {
				// If the marker is absent, indexOf gives -1, substring throws, and the catch
				// leaves the view blank.
				int index = finalString.indexOf("<div class=\"hlink1\"");
				s = finalString.substring(index);

			}
			if (name.equalsIgnoreCase("English Features")) {
				int index = finalString.indexOf("<div class=\"contentdiv\"");
				s = finalString.substring(index);

			}

			if (name.equalsIgnoreCase("Hindi Features")) {
				int index = finalString.indexOf("<div class=\"hcontentdiv\"");
				s = finalString.substring(index);

			}
           // Keeps the first table inside the matched div. For example, s = <div
           // class="hlink1"><table>x</table></div> is cut at the first </div> to <div
           // class="hlink1"><table>x</table>, then from <table to <table>x</table>. A name
           // matching none of the four leaves s empty, so substring throws and nothing is shown.
           if(flag==0){
			int index2 = s.indexOf("</div>");

			String s2 = s.substring(0, index2);

			int index3 = s2.indexOf("<table");

			s = s2.substring(index3);

			SaveString = s;
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setBuiltInZoomControls(true);
			webView.loadDataWithBaseURL("", brt + s.trim(), "text/html",
					"UTF-8", "");
           }
			} catch (Exception e) {
				e.printStackTrace();
			}
				}
			});
			} catch (Exception e) {
				e.printStackTrace();
			}
				}
			}).start();

		 }else{
			 // guid holds the saved file's name as set in SecondActivity's saved list.
			 String myfolder = Config.folder+"/"+guid;
			 File file = new File(myfolder);
			 // A guid containing path steps such as ../ resolves outside the folder and is refused
			 // here.
			 if (!isInsideFolder(file)) {
				 throw new FileNotFoundException(myfolder);
			 }
			BufferedReader br = new BufferedReader(new FileReader(file));
			 
			        try {
			            StringBuilder sb = new StringBuilder();
			            String line = br.readLine();

			            while (line != null) {
			                sb.append(line);
			                line = br.readLine();
			            }
			            String ourdata = sb.toString();
			            save.setVisibility(View.GONE);
						delete.setVisibility(View.VISIBLE);
						webView.getSettings().setJavaScriptEnabled(true);
						webView.getSettings().setBuiltInZoomControls(true);
						webView.loadData(ourdata, "text/html; charset=UTF-8", null);
						
						RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						// Places the page below the delete button, the only button shown for a
						// saved article.
						p.addRule(RelativeLayout.BELOW, delete.getId());
						webView.setLayoutParams(p);
						
			        } finally {
			            br.close();
			        }
			
		 }
		
			
		} catch (Exception e) {
			
			e.printStackTrace();
		}

	}
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.savebtn) {

			File folder = new File(Config.folder);
		     boolean success = true;
		   if (!folder.exists()) {
		        // mkdir creates only the last folder level; if it fails, nothing is saved and no
		        // message is shown.
		        success = folder.mkdir();
		    }
		   if (success) {
			   try{
			        // The title becomes the file name, so characters the file system rejects or an
			        // overlong title make createNewFile throw, which leads to the shorter retry
			        // below.
			        File file = new File(Config.folder + "/" + Config.ArticleName + ".txt");
			        if (!isInsideFolder(file)) {
			        	return;
			        }
			        file.createNewFile();
					if (file.exists()) {
		
						OutputStream fo = new FileOutputStream(file);
						try {
							// getBytes uses the platform default charset, while the saved page is
							// later loaded as UTF-8.
							fo.write(SaveString.getBytes());
						} finally {
							fo.close();
						}
						System.out.println("file created: " + file);
						Toast.makeText(getApplicationContext(), Config.ArticleName+" Article Saved:)", Toast.LENGTH_LONG).show();
		
					}
			   }catch(IOException e){
				   // retry with a shortened file name
				   File folder1 = new File(Config.folder);
				     boolean success1 = true;
				   if (!folder1.exists()) {
				        success1 = folder1.mkdir();
				    }
				   if (success1) {
					   try{
					        // substring(0, 40) throws for a title shorter than 40 characters; that
					        // exception is swallowed below, so nothing is saved and no message
					        // appears.
					        File file = new File(Config.folder + "/" + Config.ArticleName.substring(0, 40) + ".txt");
					        if (!isInsideFolder(file)) {
					        	return;
					        }
					        file.createNewFile();
							if (file.exists()) {
				
								OutputStream fo = new FileOutputStream(file);
								try {
									fo.write(SaveString.getBytes());
								} finally {
									fo.close();
								}
								System.out.println("file created: " + file);
								Toast.makeText(getApplicationContext(),Config.ArticleName+" Article Saved:)", Toast.LENGTH_LONG).show();
				
							}
					   }catch(Exception e1){
						   
					   }
				   }
				   }catch(Exception e){
				   
				   e.printStackTrace();
				   }
				
		}
			
		}
		if (v.getId() == R.id.deletebtn) {
			 // The toast is shown and the activity closes whether or not the file existed or was
			 // deleted.
			 String myfilePath = Config.folder+"/"+guid;
			 File file = new File(myfilePath); 	 
			 if (isInsideFolder(file)) {
				 file.delete();
			 }
			 Toast.makeText(getApplicationContext(),guid+" Article Deleted :)" , Toast.LENGTH_LONG).show();
			 finish();
		}
	   
	}

	/**
	 * Canonical paths resolve .. and symbolic links before the comparison. The trailing separator
	 * stops a sibling such as /sdcard/.pib2/a from matching base /sdcard/.pib/. If a path cannot
	 * be resolved, it is treated as outside.
	 */
	private static boolean isInsideFolder(File file) {
		try {
			String base = new File(Config.folder).getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Sizes the array from File.length, which is 0 for a missing file, so a missing or unreadable
	 * file yields an empty array, since both exceptions are swallowed.
	 */
	public byte[] read(String aInputFileName) {
		File file = new File(aInputFileName);
		byte[] result = new byte[(int) file.length()];
		InputStream input = null;
		int totalBytesRead = 0;
		try {
			try {
				input = new BufferedInputStream(new FileInputStream(file));
				while (totalBytesRead < result.length) {
					int bytesRemaining = result.length - totalBytesRead;
					// input.read() returns -1, 0, or more
					int bytesRead = input.read(result, totalBytesRead, bytesRemaining);
					// Only positive counts advance the offset, so a zero-length read loops again.
					if (bytesRead > 0) {
						totalBytesRead = totalBytesRead + bytesRead;
					}
				}
			} finally {
				if (input != null) {
					input.close();
				}
			}
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
		return result;
	}
	

}
