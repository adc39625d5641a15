/*
 * Stand-in for ShareSDK's Platform (cn.sharesdk, not served by any registry), written from this
 * app's callers only. No platform client or account exists on this device, so: an account is local
 * (showUser authorises the platform with a local user id and reports a small user map; removeAccount
 * clears it; isValid tells whether there is one) and share(...) reports what the platform would:
 * each platform class decides (doShare) whether it completes or fails. Results reach the listener
 * on the main looper, after the call returns, as a real platform answers later.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;

public abstract class Platform {

	public static final int SHARE_IMAGE = 2;
	public static final int SHARE_WEBPAGE = 4;

	/** Action codes handed to the listener. */
	protected static final int ACTION_USER_INFOR = 8;
	protected static final int ACTION_SHARE = 9;

	protected final Context context;
	private final PlatformDb db = new PlatformDb();
	/**
	 * Listener calls are posted to the main looper here, so they always run on the UI thread after
	 * the calling method returns; ShareSDK calls PlatformActionListener from its own worker thread
	 * instead, so listener code that touches views only works here without a Handler.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private PlatformActionListener listener;

	protected Platform(Context context) {
		this.context = context;
	}

	public abstract String getName();

	/** Shares; returns null when done, else the error the platform gives. */
	protected abstract Throwable doShare(ShareParams params);

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public boolean isValid() {
		return !TextUtils.isEmpty(db.getUserId());
	}

	/** There is no client to sign in through, so sign-in is local either way. */
	public void SSOSetting(boolean disabled) {
	}

	public PlatformDb getDb() {
		return db;
	}

	public void removeAccount() {
		db.userId = null;
	}

	public void showUser(String account) {
		authorize();
		HashMap<String, Object> user = new HashMap<String, Object>();
		user.put("id", db.getUserId());
		user.put("nickname", "本机用户");
		complete(ACTION_USER_INFOR, user);
	}

	public void share(ShareParams params) {
		Throwable error = doShare(params);
		if (error == null) {
			complete(ACTION_SHARE, new HashMap<String, Object>());
		} else {
			fail(ACTION_SHARE, error);
		}
	}

	/** Authorises the platform with a local account (none can be had from the platform here). */
	protected void authorize() {
		if (!isValid()) {
			db.userId = "local_" + getName();
		}
	}

	private void complete(final int action, final HashMap<String, Object> res) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onComplete(Platform.this, action, res);
				}
			}
		});
	}

	private void fail(final int action, final Throwable error) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onError(Platform.this, action, error);
				}
			}
		});
	}

	public static class ShareParams {
		private final HashMap<String, Object> params = new HashMap<String, Object>();

		public void setShareType(int shareType) {
			params.put("shareType", shareType);
		}

		public void setTitle(String title) {
			params.put("title", title);
		}

		public void setTitleUrl(String titleUrl) {
			params.put("titleUrl", titleUrl);
		}

		public void setText(String text) {
			params.put("text", text);
		}

		public String getText() {
			return (String) params.get("text");
		}

		public void setImageUrl(String imageUrl) {
			params.put("imageUrl", imageUrl);
		}

		public void setImagePath(String imagePath) {
			params.put("imagePath", imagePath);
		}

		public void setUrl(String url) {
			params.put("url", url);
		}

		public void setSite(String site) {
			params.put("site", site);
		}

		public void setSiteUrl(String siteUrl) {
			params.put("siteUrl", siteUrl);
		}
	}
}
