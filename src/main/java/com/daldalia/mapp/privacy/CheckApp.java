package com.daldalia.mapp.privacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.piwik.sdk.extra.PiwikApplication;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 隐私协议检查: initSafeSDK 每次启动都执行; initSDK 只在用户同意隐私协议之后执行,
 * 之后每次启动都执行. 协议只在第一次启动时, 在第一个页面之上询问一次, 结果保存;
 * 页面用 whenAgreed 把要等协议的工作 (如首页各 tab) 放到同意之后.
 */
public abstract class CheckApp extends PiwikApplication {

	private static final Logger logger = LoggerFactory.getLogger("CheckApp");
	private static final String PREFS = "privacy";
	private static final String KEY_AGREED = "agreed";
	private final List<Runnable> afterAgreement = new ArrayList<>();

	protected abstract void initSafeSDK();

	protected abstract void initSDK();

	@Override
	public void onCreate() {
		super.onCreate();
		initSafeSDK();
		// Until the user agrees, initSDK is held back on every launch and the dialog is set up
		// again.
		if (isAgreed()) {
			initSDK();
		} else {
			registerActivityLifecycleCallbacks(new AgreementAsker());
		}
	}

	public boolean isAgreed() {
		return getSharedPreferences(PREFS, MODE_PRIVATE).getBoolean(KEY_AGREED, false);
	}

	/**
	 * 已同意则立即执行, 否则在用户同意之后执行.
	 */
	public void whenAgreed(Runnable task) {
		// Queued tasks live only in memory. If the process ends before agreement, they are lost,
		// and pages must call whenAgreed again.
		if (isAgreed()) {
			task.run();
		} else {
			afterAgreement.add(task);
		}
	}

	private void agree() {
		// apply() writes in the background, but the in-memory value changes at once. So isAgreed()
		// is already true for the tasks run below.
		getSharedPreferences(PREFS, MODE_PRIVATE).edit().putBoolean(KEY_AGREED, true).apply();
		logger.debug("用户同意隐私协议");
		initSDK();
		// Tasks run in the order they were queued, on the thread of the dialog click. The list is
		// then cleared so none runs twice.
		for (Runnable task : afterAgreement) {
			task.run();
		}
		afterAgreement.clear();
	}

	/**
	 * 在第一个页面上显示隐私协议对话框; 不同意则退出.
	 */
	private class AgreementAsker implements ActivityLifecycleCallbacks {
		private boolean asked;
		private Activity shownOn;

		@Override
		public void onActivityResumed(final Activity activity) {
			// Only one dialog is shown at a time, on the first page that resumes.
			if (asked) {
				return;
			}
			asked = true;
			shownOn = activity;
			new AlertDialog.Builder(activity)
					.setTitle("用户协议与隐私政策")
					.setMessage("请您阅读并同意《用户协议》与《隐私政策》。同意后我们才会初始化统计、推送等服务。")
					.setCancelable(false)
					.setPositiveButton("同意", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// After agreement no later page should ask again.
							unregisterActivityLifecycleCallbacks(AgreementAsker.this);
							agree();
						}
					})
					.setNegativeButton("不同意", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Only the page showing the dialog is finished. Its destruction resets
							// the asker, so the next page to resume asks again.
							activity.finish();
						}
					})
					.show();
		}

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		}

		@Override
		public void onActivityStarted(Activity activity) {
		}

		@Override
		public void onActivityPaused(Activity activity) {
		}

		@Override
		public void onActivityStopped(Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
			// If the page that showed the dialog goes away without an answer, the asker resets so
			// the next resumed page asks.
			if (activity == shownOn) {
				shownOn = null;
				asked = false;
			}
		}
	}
}
