// Stand-in for the Umeng share SDK service com.umeng.socialize.controller.UMSocialService:
// openShare shows a plain AlertDialog listing the set platforms by name; picking one reports
// onStart() then onComplete(platform, 200, entity).
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class UMSocialService {

	private final SocializeConfig config = new SocializeConfig();
	private final SocializeEntity entity;

	UMSocialService(String descriptor) {
		entity = new SocializeEntity(descriptor);
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareContent(String content) {
		entity.setShareContent(content);
	}

	public String getShareContent() {
		return entity.getShareContent();
	}

	public void openShare(Activity activity, final SocializeListeners.SnsPostListener listener) {
		final SHARE_MEDIA[] platforms = config.getPlatforms();
		String[] names = new String[platforms.length];
		for (int i = 0; i < platforms.length; i++) {
			names[i] = platforms[i].name();
		}
		new AlertDialog.Builder(activity).setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Nothing is posted: picking a platform reports success code 200 at once, where
				// Umeng's panel shares to the platform first.
				listener.onStart();
				listener.onComplete(platforms[which], 200, entity);
			}
		}).show();
	}
}
