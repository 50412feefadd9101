package com.priderex.android.missq.shell.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;

import com.priderex.android.util.Prefs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The Class ShareUtils.
 */
public final class ShareUtils {

	// 需要手動遠端複製 shareImg.png 給 微信 微博 Line 等等外部應用程式
	/**
	 * Share image to packages.
	 *
	 * @param inContext the context
	 * @param searchTerm the search term
	 * @param shareText the text to share
	 * @param inImagePath the in image path
	 * @return true, if successful
	 */
	public static boolean shareImageToPackages(Context inContext, String searchTerm, 
		String shareText, String inImagePath) {
		// Finds the first activity accepting an image send whose package or class name contains
		// searchTerm. The image is copied to shareImg.png in the cache dir and a chooser targeted
		// at that package opens with shareText as its text. Returns false when nothing
		// matches, every copy fails, or any exception is thrown.
		try {
			PackageManager packageManager = inContext.getPackageManager();
			List<Intent> targetedShareIntents = new ArrayList<Intent>();
			Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
			shareIntent.setType("image/*");
			List<ResolveInfo> resInfo = packageManager.queryIntentActivities(shareIntent, 0);
			if (!resInfo.isEmpty()) {
				for (ResolveInfo info : resInfo) {
					// Only the names are lowercased, so searchTerm must already be lowercase to
					// match.
					if (info.activityInfo.packageName.toLowerCase(
							Locale.getDefault()).contains(searchTerm) || 
						info.activityInfo.name.toLowerCase().contains(searchTerm)) {
						File tempFile = new File(Prefs.getCacheDir() + "/shareImg.png");
						// If the copy fails, the search moves on to the next matching activity.
						if (copyFile(new File(inImagePath), tempFile)) {
							shareIntent = new Intent(android.content.Intent.ACTION_SEND);
							shareIntent.setType("image/*");
							shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
							shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(tempFile));
							shareIntent.setPackage(info.activityInfo.packageName);
							targetedShareIntents.add(shareIntent);
							// The one targeted intent is moved into the chooser, leaving
							// EXTRA_INITIAL_INTENTS an empty array.
							shareIntent = targetedShareIntents.remove(0);
							Intent chooserIntent = Intent.createChooser(shareIntent, "Select app to share");
							chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[] {}));
							inContext.startActivity(chooserIntent);
							return true;
						}
					}
				}
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Share image with subject.
	 *
	 * @param inContext the context
	 * @param searchTerm the search term
	 * @param shareSubject the share subject
	 * @param shareDescription the share description
	 * @param inImagePath the image path
	 * @return true, if successful
	 */
	public static boolean shareImageWithSubject(Context inContext, String searchTerm, 
	String shareSubject, String shareDescription, String inImagePath) {
		// Matches as shareImageToPackages does, but shares inImagePath directly without copying.
		// Returns true at the first match.
		try {
			PackageManager packageManager = inContext.getPackageManager();
			List<Intent> targetedShareIntents = new ArrayList<Intent>();
			Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
			shareIntent.setType("image/*");
			List<ResolveInfo> resInfo = packageManager.queryIntentActivities(shareIntent, 0);
			if (!resInfo.isEmpty()) {
				for (ResolveInfo info : resInfo) {
					if (info.activityInfo.packageName.toLowerCase(
							Locale.getDefault()).contains(searchTerm) || 
						info.activityInfo.name.toLowerCase().contains(searchTerm)) {
						shareIntent = new Intent(android.content.Intent.ACTION_SEND);
						shareIntent.setType("image/*");
						shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
						shareIntent.putExtra(Intent.EXTRA_TEXT, shareDescription);
						shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(inImagePath)));
						shareIntent.setPackage(info.activityInfo.packageName);
						targetedShareIntents.add(shareIntent);
						shareIntent = targetedShareIntents.remove(0);
						Intent chooserIntent = Intent.createChooser(shareIntent, "Select app to share");
						chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[] {}));
						inContext.startActivity(chooserIntent);
						return true;
					}
				}
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Share image wechat.
	 *
	 * @param inContext the in context
	 * @param inImagePath the in image path
	 * @return true, if successful
	 */
	public static boolean shareImageWeChat(Context inContext, String inImagePath) {
		// Returns true whenever the package is installed, even if the copy failed and no activity
		// was started.
		try {
			if (isAppInstalled(inContext, "com.tencent.mm")) {
				Intent i = new Intent();
				i.setComponent(new ComponentName("com.tencent.mm",
					"com.tencent.mm.ui.tools.ShareImgUI"));
				i.setAction(Intent.ACTION_SEND);
				i.setType("image/*");
				// FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is not an
				// activity.
				i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
				File tempFile = new File(Prefs.getCacheDir() + "/shareImg.png");
				if (copyFile(new File(inImagePath), tempFile)) {
					i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(tempFile));
					inContext.startActivity(i);
				}
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Share text wechat.
	 *
	 * @param inContext the in context
	 * @param inSystemMessage the in system message
	 * @return true, if successful
	 */
	public static boolean shareTextWeChat(Context inContext, String inSystemMessage) {
		// Targets the same share activity as shareImageWeChat, but sends plain text.
		try {
			if (isAppInstalled(inContext, "com.tencent.mm")) {
				Intent i = new Intent();
				i.setComponent(new ComponentName("com.tencent.mm",
						"com.tencent.mm.ui.tools.ShareImgUI"));
				i.setAction(Intent.ACTION_SEND);
				i.setType("text/plain");
				i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);

				// The message goes out both under "Kdescription" and as the standard share text.
				i.putExtra("Kdescription", inSystemMessage);
				i.putExtra(Intent.EXTRA_TEXT, inSystemMessage);
				inContext.startActivity(i);
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Share image timeline.
	 *
	 * @param inContext the in context
	 * @param inSystemMessage the in system message
	 * @param inImagePath the in image path
	 * @return true, if successful
	 */
	public static boolean shareImageWeChatTimeline(Context inContext, 
		String inSystemMessage, String inImagePath) {
		// Returns true whenever the package is installed, whether or not the copy let the share
		// start.
		try {
			if (isAppInstalled(inContext, "com.tencent.mm")) {
				Intent i = new Intent();
				i.setComponent(new ComponentName("com.tencent.mm",
						"com.tencent.mm.ui.tools.ShareToTimeLineUI"));
				i.setAction(Intent.ACTION_SEND);
	
				i.setType("image/*");
				i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
	
				i.putExtra("Kdescription", inSystemMessage);
	
				File tempFile = new File(Prefs.getCacheDir() + "/shareImg.png");
				if (copyFile(new File(inImagePath), tempFile)) {
					i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(tempFile));
	
					inContext.startActivity(i);
				}
				
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Share image weibo.
	 *
	 * @param inContext the in context
	 * @param inSystemMessage the in system message
	 * @param inImagePath the in image path
	 * @return true, if successful
	 */
	public static boolean shareImageWeibo(Context inContext, String inSystemMessage, 
		String inImagePath) {
		// Unlike the other targeted shares, this returns true only when the copy succeeded and the
		// activity was started.
		try {
			if (isAppInstalled(inContext, "com.sina.weibo")) {
				Intent i = new Intent();
				i.setComponent(new ComponentName("com.sina.weibo",
						"com.sina.weibo.EditActivity"));
				i.setAction(Intent.ACTION_SEND);
	
				i.setType("image/*");
				i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
	
				i.putExtra("Kdescription", inSystemMessage);
				i.putExtra(Intent.EXTRA_TEXT, inSystemMessage);
	
				File tempFile = new File(Prefs.getCacheDir() + "/shareImg.png");
				if (copyFile(new File(inImagePath), tempFile)) {
					i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(tempFile));
					inContext.startActivity(i);
					return true;
				}
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Copy file.
	 *
	 * @param src the src
	 * @param dst the destination
	 * @return true, if successful
	 */
	private static boolean copyFile(File src, File dst) {
		// Overwrites dst through a 1 KB buffer. Returns true without copying when src equals dst.
		// Returns false when either stream fails to open or any read or write throws.
		InputStream in = null;
		OutputStream out = null;
		boolean r = true;
		if (!src.equals(dst)) {
			try {
				try {
					in = new FileInputStream(src);
					out = new FileOutputStream(dst);
				} catch (FileNotFoundException e) {
				}
				if ((in != null) && (out != null)) {
					// Transfer bytes from in to out
					byte[] buf = new byte[1024];
					int len;
					while ((len = in.read(buf)) > 0) {
						out.write(buf, 0, len);
					}
					in.close();
					out.close();

				} else {
					r = false;
				}
			} catch (Exception e) {

				return false;
			} finally {
				// Closes what opened, also when the other open or the copy failed.
				try { if (in != null) in.close(); if (out != null) out.close(); } catch (Exception e) { }
			}
		}
		return r;
	}

	/**
	 * Checks if is app installed.
	 *
	 * @param inContext the context
	 * @param inPackageName the package name
	 * @return true, if is app installed
	 */
	private static boolean isAppInstalled(Context inContext, String inPackageName) {
		// getPackageInfo throws NameNotFoundException for an absent package; any other exception
		// reaches the caller's catch.
		try {
			inContext.getPackageManager().getPackageInfo(inPackageName,
					PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
