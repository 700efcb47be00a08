/*
 * A Gallery subclass that adds only the XML constructor; AutoPlayGallery extends it.
 */
package com.selvovan.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 首页广告画廊
 */
public class CustomGallery extends Gallery {

	public CustomGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
