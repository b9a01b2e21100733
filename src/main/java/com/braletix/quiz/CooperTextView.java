/*
 * A TextView that draws its text in one font loaded from the app's assets, whatever typeface or
 * style it is asked for.
 */
package com.braletix.quiz;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CooperTextView extends TextView {

	public CooperTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CooperTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CooperTextView(Context context) {
		super(context);
	}

	@Override
	public void setTypeface(Typeface tf, int style) {
		// All three branches load the same asset, so the requested style has no effect, and each
		// call builds a new Typeface from the assets.
		if (style == Typeface.BOLD) {
			super.setTypeface(Typeface.createFromAsset(getContext().getAssets(),
					"fonts/COOPBL.TTF"));
		} else if (style == Typeface.ITALIC) {
			super.setTypeface(Typeface.createFromAsset(getContext().getAssets(),
					"fonts/COOPBL.TTF"));
		} else {
			super.setTypeface(Typeface.createFromAsset(getContext().getAssets(),
					"fonts/COOPBL.TTF"));
		}
	}

}
