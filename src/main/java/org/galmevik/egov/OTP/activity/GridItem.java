/*
 * Holds one grid cell's icon bitmap and text label, which the adapter reads when binding a row.
 */
package org.galmevik.egov.OTP.activity;

import android.graphics.Bitmap;

public class GridItem {
	
	Bitmap icon;
	String label;
	
	public GridItem(Bitmap icon, String label) {
		this.icon = icon;
		this.label = label;
	}
	
	public Bitmap getIcon() {
		return icon;
	}
	
	public String getLabel() {
		return label;
	}
}
