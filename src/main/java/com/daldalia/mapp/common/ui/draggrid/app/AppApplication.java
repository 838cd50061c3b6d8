/*
 * Application subclass that sets up app-wide services and holds state shared across screens.
 * initSafeSDK stores the static instance that getApp returns and leaves StatService unauthorized;
 * initSDK switches it to authorized, then starts the Piwik tracker, the image loader, the activity
 * lifecycle listener and the X5 web core. The same instance owns the lazily built SQLHelper, a
 * list of tracked activities for bulk finishing, a live-bean holder and the foreground flag that
 * MyActivityLifecycleCallbacks writes. getApp, getSQLHelper and initImageLoader all read the
 * static instance, so they depend on initSafeSDK having run first.
 */
package com.daldalia.mapp.common.ui.draggrid.app;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.baichuan.android.trade.AlibcContext;
import com.alibaba.imagesearch.Pailitao;
import com.alibaba.imagesearch.PailitaoSettings;
import com.baidu.mobstat.StatService;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.daldalia.mapp.R;
import com.daldalia.mapp.auth.to.AuthenticateDataTO;
import com.daldalia.mapp.common.ui.draggrid.db.SQLHelper;
import com.daldalia.mapp.live.MyLiveBeanTO;
import com.daldalia.mapp.privacy.CheckApp;
import com.daldalia.mapp.utils.AuthImageDownloader;
import com.daldalia.mapp.utils.BuglyUtils;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.ImageUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.squareup.leakcanary.LeakCanary;
import com.tencent.smtt.sdk.QbSdk;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.piwik.sdk.Piwik;
import org.piwik.sdk.Tracker;
import org.piwik.sdk.TrackerConfig;
import org.piwik.sdk.extra.TrackHelper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AppApplication extends CheckApp {

	private static final Logger logger = LoggerFactory.getLogger("AppApplication");
	private static AppApplication mAppApplication;
	private SQLHelper sqlHelper;

	/**
	 * Builds the tracker on the first call and returns the same one afterwards; synchronized so
	 * two threads making the first call at once cannot each create a tracker.
	 */
	public synchronized Tracker getTracker() {
		if (tracker == null) {
			tracker = Piwik.getInstance(this).newTracker(new TrackerConfig("http://tracker" +
					".example/piwik.php", 3, "Default Tracker"));
		}
		return tracker;
	}

	private Tracker tracker;

	/**
	 * Assigns the static instance before anything else, so getApp returns this object from here
	 * on; statistics stay unauthorized until initSDK sets the flag to true.
	 */
	@Override
	protected void initSafeSDK() {
		mAppApplication = this;
		StatService.setAuthorizedState(this, false);
	}

	/**
	 * Order matters here: Utils.init runs before initImageLoader, which reads SPUtils. The
	 * lifecycle callbacks are registered at this point, so foreground tracking covers only
	 * activities started after it.
	 */
	@Override
	protected void initSDK() {
		StatService.setAuthorizedState(this, true);

		Tracker tracker = getTracker();
		TrackHelper.track().download().with(tracker);

		Utils.init(this);

		// ImageLoader 初始化
		initImageLoader();
		// 监听Activity的生命周期
		registerActivityLifecycleCallbacks(new MyActivityLifecycleCallbacks());


		// 初始化腾讯 X5 内核
		QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
			@Override
			public void onCoreInitFinished() {

			}

			@Override
			public void onViewInitFinished(boolean b) {
				Log.d("app", " onViewInitFinished is " + b);
			}
		});

		BuglyUtils.init(this, false);

		disableAPIDialog();
	}

	private MyLiveBeanTO liveBean;

	public void setLiveBean(MyLiveBeanTO liveBean) {
		this.liveBean = liveBean;
	}

	public MyLiveBeanTO getLiveBean() {
		return liveBean;
	}

	private void pailitao() {
		/**
		 * 打开拍立淘SDK的Log输出
		 */
		AlibcContext.isDebugMode = true;

		/**
		 * 配置在打开拍立淘页面时的openType
		 */
		PailitaoSettings m_setting = new PailitaoSettings();
        m_setting.openType = 2;

		/**
		 * 配置厂商信息
		 */
		m_setting.vendorId = "samsung";
		m_setting.brand = "S9";

		/**
		 * 淘客pid
		 */
		m_setting.setTaokePid("YOUR_TAOKE_PID");


		m_setting.logEnabled = true;

		Pailitao.initialize(this, m_setting);

	}

	/**
	 * android 9.0屏蔽灰名单log
	 */
	private void disableAPIDialog() {
		// The hidden-API warning exists only from API 28, so older versions return at once.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return;
		try {
			// Reaches the current ActivityThread through its static method and sets its
			// mHiddenApiWarningShown flag to true, so the platform treats the warning as already
			// shown; any reflection failure is printed and startup carries on.
			Class clazz = Class.forName("android.app.ActivityThread");
			Method currentActivityThread = clazz.getDeclaredMethod("currentActivityThread");
			currentActivityThread.setAccessible(true);
			Object activityThread = currentActivityThread.invoke(null);
			Field mHiddenApiWarningShown = clazz.getDeclaredField("mHiddenApiWarningShown");
			mHiddenApiWarningShown.setAccessible(true);
			mHiddenApiWarningShown.setBoolean(activityThread, true);
		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	@Override
	protected void attachBaseContext(Context base) {
		// MultiDex.install needs the base context that super.attachBaseContext sets, and it has to
		// run before classes from secondary dex files are loaded.
		super.attachBaseContext(base);
		MultiDex.install(this);

	}

	/**
	 * Returns null until initSafeSDK has assigned the instance.
	 */
	public static AppApplication getApp() {
		return mAppApplication;
	}

	/**
	 * Creates one SQLHelper on first use, built from the static instance, and keeps it until
	 * onTerminate closes it.
	 */
	public SQLHelper getSQLHelper() {
		if (sqlHelper == null) {
			sqlHelper = new SQLHelper(mAppApplication);
		}
		return sqlHelper;
	}

	@Override
	public void onTerminate() {
		// The helper is closed only if getSQLHelper ever created it.
		if (sqlHelper != null) {
			sqlHelper.close();
		}
		super.onTerminate();
	}

	/**
	 * Activities in the order addActivity received them, oldest at index 0; entries leave only
	 * through finishSingleActivity or finishActivity.
	 */
	private List<Activity> activities = new ArrayList<Activity>();

	public void addActivity(Activity activity) {
		activities.add(activity);
		logger.debug("增加activity 到当前栈中  : " + activity.getClass().getName());
	}

	/**
	 * Caps the list: with more than three entries, the oldest is finished and removed. For
	 * example, four entries become three, with the one at index 0 finished.
	 */
	public void finishSingleActivity(Activity activity) {
		if (activities.size() > 3) {
			activities.get(0).finish();
			activities.remove(0);
		}
	}

	/**
	 * Drops the newest entry without calling finish on it; an empty list is left unchanged.
	 */
	public void finishActivity() {
		int size = activities.size() - 1;
		if (size >= 0) {
			activities.remove(size);
		}
	}

	/**
	 * Finishes every non-null tracked activity but leaves all of them in the list.
	 */
	public void finishAll() {
		for (Activity activity : activities) {
			if (null != activity) {
				activity.finish();
			}
		}
	}

	private void strictMode() {

	}

    public void clearAppCache() {

	}

	private boolean initLeakCanary() {
		if (LeakCanary.isInAnalyzerProcess(this)) {
			return true;
		}
		LeakCanary.install(this);
		return false;
	}

	/**
	 * Default options cache images in memory and on disk and show the square logo while loading
	 * and on failure. They decode as RGB_565 at 2 bytes per pixel, so a 100x100 image takes 20,000
	 * bytes instead of 40,000 as ARGB_8888.
	 */
	private void initImageLoader() {

		DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageOnFail(R.drawable.icon_logo_square)
				.showImageOnLoading(R.drawable.icon_logo_square)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		// Images are fetched through AuthImageDownloader in place of the loader's default
		// downloader.
		ImageLoaderConfiguration imageLoaderConfiguration = new ImageLoaderConfiguration.Builder
				(getApplicationContext())
				.defaultDisplayImageOptions(displayImageOptions)
				.imageDownloader(new AuthImageDownloader(this))
				.build();
		ImageLoader.getInstance().init(imageLoaderConfiguration);

		// Once the loader is initialised, the current user's photo is removed from both the file
		// cache and the memory cache, so it is fetched again. With no user info nothing is
		// removed. This reads the static instance, so it needs initSafeSDK to have run.
		AuthenticateDataTO userInfo = CommonUtils.getCurrentUserInfo(mAppApplication);
		if (userInfo != null) {
			ImageUtil.deleteImageLoaderWithFileCache(userInfo.getPhoto());
			ImageUtil.deleteImageLoaderWithMemoryCache(userInfo.getPhoto());
		}

		// The chat helper icon URL stored under chat_helper_icon is evicted the same way; a
		// missing or empty entry skips the eviction.
		String chatHelperIc = SPUtils.getInstance().getString("chat_helper_icon", "");
		if (!TextUtils.isEmpty(chatHelperIc)) {
			Log.d("AppApplication", "清除小助手头像缓存");
			ImageUtil.deleteImageLoaderWithFileCache(chatHelperIc);
			ImageUtil.deleteImageLoaderWithMemoryCache(chatHelperIc);
		}
	}

	/**
	 * Written by MyActivityLifecycleCallbacks: true on every resume, false when the started count
	 * drops to zero.
	 */
	private boolean isForeground;

	public void setForeground(boolean foreground) {
		isForeground = foreground;
	}

	public boolean isForeground() {
		return isForeground;
	}
}
