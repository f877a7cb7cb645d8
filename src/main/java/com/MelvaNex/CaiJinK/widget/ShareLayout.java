/*
 * Share menu inflated from share_layout. prepareShare reveals a button for each supported app that
 * is installed, captures a screenshot of a given view and saves its file path in the static
 * sharePath. Each button's listener reads this layout's context, shareText and listener fields,
 * calls a static share helper, then reports through ShareCallback. So prepareShare must run before
 * the buttons are used, and deleteSharedFile removes the screenshot afterwards. The helpers build
 * explicit ACTION_SEND intents aimed at one package, sending an image when a file exists and plain
 * text otherwise.
 */
package com.MelvaNex.CaiJinK.widget;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cc.id891886.qd2b1c.R;

import com.obvanex.util.FileUtils;
import com.obvanex.util.ScreenShot;

import java.io.File;
import java.util.List;

public class ShareLayout extends RelativeLayout {
	/**
	 * Set through setListener. While it is null, share actions finish without notifying anyone.
	 */
	ShareCallback listener = null;
	String shareText = "";	// 分享文案，空则使用默认的
	private LinearLayout contentLayout;			// 菜单显示布局
	Context context = null;
	/**
	 * Static, so every ShareLayout and listener shares one path. Only prepareShare changes it, and
	 * only when at least one app is installed.
	 */
	static String sharePath = "";

	public static void deleteSharedFile() {
		File file = new File(sharePath);
		if (file.exists()) {
			file.delete();
		}
	}

	public ShareLayout(Context context) {
		super(context, null);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.share_layout, this);
		initViews();
		// Only this constructor plays share_menu_in on the content panel. The XML constructor does
		// not animate.
		final Animation anim = AnimationUtils.loadAnimation(this.context, R.anim.share_menu_in);
		contentLayout.startAnimation(anim);
	}

	public ShareLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.share_layout, this);
		initViews();
	}

	public final void clearShareText() {
		// A null value behaves like an empty one: every share listener checks it with
		// TextUtils.isEmpty and falls back to main_share_content.
		shareText = null;
	}

	/**
	 * Each installed app's button is made visible and given its listener. The method returns true
	 * if any app was found, and only then captures shareView.
	 */
	public boolean prepareShare(View shareView){
	    boolean ret =  false;

		// weibo
		if (FileUtils.isPackageInstalled(context, "com.sina.weibo")) {
			final View weiboBtn = findViewById(R.id.btn_weibo);
			weiboBtn.setVisibility(android.view.View.VISIBLE);
			weiboBtn.setOnClickListener(new WeiboShareListener(this));
			ret = true;
		}

		// wechat
		if (FileUtils.isPackageInstalled(context, "com.tencent.mm")) {
			final View weixinBtn = findViewById(R.id.btn_weixin);
			weixinBtn.setVisibility(android.view.View.VISIBLE);
			weixinBtn.setOnClickListener(new WeixinShareListener(this));
			ret = true;
		}

		// facebook
        if (FileUtils.isPackageInstalled(context, "com.facebook.katana")) {
            final View facebookBtn = findViewById(R.id.btn_facebook);
            facebookBtn.setVisibility(android.view.View.VISIBLE);
            facebookBtn.setOnClickListener(new FacebookShareListener(this));
            ret = true;
        }

	    if(ret) {
	        // The screenshot is taken only when some app can receive it. When none is installed,
	        // sharePath keeps whatever it held before.
	        ScreenShot.captureView(shareView);
	        sharePath = ScreenShot.getSharePath();
	    }
	    return ret;
    }

	private void initViews() {
		contentLayout = (LinearLayout) findViewById(R.id.share_content_layout);
		findViewById(R.id.tv_cancel).setOnClickListener(new CancelClickListener(this));
	}

	/**
	 * The same null-guarded notification the listeners perform inline.
	 */
	static void notifyShareFinished(ShareLayout layout) {
		if (layout.listener != null) {
			layout.listener.onShareFinished();
		}
	}

	/**
	 * 外部注册回调器，分享结束后可以执行一些操作，如隐藏自己
	 */
	public final void setListener(ShareCallback l) {
		listener = l;
	}

	/**
	 * 直接分享到新浪微博
	 * @param uri     NULL时调用纯文本方式
	 * @return	启动分享界面时返回TRUE，但分享结果并不提供给调用者
	 */
	@SuppressLint("DefaultLocale")
	public static boolean shareToWeibo(Context context, String subject, String text, Uri uri) {
		boolean ret = false;
		if (null != context) {
			boolean sharePhoto = (null != uri && !TextUtils.isEmpty(uri.toString())); // 有 uri 时分享图片，否则分享纯文本
			PackageManager pm;
			try {
				pm = context.getPackageManager();
				// getLaunchIntentForPackage returns null when the package is not installed or has
				// no launcher activity, and then ret stays false.
				if (null != pm.getLaunchIntentForPackage("com.sina.weibo")) {
					Intent targetShareIntent = new Intent(android.content.Intent.ACTION_SEND);

					if (sharePhoto) {
						targetShareIntent.setType("image/*");
					} else {
						targetShareIntent.setType("text/plain");
					}

					// Lists every activity that accepts ACTION_SEND for this MIME type. The loop
					// keeps the first one in the target package, compared case-insensitively, so
					// the intent becomes explicit and no chooser appears.
					List<ResolveInfo> resInfo = pm.queryIntentActivities(targetShareIntent, PackageManager.MATCH_DEFAULT_ONLY);
					ResolveInfo realInfo = null;
					for (ResolveInfo info : resInfo) {
						if (info.activityInfo.packageName.equalsIgnoreCase("com.sina.weibo")) {
							realInfo = info;
							break;
						}
					}

					if (null != realInfo) {
						targetShareIntent.setComponent(new ComponentName(realInfo.activityInfo.packageName, realInfo.activityInfo.name));

						targetShareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
						targetShareIntent.putExtra(Intent.EXTRA_TEXT, text);
						// NEW_TASK lets a non-Activity context start the screen.
						// CLEAR_WHEN_TASK_RESET drops the share screen when the task is reset from
						// the launcher.
						targetShareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
						if (sharePhoto) {
							targetShareIntent.putExtra(Intent.EXTRA_STREAM, uri);
						}
						FileUtils.startActivitySafely(context, targetShareIntent);
						// true only means the intent was handed over. Any exception thrown before
						// this point is printed, and the method returns false.
						ret = true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * Opens a fixed timeline screen in com.tencent.mm with the file as an image and the text
	 * attached. It does nothing when getExistingFile finds no file, and reports no result.
	 */
	public static void shareToWeixinTimeline(Context context, String filePath, String text) {
		File file = FileUtils.getExistingFile(filePath);
		if (file != null) {
			Intent share = new Intent();
			ComponentName comp = new ComponentName("com.tencent.mm",
					"com.tencent.mm.ui.tools.ShareToTimeLineUI");
			share.setComponent(comp);
			share.setAction(Intent.ACTION_SEND);
			share.setType("image/*");
			share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
			share.putExtra("android.intent.extra.TEXT", text);
			FileUtils.startActivitySafely(context, share);
		}
    }

	@SuppressLint("DefaultLocale")
	public static boolean shareToPackage(Context context, String pkgName, String subject, String text, String filePath) {
		boolean bRet = false;
		if(context != null && pkgName != null) {
			boolean sharePhoto = FileUtils.getExistingFile(filePath) != null;
			try {
				PackageManager pm = context.getPackageManager();
				if (null != pm.getLaunchIntentForPackage(pkgName)) {
					Intent targetShareIntent = new Intent(android.content.Intent.ACTION_SEND);

					if (sharePhoto) {
						targetShareIntent.setType("image/*");
					} else {
						targetShareIntent.setType("text/plain");
					}

					List<ResolveInfo> resInfo = pm.queryIntentActivities(targetShareIntent, PackageManager.MATCH_DEFAULT_ONLY);
					ResolveInfo realInfo = null;
					for (ResolveInfo info : resInfo) {
						if (info.activityInfo.packageName.equalsIgnoreCase(pkgName)) {
							realInfo = info;
							break;
						}
					}

					if (null != realInfo) {
						targetShareIntent.setComponent(new ComponentName(realInfo.activityInfo.packageName, realInfo.activityInfo.name));

						targetShareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
						targetShareIntent.putExtra(Intent.EXTRA_TEXT, text);
						targetShareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
						if (sharePhoto) {
							targetShareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + filePath));
						}
						FileUtils.startActivitySafely(context, targetShareIntent);
						bRet = true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return bRet;
	}
}
