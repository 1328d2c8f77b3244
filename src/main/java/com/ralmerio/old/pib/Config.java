/*
 * Holds values shared by the activities: the hidden folder on external storage where articles are
 * saved, a list of category names, and the title of the article last opened.
 */
package com.ralmerio.old.pib;

import android.os.Environment;

public class Config {

	public static String folder = Environment.getExternalStorageDirectory()
			+ "/.pib";
	public static String[] xmlUrl = { "airline", "bloodbanks",
		"bombdisposalsquads", "bus", "colleges", "deputy", "education",
		"eye", "fire", "hospitals", "medical","other", "police","press",
		"railways", "tourist" ,"cremation"};
	public static String ArticleName;
	public static String ArticleData;

}
