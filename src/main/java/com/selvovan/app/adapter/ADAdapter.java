/*
 * Binds gallery rows through SimpleAdapter's usual key-to-view mapping, then loads each row's
 * remote image with FinalBitmap and sizes that image to the width in ConstantsUtil.sw at a fixed
 * 640:240 ratio. Each row takes whatever width that field holds when the row is bound.
 */
package com.selvovan.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.selvovan.app.R;
import com.selvovan.app.utils.ConstantsUtil;
import com.selvovan.app.utils.RemoteImageHelper;

import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

public class ADAdapter extends SimpleAdapter {
	private FinalBitmap fb;
	private RemoteImageHelper lazyImageHelper = new RemoteImageHelper();

	public ADAdapter(Context context, List<? extends Map<String, ?>> data,
			int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
		// One FinalBitmap serves every row of this adapter, and the loading drawable fills each
		// image while its picture is fetched.
		fb = FinalBitmap.create(context);
		fb.configLoadingImage(R.drawable.image_loading);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = super.getView(position, convertView, parent);
		Map<String, Object> map = (Map<String, Object>) this.getItem(position);
		// Every item map needs an imageUrl entry, because a missing one makes toString throw
		// NullPointerException.
		String imageUrl = map.get("imageUrl").toString();

		ImageView image = (ImageView) v.findViewById(R.id.gallery_image);

		// 加载网络图片
		String url = ConstantsUtil.SERVER_URL.concat(imageUrl);
		// The item's imageUrl is a relative path joined onto the server base address before
		// loading.
		fb.display(image, url);
		// 图片大小适配
		ViewGroup.LayoutParams ll = image.getLayoutParams();
		int myLayoutWidth = ConstantsUtil.sw;
		// Multiplying before dividing keeps the ratio from truncating to zero; a width of 720
		// gives 720*240/640 = 270, and 721 is rounded up to 271.
		int myLayoutHeight = (int) Math.ceil(myLayoutWidth * 240 / 640.0);
		ll.width = myLayoutWidth;
		ll.height = myLayoutHeight;
		image.setLayoutParams(ll);

		return v;
	}
}
