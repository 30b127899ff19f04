// Stand-in for the Facebook SDK: ShareLinkContent and its Builder.
package com.facebook.d.b;

import android.net.Uri;

public class d {
	private final String contentTitle;
	private final String contentDescription;
	private final Uri contentUrl;

	private d(a_2 builder) {
		contentTitle = builder.contentTitle;
		contentDescription = builder.contentDescription;
		contentUrl = builder.contentUrl;
	}

	public String getContentTitle() {
		return contentTitle;
	}

	public String getContentDescription() {
		return contentDescription;
	}

	public Uri getContentUrl() {
		return contentUrl;
	}

	/* Builder */
	public static class a_2 {
		private String contentTitle;
		private String contentDescription;
		private Uri contentUrl;

		/* setContentTitle */
		public a_2 d(String title) {
			contentTitle = title;
			return this;
		}

		/* setContentDescription */
		public a_2 c(String description) {
			contentDescription = description;
			return this;
		}

		/* setContentUrl */
		public a_2 a(Uri url) {
			contentUrl = url;
			return this;
		}

		/* build */
		public d a() {
			return new d(this);
		}
	}
}
