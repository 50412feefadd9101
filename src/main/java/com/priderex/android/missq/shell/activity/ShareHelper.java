/*
 * Starts share intents aimed at particular installed apps. It has three fixed entry activities in
 * the com.tencent.mm package, one in com.sina.weibo, and two routes that search the installed
 * image-share targets for a name match and show a chooser. Each route checks for the package or
 * queries the PackageManager, then builds an ACTION_SEND intent. For images it first copies the
 * source through copyFile into one cache file, shareImg.png, and attaches a file Uri to that copy.
 * Every image share overwrites that same file. Every public method catches all exceptions and
 * returns false.
 */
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

public final class ShareHelper
{
	/**
	 * 觸發分享圖片至 微信; 只分享檔案, 不附加文字內容
	 * @param	imagePath -- 圖片路徑(本機)
	 */
	public static boolean shareImageToWeChat(Context ctx, String imagePath)
	{
		// Any exception lands in the empty catch below and the method returns false. Examples are
		// a null imagePath reaching new File or an activity start failure from startActivity.
		try
		{
			if(isPackageInstalled(ctx, "com.tencent.mm"))
			{
				Intent shareIntent = new Intent();
				// The explicit component names one activity, so the intent goes straight to it and
				// skips the system chooser.
				ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
				shareIntent.setComponent(comp);
				shareIntent.setAction(Intent.ACTION_SEND);
				shareIntent.setType("image/*");
				// NEW_TASK lets startActivity work when ctx is not an Activity.
				shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_GRANT_READ_URI_PERMISSION);

				File fileToOpen = new File(imagePath);

				// 將圖片複製一份到暫存目錄後再分享
				File outFile = new File(Prefs.getCacheDir()+"/shareImg.png");

				// If the copy fails, no activity is started, yet the method still reaches the
				// return true below.
				if(copyFile(fileToOpen, outFile))
				{
					shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(outFile));

					ctx.startActivity(shareIntent);
				}

				// True means only that the package is installed, not that a share was sent.
				return true;
			}
		}
		catch(Exception e)
		{
		}

		return false;
	}

	/**
	 * 觸發分享資訊至 微信
	 * 分享文字內容
	 */
	public static boolean shareTextToWeChat(Context ctx, String text)
	{
		try
		{
			if(isPackageInstalled(ctx, "com.tencent.mm"))
			{
				Intent shareIntent = new Intent();
				ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
				shareIntent.setComponent(comp);
				shareIntent.setAction(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_GRANT_READ_URI_PERMISSION);
				// The text goes in both the custom "Kdescription" extra and EXTRA_TEXT. The intent
				// targets the same ShareImgUI component as the image share, but with type
				// text/plain.
				shareIntent.putExtra("Kdescription", text);
				shareIntent.putExtra(Intent.EXTRA_TEXT, text);

				ctx.startActivity(shareIntent);

				return true;
			}
		}
		catch(Exception e)
		{
		}

		return false;
	}

	/**
	 * 觸發分享資訊至 微信好友圈
	 * @param	text -- 分享文字內容
	 * @param	imagePath -- 圖片路徑(本機)
	 */
	public static boolean shareToWeChatTimeline(Context ctx, String text, String imagePath)
	{
		try
		{
			if(isPackageInstalled(ctx, "com.tencent.mm"))
			{
				Intent shareIntent = new Intent();
				// The timeline component gets the text only through "Kdescription", not
				// EXTRA_TEXT.
				ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
				shareIntent.setComponent(comp);
				shareIntent.setAction(Intent.ACTION_SEND);
				shareIntent.setType("image/*");
				shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_GRANT_READ_URI_PERMISSION);
				shareIntent.putExtra("Kdescription", text);

				File fileToOpen = new File(imagePath);

				// 將圖片複製一份到暫存目錄後再分享
				File outFile = new File(Prefs.getCacheDir()+"/shareImg.png");

				if(copyFile(fileToOpen, outFile))
				{
					shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(outFile));

					ctx.startActivity(shareIntent);
				}

				return true;
			}
		}
		catch(Exception e)
		{
		}

		return false;
	}

	/**
	 * 觸發分享資訊至 新浪微博
	 * @param	text -- 分享文字內容
	 * @param	imagePath -- 圖片路徑(本機)
	 */
	public static boolean shareToWeibo(Context ctx, String text, String imagePath)
	{
		try
		{
			if(isPackageInstalled(ctx, "com.sina.weibo"))
			{
				Intent shareIntent = new Intent();
				ComponentName comp = new ComponentName("com.sina.weibo", "com.sina.weibo.EditActivity");
				shareIntent.setComponent(comp);
				shareIntent.setAction(Intent.ACTION_SEND);
				shareIntent.setType("image/*");
				shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_GRANT_READ_URI_PERMISSION);
				shareIntent.putExtra("Kdescription", text);
				shareIntent.putExtra(Intent.EXTRA_TEXT, text);

				File fileToOpen = new File(imagePath);

				// 將圖片複製一份到暫存目錄後再分享
				File outFile = new File(Prefs.getCacheDir()+"/shareImg.png");

				if(copyFile(fileToOpen, outFile))
				{
					shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(outFile));

					ctx.startActivity(shareIntent);

					// Unlike the two image methods above, this one returns true only after the
					// copy succeeded and the activity was started.
					return true;
				}
			}
		}
		catch(Exception e)
		{
		}

		return false;
	}

	/**
	 * 觸發分享資訊至 Intent
	 * @param	pkgName -- 各軟體套件名稱
	 * @param	subject -- 分享相關件主旨
	 */
	public static boolean shareWithSubjectToMatchingApps(Context ctx, String pkgName, String subject, String content, String imagePath)
	{
		try
		{
			List<Intent> targetIntents = new ArrayList<Intent>();
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/*");

		    List<ResolveInfo> packageApps = ctx.getPackageManager().queryIntentActivities(shareIntent, 0);

		    if (!packageApps.isEmpty())
		    {
		        for (ResolveInfo pkg : packageApps)
		        {
		            // The match is a substring test on the lowercased package or activity name, so
		            // pkgName must be lowercase to ever match. For example, "mail" matches
		            // "com.example.mail". The first match wins, because the method returns inside
		            // the loop.
		            if (pkg.activityInfo.packageName.toLowerCase(Locale.getDefault()).contains(pkgName) 
		                   || pkg.activityInfo.name.toLowerCase().contains(pkgName) )
		            {
						shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("image/*");
						shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);

						shareIntent.putExtra(Intent.EXTRA_TEXT, content);
						// This route shares the file at imagePath directly, with no cache copy.
						shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));

		            	shareIntent.setPackage(pkg.activityInfo.packageName);
		                targetIntents.add(shareIntent);
		                // The list holds exactly one intent here. remove(0) makes it the chooser's
		                // main intent and leaves EXTRA_INITIAL_INTENTS as an empty array.
		                // setPackage has already limited that intent to the matched package.
		                Intent initIntent = targetIntents.remove(0);
		                
		                Intent chooserIntent = Intent.createChooser(initIntent, "Select app to share");
				    	chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetIntents.toArray(new Parcelable[]{}));

						ctx.startActivity(chooserIntent);

						return true;
		            }
		        }
		    }
		}
		catch(Exception e)
		{
		}

		return false;
	}

	/**
	 * 觸發分享資訊至 Intent
	 * @param	pkgName -- 各軟體套件名稱
	 * @param	imagePath -- 圖片路徑(本機)
	 */
	public static boolean shareImageToMatchingApps(Context ctx, String pkgName, String content, String imagePath)
	{
		try
		{
			List<Intent> targetIntents = new ArrayList<Intent>();
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/*");

		    List<ResolveInfo> packageApps = ctx.getPackageManager().queryIntentActivities(shareIntent, 0);

		    if (!packageApps.isEmpty())
		    {
		        for (ResolveInfo pkg : packageApps)
		        {
		            if (pkg.activityInfo.packageName.toLowerCase(Locale.getDefault()).contains(pkgName) 
		                   || pkg.activityInfo.name.toLowerCase().contains(pkgName) )
		            {
						File fileToOpen = new File(imagePath);

						// 將圖片複製一份到暫存目錄後再分享
						File outFile = new File(Prefs.getCacheDir()+"/shareImg.png");

						// When the copy fails, the loop goes on to the next matching activity and
						// copies again. If no copy succeeds, it ends at return false.
						if(copyFile(fileToOpen, outFile))
						{
							shareIntent = new Intent(Intent.ACTION_SEND);
							shareIntent.setType("image/*");

							shareIntent.putExtra(Intent.EXTRA_TEXT, content);
							shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(outFile));

							shareIntent.setPackage(pkg.activityInfo.packageName);
							targetIntents.add(shareIntent);
							Intent initIntent = targetIntents.remove(0);

							Intent chooserIntent = Intent.createChooser(initIntent, "Select app to share");
							chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetIntents.toArray(new Parcelable[]{}));

							ctx.startActivity(chooserIntent);

							return true;
						}
		            }
		        }
		    }
		}
		catch(Exception e)
		{
		}

		return false;
	}
	
	/**
	 * 檢查應用程式是否存在本機
	 * @param	ctx -- 用來取得 PackageManager
	 * @param	pkgName -- 各軟體套件名稱
	 */
	private static boolean isPackageInstalled(Context ctx, String pkgName)
	{
		try
		{
			// getPackageInfo throws NameNotFoundException for a package that is not installed, and
			// that exception is what decides the result. The returned info is ignored.
			ctx.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
		}
		catch(PackageManager.NameNotFoundException e)
		{
			return false;
		}

		return true;
	}

	// 將來源檔案內容複製到目的地檔案內, 若目標檔案不存在時會自動創建
	private static boolean copyFile(File src, File dst) 
	{
		// Opening a FileOutputStream on the source path would truncate it before it is read, so
		// identical paths count as already copied.
		if(src.equals(dst))
		{
			return true;
		}

	    InputStream in = null;
	    OutputStream out = null;

	    try
	    {
	        in = new FileInputStream(src);
	        // If src opens but dst does not, out stays null and the check below returns false. The
	        // finally block then closes in.
	        out = new FileOutputStream(dst);
		} 
		catch (FileNotFoundException e) 
		{
		}
	    
	    // Transfer bytes from in to out
	    try
	    {
			if (in != null && out != null)
			{
			    byte[] buf = new byte[1024];
			    int len;
			    // read returns -1 at end of file. A 2500-byte file, for example, is written as
			    // 1024, 1024 and 452 bytes.
			    while ((len = in.read(buf)) > 0)
			    {
			        out.write(buf, 0, len);
			    }
			    
				// These streams are closed again in the finally block. A second close of a closed
				// stream has no effect.
				in.close();
				out.close();
			}
			else
			{
				return false;
			}
		}
	    catch (Exception e) 
		{
		  	// A read or write error returns false and may leave dst partly written.
		  	return false;
		}
	    finally
	    {
	    	// Closes what opened, also when the other open or the copy failed.
	    	try { if (in != null) in.close(); if (out != null) out.close(); } catch (Exception e) { }
	    }
	    
	    return true;
	}
}
