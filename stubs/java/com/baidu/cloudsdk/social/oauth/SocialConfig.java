// Stand-in for the Baidu cloud SDK's SocialConfig: holds no keys, so every client id is null.
package com.baidu.cloudsdk.social.oauth;

import android.content.Context;

import com.baidu.cloudsdk.social.core.MediaType;

public class SocialConfig {

	private static final SocialConfig INSTANCE = new SocialConfig();

	public static SocialConfig getInstance(Context context) {
		return INSTANCE;
	}

	public String getClientId(MediaType type) {
		return null;
	}
}
