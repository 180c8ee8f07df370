/*
 * Runs a QR scan screen. Each onResume creates a new CameraManager and opens the camera at once if
 * the preview surface exists, or later in surfaceCreated. initCamera opens the driver, creates a
 * CaptureActivityHandler and maps the on-screen crop view into camera pixel coordinates as
 * framingRect. A decode reaches handleDecode, which beeps and after 800 ms lets ScanResultTask
 * call handleResult. handleResult either returns an intent built from the text or shows an error
 * dialog whose listeners restart the preview. onPause stops the handler and closes the camera, so
 * the next resume starts over.
 */
package com.bellenix.mallshow.scan;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.zxing.Result;
import com.bellenix.mallshow.R;
import com.bellenix.mallshow.scan.camera.CameraManager;
import com.bellenix.mallshow.scan.support.BeepManager;
import com.bellenix.mallshow.scan.support.CaptureActivityHandler;
import com.bellenix.mallshow.scan.support.InactivityTimer;
import com.bellenix.mallshow.ui.base.BaseActivity;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.mallshow.widgets.TopBarCapture;

import java.io.IOException;
import java.lang.reflect.Field;

/**
 * This activity opens the camera, scans QR codes and returns a recognised
 * code to the caller.
 */
public final class CaptureActivity extends BaseActivity implements
		SurfaceHolder.Callback {

	private static final String logTag = CaptureActivity.class
			.getSimpleName();

	private CameraManager cameraManager;
	private CaptureActivityHandler handler;
	private InactivityTimer inactivityTimer;
	private BeepManager beepManager;

	private SurfaceView surfaceView = null;
	private RelativeLayout previewContainer;
	private RelativeLayout cropView;
	private ImageView scanLine;
	private ImageView flashButton;
	private boolean flashOn;
	/**
	 * In camera-resolution pixels, not view pixels; null until initCamera reaches
	 * calculateFramingRect.
	 */
	private Rect framingRect = null;

	/**
	 * True between surfaceCreated and surfaceDestroyed; onResume uses it to choose between opening
	 * the camera now and waiting for the callback.
	 */
	private boolean hasSurface = false;

	private TopBarCapture topBar;

	public Handler getHandler() {
		return handler;
	}

	public CameraManager getCameraManager() {
		return cameraManager;
	}

	@Override
	protected void initContent(Bundle savedInstanceState) {
	}

	public Rect getFramingRect() {
		return framingRect;
	}

	@Override
	protected String getTopBarTitle() {
		return "矮猫扫一扫";
	}

	// topbar event
	private void setupListeners() {
		BackClickListener listener = new BackClickListener(this);
		topBar.leftButton.setOnClickListener(listener);

		// The right button shares the back listener, so it also leaves the scanner.
		topBar.rightButton.setOnClickListener(listener);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Keeps the display awake while the camera preview is showing.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.activity_qr_scan);

		topBar = (TopBarCapture) findViewById(R.id.capture_top_bar);

		// setup listener
		this.setupListeners();

		surfaceView = (SurfaceView) findViewById(R.id.capture_preview);
		previewContainer = (RelativeLayout) findViewById(R.id.capture_container);
		cropView = (RelativeLayout) findViewById(R.id.capture_crop_view);
		scanLine = (ImageView) findViewById(R.id.capture_scan_line);
		flashButton = (ImageView) findViewById(R.id.capture_flash);
		flashButton.setOnClickListener(new FlashClickListener(this));

		inactivityTimer = new InactivityTimer(this);
		beepManager = new BeepManager(this);

		// The scan line slides from the top of its parent down to 90% of the parent height.
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.9f);
		animation.setDuration(4500);
		// A repeat count of -1 repeats without end, and RESTART jumps the line back to the top
		// each 4500 ms cycle.
		animation.setRepeatCount(-1);
		animation.setRepeatMode(Animation.RESTART);
		scanLine.startAnimation(animation);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// A new camera manager is created on every resume.
		cameraManager = new CameraManager(getApplication());

		// Cleared so initCamera builds a new handler bound to the CameraManager just created.
		handler = null;

		if (hasSurface) {
			// The activity was paused but not stopped, so the surface still
			// exists. Therefore
			// surfaceCreated() won't be called, so init the camera here.
			initCamera(surfaceView.getHolder());
		} else {
			// Install the callback and wait for surfaceCreated() to init the
			// camera.
			surfaceView.getHolder().addCallback(this);
		}

		inactivityTimer.onResume();
	}

	@Override
	protected void onPause() {
		// The decode handler is stopped before the driver is closed, so no decode work runs on a
		// closed camera.
		if (handler != null) {
			handler.quit();
			handler = null;
		}
		inactivityTimer.onPause();
		beepManager.close();
		cameraManager.closeDriver();
		// If the surface was never created, the callback is removed so a late surfaceCreated does
		// not open the camera on a paused activity.
		if (!hasSurface) {
			SurfaceHolder surfaceHolder = surfaceView.getHolder();
			surfaceHolder.removeCallback(this);
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		super.onDestroy();
	}

	/**
	 * A code has been decoded, so give an indication of success and handle
	 * its text shortly afterwards.
	 * 
	 * @param rawResult
	 *            The contents of the barcode.
	 * @param bundle
	 *            not used
	 */
	public void handleDecode(Result rawResult, Bundle bundle) {
		// The handler is expected to be non-null here, as it is while the camera is running; the
		// delay leaves time for the beep before the result is handled.
		inactivityTimer.onActivity();
		beepManager.playBeep();
		handler.postDelayed(new ScanResultTask(this, rawResult), 800L);

	}

	void handleResult(String qrCode) {
		// Rejects null text, text starting with "{", and text whose first "/" is missing or at
		// index 0. For example, "abc" and "/abc" are rejected, while "a/b" passes.
		if (qrCode == null || qrCode.startsWith("{")
				|| qrCode.indexOf("/") <= 0) {
			UiHelper.showConfirmDialog(CaptureActivity.this,
					new ScanErrorCallback(this),
					new ScanErrorDismissListener(this), "二维码错误",
					"亲, 请扫描商户或者购物中心提供的【矮猫】二维码哦.", "确认");
			return;
		}
		// Takes everything after the last slash; for "x/y/abc" the code is "abc".
		String code = qrCode.substring(qrCode.lastIndexOf("/") + 1);

		// decode the last path segment to check the code is valid
		try {
			// The decoded bytes are discarded; the call only checks that Base64.decode does not
			// throw for this segment.
			Base64.decode(code, Base64.DEFAULT);
		} catch (Exception e) {

			UiHelper.showConfirmDialog(CaptureActivity.this,
					new ScanRetryCallback(this),
					new ScanRetryDismissListener(this), "二维码错误",
					"亲, 请扫描商户或者购物中心提供的【矮猫】二维码哦.", "确认");
			return;
		}

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.putExtra("url", qrCode);
		intent.putExtra("showTip", true);
		// The full scanned text goes to UiHelper.parseNotificationIntent. A non-null intent is
		// returned to the caller with RESULT_OK; otherwise the activity finishes without setting a
		// result.
		Intent mIntent = UiHelper.parseNotificationIntent(intent);
		if (mIntent != null) {
			setResult(RESULT_OK, mIntent);
			finish();
		} else {
			finish();
		}
	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		if (surfaceHolder == null) {
			throw new IllegalStateException("No SurfaceHolder provided");
		}
		// Guards against opening the camera twice, as when both onResume and a late surfaceCreated
		// reach this method.
		if (cameraManager.isOpen()) {
			Log.w(logTag,
					"initCamera() while already open -- late SurfaceView callback?");
			return;
		}
		try {
			cameraManager.openDriver(surfaceHolder);
			if (handler == null) {
				handler = new CaptureActivityHandler(this, cameraManager, 768);
			}

			// Must run after openDriver because it reads the camera resolution; the cropView and
			// previewContainer sizes it reads are zero until those views have been laid out.
			calculateFramingRect();
		} catch (IOException ioe) {
			Log.w(logTag, ioe);
			showCameraErrorDialog();
		} catch (RuntimeException e) {
			Log.w(logTag, "Unexpected error initializing camera", e);
			showCameraErrorDialog();
		}
	}

	private void calculateFramingRect() {
		// The resolution's axes are swapped, so the portrait screen maps onto the camera frame. A
		// resolution of 1920x1080 gives cameraWidth 1080 and cameraHeight 1920.
		int cameraWidth = cameraManager.getCameraResolution().y;
		int cameraHeight = cameraManager.getCameraResolution().x;

		int[] location = new int[2];
		cropView.getLocationInWindow(location);
		int cropLeft = location[0];

		// The window y includes the status bar, so its height is subtracted; when
		// getStatusBarHeight falls back to 0, the raw window y is used.
		int cropTop = location[1] - getStatusBarHeight();

		int cropWidth = cropView.getWidth();
		int cropHeight = cropView.getHeight();

		int containerWidth = previewContainer.getWidth();
		int containerHeight = previewContainer.getHeight();

		// The scaling multiplies before dividing to keep integer precision. With cameraWidth 1080,
		// containerWidth 720 and cropLeft 180, x is 180*1080/720 = 270. A zero container size
		// throws ArithmeticException, which initCamera catches as a RuntimeException and reports
		// with the camera error dialog.
		int x = cropLeft * cameraWidth / containerWidth;
		int y = cropTop * cameraHeight / containerHeight;

		int cropWidth2 = cropWidth * cameraWidth / containerWidth;
		int cropHeight2 = cropHeight * cameraHeight / containerHeight;

		framingRect = new Rect(x, y, x + cropWidth2, y + cropHeight2);
	}

	/**
	 * Looks up the platform's internal status_bar_height dimension through reflection and converts
	 * it to pixels; any failure during the lookup is printed and 0 is returned.
	 */
	private int getStatusBarHeight() {
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			return getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	private void showCameraErrorDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.app_name));
		builder.setMessage("相机打开出错，请稍后重试");
		builder.setPositiveButton("确定", new OkClickListener(this));
		builder.setOnCancelListener(new FinishOnCancelListener(this));
		builder.show();
	}

	/**
	 * Does nothing when handler is null, for example after onPause, so dialog listeners may call
	 * it at any time.
	 */
	public void restartPreviewAfterDelay(long delayMS) {
		if (handler != null) {
			handler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A null holder is only logged here; initCamera's own check handles it.
		if (holder == null) {
			Log.e(logTag,
					"*** WARNING *** surfaceCreated() gave us a null surface!");
		}
		// Only the first surfaceCreated after the surface appears opens the camera.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	/**
	 * flashOn mirrors the torch state kept by CameraManager; the button image is swapped to match
	 * each toggle.
	 */
	protected void toggleFlash() {
		if (flashOn) {
			flashOn = false;
			cameraManager.turnFlashOff();
			flashButton.setBackgroundResource(R.drawable.flash_open);
		} else {
			flashOn = true;
			cameraManager.turnFlashOn();
			flashButton.setBackgroundResource(R.drawable.flash_default);
		}

	}
}
