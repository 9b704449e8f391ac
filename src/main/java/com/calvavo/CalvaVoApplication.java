/*
 * Sets up process-wide services and holds shared static state for the app. onCreate stores the
 * application context and instance in statics, points FileHelper at an external-storage directory,
 * queues initInBackground on SequenceExecutor and starts PushService. The queued task initializes
 * the map SDK and the image loader, turns off HTTP keep-alive, installs the alarm and then ACRA
 * with a LogentriesSender. Image options are built once when the class loads, and the image loader
 * is set up lazily behind a volatile flag and a synchronized check. The isCur* methods delegate to
 * CurrentEnvData to report which screen or conversation is in front.
 */
package com.calvavo;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.calvavo.model.Message;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(
		formKey = "",
		mailTo = "crash-reports@mail.example",
		resToastText = R.string.crash_toast_text,
		mode = ReportingInteractionMode.TOAST,
		logcatArguments = { "-t", "500", "-v", "time" },
		customReportContent = {
				ReportField.APP_VERSION_CODE,
				ReportField.APP_VERSION_NAME,
				ReportField.ANDROID_VERSION,
				ReportField.PHONE_MODEL,
				ReportField.CUSTOM_DATA,
				ReportField.STACK_TRACE,
				ReportField.LOGCAT
})
public class CalvaVoApplication extends Application {
	// Null until onCreate runs, so static helpers such as getImageLoaderOptions only work after
	// the application has been created.
	private static Context context;
	private final static String Tag = CalvaVoApplication.class.getName();
	// Read here only through toString; the screen queries go through CurrentEnvData's static
	// methods.
	private static CurrentEnvData curEnvData = new CurrentEnvData();
	private static CalvaVoApplication instance = null;
	
	public static Context getContext() {
		return context;
	}

	public static void verbose(String msg) {
		Log.v(Tag, msg);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// The watcher stops at the end of onCreate, so it times only the synchronous part and not
		// the queued background work.
		TimeWatcher w = TimeWatcher.start("CalvaVoApplication.onCreate");

		// Both statics must be set before the task is queued, because initInBackground reads
		// context and passes instance to ACRA.init.
		context = getApplicationContext();
		instance = this;

		// FileHelper gets the absolute path of the app-specific "filehelper" subdirectory on
		// external storage; initInBackground later calls FileHelper.fini.
		FileHelper.init(context.getExternalFilesDir("filehelper").getAbsolutePath());
		// The heavier setup is queued rather than run here, so onCreate returns without waiting
		// for it.
		SequenceExecutor.getInstance().pushTask(new Runnable() {
			@Override
			public void run() {
				initInBackground();
			}
		});
		
		context.startService(PushService.startIntent(context));
		
		w.stop();
	}

	private static final DisplayImageOptions options;
	static {
		DisplayImageOptions.Builder b = new DisplayImageOptions.Builder();
		b.showImageForEmptyUri(R.drawable.default_image_white);
		b.showImageOnFail(R.drawable.default_image_white);
		b.resetViewBeforeLoading(true);
		b.cacheOnDisk(true).cacheInMemory(true);
		b.imageScaleType(ImageScaleType.EXACTLY);
		b.considerExifParams(true);
		b.displayer(new FadeInBitmapDisplayer(300));
		options = b.build();
	}
	
	// Volatile so the unlocked read in getImageLoaderOptions sees the write made inside the
	// synchronized initImageLoader.
	private static volatile boolean initImageLoader = false;
	
	public static DisplayImageOptions getImageLoaderOptions() {
		// Fast path without the lock; if a view asks for options before the background task has
		// run, the loader is initialized here on the caller's thread.
		if (!initImageLoader) {
			initImageLoader(context);
		}
		return options;
	}
	
	// Static synchronized, so the lock is the class; the inner check stops ImageLoader.init from
	// running twice when the UI thread and the background task race.
	private static synchronized void initImageLoader(Context context) {
		if (!initImageLoader) {
			// The flag is set after init, so a repeated call skips ImageLoader.init.
			ImageLoaderConfiguration c = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs().build();
            // Loader threads run at NORM_PRIORITY - 2 (5 - 2 = 3), newest requests are served
            // first (LIFO), disk cache file names are MD5 hashes, and only one size of each image
            // is kept in memory.
            ImageLoader.getInstance().init(c);
			initImageLoader = true;
		}
	}
	
	public static boolean isCurMesageActive(Message.Type msgType,String senderOrGroupId) {
		return CurrentEnvData.isCurrentMessage(msgType, senderOrGroupId);
	}
	
	public static boolean isCurMainActivity() {
		return CurrentEnvData.isCurMainActivity();
	}
	
	public static boolean isCurMainActivityConversation() {
		return CurrentEnvData.isCurMainActivityMainConversation();
	}
	
	public static boolean isCurActivityAlertList() {
		return CurrentEnvData.isCurActivityAlertList();
	}
	
	public static boolean isCurActivityFriendList() {
		return CurrentEnvData.isCurActivityFriendList();
	}
	
	// Passes a fixed activity type code with the POI id to the generic CurrentEnvData.isCurrent,
	// unlike isCurActivityPoiPuzzle, which uses a dedicated check.
	public static boolean isCurPoiPuzzleActivity(String poiId) {
		return CurrentEnvData.isCurrent(13,poiId);
	}
	
	public static boolean isCurActivityFunhuntList() {
		return CurrentEnvData.isCurActivityFunhuntList();
	}
	
	public static boolean isCurActivityPoiPuzzle(String poiId) {
		return CurrentEnvData.isCurActivityPOIPuzzle(poiId);
	}
	
	// Records which screen type and id are in front; the isCur* queries read this back.
	public static void setCurEnvData( int curActivity, String id) {
		CurrentEnvData.setEnvData(curActivity, id);
		new StringBuilder().append("setCurEnvData, ").append(curEnvData.toString());
	}
	
	public static String curEnvData2String() {
		return curEnvData.toString();
	}
	
	// Resets to defaults only when both type and id match the current ones, so a closing screen
	// does not wipe state set by a newer one; with current (5, "a"), a call with (5, "b") changes
	// nothing.
	public static void resetEnvData(int resetActivityType, String resetActivityId) {
		int cur  = CurrentEnvData.getCurrentActivityType();
		String curId = CurrentEnvData.getCurrentActivityId();
		
		if (cur != resetActivityType || !curId.equals(resetActivityId)) {
		} else {
			CurrentEnvData.setDefaultEnvData();
			new StringBuilder().append("setDefaultEnvData, ").append(curEnvData.toString());
		}
	}
	
	public static void initInBackground() {
		SDKInitializer.initialize(context);
		initImageLoader(context);
		// Turns off persistent connections for HttpURLConnection in the whole process.
		System.setProperty("http.keepAlive", "false");
		AlarmService_Service.installAlarm(context);
		FileHelper.fini();

		// ACRA is set up last in the task and needs the instance stored in onCreate; the custom
		// sender replaces the default one.
		ACRA.init(instance);
		ACRA.getErrorReporter().setReportSender(new LogentriesSender(context));
	}
	
}
