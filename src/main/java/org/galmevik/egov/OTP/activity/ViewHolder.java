/*
 * Caches a grid row's label and icon views; GridAdapter stores it as the row's tag.
 */
package org.galmevik.egov.OTP.activity;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	TextView label;
	ImageView icon;
}
