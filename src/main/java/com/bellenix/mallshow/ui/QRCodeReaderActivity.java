/*
 * Runs a camera scan screen for merchant QR codes. The reader view calls onQRCodeRead, which stops
 * the preview, Base64-decodes the last path segment of the scanned text and parses the result as
 * JSON into a QRCode. A parsed code is stored in AppState, and a scan-log request and a
 * retail-info request are sent through ApiClient. Text that does not parse shows an error dialog.
 * A red line sweeps over the preview, and onResume and onPause start or stop the preview and show
 * or collapse that line by its width.
 */
package com.bellenix.mallshow.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import com.bellenix.common.QRCodeReaderView;
import com.bellenix.common.QRCodeReaderView.OnQRCodeReadListener;
import com.bellenix.mallshow.R;
import com.bellenix.mallshow.ui.retails.RetailDetailActivity;
import com.bellenix.mallshow.util.ApiClient;
import com.bellenix.mallshow.util.AppState;
import com.bellenix.mallshow.util.JsonUtils;
import com.bellenix.mallshow.util.UIHelper;
import com.bellenix.retail.domain.QRCode;
import com.bellenix.retail.domain.Retail;

import java.util.HashMap;
import java.util.Map;

/**
 * 商户二维码扫描activity
 * 
 * 
 */
public class QRCodeReaderActivity extends android.support.v7.app.AppCompatActivity implements OnQRCodeReadListener {

	private String tag = this.getClass().getSimpleName();

	QRCodeReaderView cameraView;
	View redLineView;
	private TranslateAnimation scanAnimation;
	private int redLineWidth;

	/**
	 * 状态 是否正在扫描,防止快速多次扫码
	 */
	boolean scanning = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qr_code_reader);
		UIHelper.setTitle(this, R.string.qr_code_reader_title);
		Log.d(tag, "onCreate");
		cameraView = (QRCodeReaderView) findViewById(R.id.qrdecoderview);
		cameraView.setOnQRCodeReadListener(this);
		redLineView = findViewById(R.id.red_line);// 红色扫描线
		// The layout width is kept so onResume can restore it after onPause or a scan has set it
		// to 0.
		redLineWidth = redLineView.getLayoutParams().width;
		// 动画
		scanAnimation = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.RELATIVE_TO_PARENT, -0.5f, TranslateAnimation.RELATIVE_TO_PARENT,
				0.5f);
		// The line moves vertically from half the parent's height above its start to half below,
		// taking 5 seconds each way, reversing at each end at constant speed, forever.
		scanAnimation.setDuration(5000);
		scanAnimation.setRepeatCount(-1);// 无限循环
		scanAnimation.setRepeatMode(Animation.REVERSE);
		scanAnimation.setInterpolator(new LinearInterpolator());
		redLineView.setAnimation(scanAnimation);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(tag, "onResume");

		// 开始预览
		cameraView.getCameraManager().startPreview();
		// Restoring the saved width makes the scan line visible again; requestLayout is needed for
		// the changed layout params to take effect.
		redLineView.getLayoutParams().width = redLineWidth;
		redLineView.requestLayout();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 暂停预览
		cameraView.getCameraManager().stopPreview();
		// A zero width hides the scan line while the preview is stopped; the animation itself
		// keeps running.
		redLineView.getLayoutParams().width = 0;
		redLineView.requestLayout();
	}

	/**
	 * 跳转到商户详情界面
	 */
	private void showRetailDetail(Retail retail) {
		// The retail detail flag in AppState is cleared before RetailDetailActivity is opened with
		// request code 1001.
		AppState.getInstance().setRetailDetailFlag(false);
		Intent intent = new Intent();
		intent.setClass(this, RetailDetailActivity.class);
		startActivityForResult(intent, 1001);
	}

	/**
	 * 扫描结果回调
	 */
	@Override
	public void onQRCodeRead(String text, PointF[] points) {
		// scanning is set before any other work, so further reads from the view are ignored while
		// this one is handled.
		if (!scanning) {
			// 进行处理
			scanning = true;// 标记为正在扫描
			// 暂停预览
			cameraView.getCameraManager().stopPreview();
			redLineView.getLayoutParams().width = 0;
			redLineView.requestLayout();

			// 二维码不合法
			if (text == null || text.indexOf("/") <= 0) {
				// 扫描字段有问题
			} else {
				// 解码最后一段内容
				try {
					// Only text with a '/' after its first character reaches this point: "a/b"
					// passes, but "/b" and "ab" do not. The part after the last '/' is decoded; if
					// it is not valid Base64, the exception is caught and text keeps its raw
					// value.
					text = new String(Base64.decode((text.substring(text.lastIndexOf("/") + 1)), Base64.DEFAULT));
				} catch (IllegalArgumentException e) {
					// 扫描字段有问题
				}
			}
			// 转换为json并取出内容
			QRCode qrCodeInfo = (QRCode) JsonUtils.fromJson(text, new QRCode().getClass());

			// 扫描到的不是本应用的二维码,显示文字提示
			if (qrCodeInfo == null) {
				// A null result means the text did not parse as a QRCode, so only the error dialog
				// is shown and no request is sent.
				UIHelper.showDialog(this, new ScanErrorDialogListener(this), "二维码错误", "亲, 请扫描商户或者购物中心提供的【示例商城】二维码哦.", "确认");
			} else {
				// 正确扫描到二维码, 记录扫描行为
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("scannedUserId", qrCodeInfo.getMerchantUserId());
				// The scan is logged with the merchant user id before the code is saved and the
				// retail request starts.
				ApiClient.request(this, false, "log/scan", true, params, new ScanLogCallback(this));

				// 扫描到的是商户二维码. 保存二维码数据
				AppState.getInstance().setQRCode(qrCodeInfo);

				// 加载商户信息.
				Long retailId = qrCodeInfo.getRetailId();
				Map<String, Object> infoParams = new HashMap<String, Object>();
				infoParams.put("retailId", retailId);
				// Checking progressShowing keeps a second progress dialog from opening over one
				// already shown.
				if (!UIHelper.progressShowing) {
					UIHelper.showProgress((Context) this);
				}
				ApiClient.request(this, false, "retail", true, infoParams, new RetailInfoCallback(this));
			}
		}

	}

	/**
	 * 无法打开相机时回调 （相机模块）
	 */
	@Override
	public void cameraNotFound() {
		// 暂无处理
	}

	/**
	 * 二维码未找到 （相机模块）
	 */
	@Override
	public void QRCodeNotFoundOnCamImage() {
		// 暂无处理
	}
}
