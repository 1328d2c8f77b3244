package com.ralmerio.old.pib;

import android.app.Activity;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/** Lists a feed's articles, or the saved ones, one second_list_row each showing its title. */
public class SecondLazyAdapter extends ArrayAdapter<Item> {

	public SecondLazyAdapter(Activity activity, ArrayList<Item> data) {
		super(activity, R.layout.second_list_row, R.id.secondTitle, data);
	}
}
