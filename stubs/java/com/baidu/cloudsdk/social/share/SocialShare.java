// Stand-in for the Baidu cloud SDK's SocialShare: signs in nowhere and offers the text to the
// system share chooser.
package com.baidu.cloudsdk.social.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.baidu.cloudsdk.IBaiduListener;

public class SocialShare {

	public enum UIWidgetStyle {
		DEFAULT
	}

	private Context context;
	private String clientId;

	private SocialShare(Context context, String clientId) {
		this.context = context;
		this.clientId = clientId;
	}

	public static SocialShare getInstance(Context context, String clientId) {
		return new SocialShare(context, clientId);
	}

	public void show(View anchor, ShareContent content, UIWidgetStyle style,
			IBaiduListener listener) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, content.getTitle());
		send.putExtra(Intent.EXTRA_TEXT, content.getContent() + " " + content.getLinkUrl());
		Intent chooser = Intent.createChooser(send, content.getTitle());
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
		if (listener != null) {
			listener.onComplete();
		}
	}
}
