package com.ralmerio.old.pib;

import android.app.Activity;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/** Lists the menu's categories, one list_row each showing its name in title. */
public class LazyAdapter extends ArrayAdapter<Menu> {

	public LazyAdapter(Activity activity, ArrayList<Menu> data) {
		super(activity, R.layout.list_row, R.id.title, data);
	}
}
