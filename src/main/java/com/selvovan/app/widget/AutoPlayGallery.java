/*
 * Only passes the XML inflation constructor through to CustomGallery.
 */
package com.selvovan.app.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 自动播放的广告画廊
 */
public class AutoPlayGallery extends CustomGallery {

	public AutoPlayGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
