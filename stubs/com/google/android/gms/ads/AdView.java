// Stand-in for the banner view of Google's ads SDK: a plain view that shows in the ad area.
// Nothing is fetched; a load reports loaded to its listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
	private AdListener listener;

	public AdView(Context context) {
		super(context);
		setText("Ad");
		setGravity(Gravity.CENTER);
		setTextColor(Color.BLACK);
		setBackgroundColor(0xFFFFE082);
	}

	public void setAdSize(AdSize size) {
		setMinimumHeight(size.height);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void setAdUnitId(String id) {
		setContentDescription(id);
	}

	/** Loads the banner. */
	public void a(AdRequest request) {
		if (listener != null)
			listener.a();
	}
}
