/*
 * Sets up app-wide state when the process starts. It initializes AppHolder and configures the
 * shared ImageLoader with memory and disk caches. It then gathers device and app details into
 * static AppConfig fields before restoring the API session. When the telephony device id is
 * missing, a random 32-character id kept in shared preferences is used instead, so the identifier
 * stays the same across launches.
 */
package com.bellenix.mallshow;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.bellenix.mallshow.util.ApiClient;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class MyApplication extends Application {
	private String logTag = getClass().getSimpleName();

	public MyApplication() {
	}
	
	// UUID 去掉连字符后的 32 位字符串
	public static String randomUuid() {
		String uuid = UUID.randomUUID().toString();
		// A UUID string has hyphens at indexes 8, 13, 18 and 23, and the five substrings skip
		// them, turning 36 characters into 32 hex digits.
		return uuid.substring(0, 8) + uuid.substring(9, 13) + uuid.substring(14, 18) + uuid.substring(19, 23) + uuid.substring(24);
	}

	// 本地缓存限制为50Mb、500个文件；创建失败时返回 null，由默认缓存按同样限制接管
	private static DiskCache createDiskCache(File cacheDir) {
		try {
			return new LruDiskCache(cacheDir, null, new HashCodeFileNameGenerator(), 50 * 1024 * 1024, 500);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();

		AppHolder.getInstance().init(this);

		// IN_SAMPLE_INT decodes images downscaled by whole-number factors. cacheInMemory and
		// cacheOnDisk make both caches the default for every display call.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();

		File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(), "imageloader/Cache");

		// LIFO processing starts the most recently requested image first, and five threads load
		// images in parallel.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.defaultDisplayImageOptions(defaultOptions)
				.memoryCache(new WeakMemoryCache())
				.memoryCacheSize(10 * 1024 * 1024) // 内存缓存设置为10Mb
				.threadPoolSize(5)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.diskCacheSize(50 * 1024 * 1024) // 本地缓存设置为50Mb
				.diskCacheFileCount(500)
				.diskCache(createDiskCache(cacheDir))
				.build();

		// ImageLoader must be initialized here, before any image is loaded through it.
		ImageLoader.getInstance().init(config);


		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// The result can be null or empty, and both cases fall through to the stored random id
		// below.
		String deviceId = tm.getDeviceId();

		String deviceModel = Build.MODEL;			           
		String deviceBrand = Build.BRAND;						// manufactory
		String releaseSDK = Build.VERSION.RELEASE;				// os version
		String appVersion = "1.0";
		PackageManager pm = getPackageManager();
		try {
			// If the package lookup fails, appVersion keeps the default "1.0".
			appVersion = pm.getPackageInfo(this.getPackageName(), 0).versionName;
		} catch(PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Stored even when null or empty. AppConfig.randomUuid is assigned only in the fallback branch.
		AppConfig.deviceId = AppConfig.deviceUuid = deviceId;
		// 取不到设备号时使用本地保存的随机 UUID
		if(deviceId == null || deviceId.isEmpty()) {
			// The id is saved in the "bellenix" prefs under RANDOM_UUID, so the same one is reused on
			// every launch until app data is cleared.
			SharedPreferences shares = getSharedPreferences("bellenix", 0);
			// An empty default means no id has been saved yet.
			String RANDOM_UUID = shares.getString("RANDOM_UUID", "");
			if(TextUtils.isEmpty(RANDOM_UUID)) {
				RANDOM_UUID = randomUuid();
				SharedPreferences.Editor editor = shares.edit();
				editor.putString("RANDOM_UUID", RANDOM_UUID);
				// apply() writes in the background, but the new id is used in memory right away
				// either way.
				editor.apply();
			}
			AppConfig.randomUuid = AppConfig.fallbackDeviceId = RANDOM_UUID;
		}
		AppConfig.deviceBrand = AppConfig.manufacturer = deviceBrand;
		AppConfig.device = deviceModel;
		AppConfig.osVersion = releaseSDK;
		AppConfig.appVersion = AppConfig.versionName = appVersion;
		
		// Called only after every AppConfig field above has been filled in.
		ApiClient.restoreSession(this);

		// The values are joined with no separator, and a null deviceId prints as "null".
		Log.d(logTag, deviceId + deviceModel + releaseSDK + appVersion);
	}
}
