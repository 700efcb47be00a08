// Stand-in for the Umeng share SDK class com.umeng.socialize.bean.SocializeEntity: what one share
// service (one descriptor) shares.
package com.umeng.socialize.bean;

public class SocializeEntity {

	private final String descriptor;
	private String shareContent;

	public SocializeEntity(String descriptor) {
		this.descriptor = descriptor;
	}

	public String getDescriptor() {
		return descriptor;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}
}
