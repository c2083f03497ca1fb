/*
 * Binds a list of label-and-bitmap items to grid cells. It inflates the given row layout only when
 * the grid offers no recycled view, and it caches the label and image views in a holder stored as
 * the row's tag. The context must be an Activity, because the inflater is taken from it.
 */
package org.galmevik.egov.OTP.activity;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import org.galmevik.egov.OTP.R;

public class GridAdapter extends ArrayAdapter<GridItem> {

	private Context context;
	private int layoutRes;
	private ArrayList<GridItem> items = new ArrayList<GridItem>();
	
	public GridAdapter(Context context, int layoutResourceId, ArrayList<GridItem> items) {
		super(context, layoutResourceId, items);
		this.layoutRes = layoutResourceId;
		this.context = context;
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder;

		// A recycled row already carries its holder, so findViewById runs once per inflated row
		// rather than on every bind.
		if (row == null) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutRes, parent, false);
			holder = new ViewHolder();
			holder.label = row.findViewById(R.id.tv);
			holder.icon = row.findViewById(R.id.item_image);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		// Reads from the same list handed to the superclass, so a caller that changes that list
		// and calls notifyDataSetChanged sees the new items.
		GridItem item = items.get(position);
		holder.label.setText(item.getLabel());
		holder.icon.setImageBitmap(item.getIcon());

		return row;
	}
}
