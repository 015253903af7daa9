// Stand-in for the Baidu cloud SDK's ShareContent: what is to be shared.
package com.baidu.cloudsdk.social.share;

import android.location.Location;
import android.net.Uri;

public class ShareContent {

	private String title;
	private String content;
	private String linkUrl;
	private Uri imageUri;
	private boolean needLocation;
	private Location location;

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setImageUri(Uri imageUri) {
		this.imageUri = imageUri;
	}

	// The misspelling is the app's; keep it.
	public void setNeedLoacation(boolean needLocation) {
		this.needLocation = needLocation;
	}

	public void setLocation(Location location) {
		this.location = location;
	}
}
