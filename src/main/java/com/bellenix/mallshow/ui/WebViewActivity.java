/*
 * Screen that shows a web page in a WebView and lets the user share it. onCreate reads the URL
 * from the intent extras and derives two URLs, a share URL and a load URL, each with its own
 * marker query parameter. It loads the page with device and session headers and requests share
 * settings for the page type. ShareDataCallback then reveals the share button, and
 * SharePopupClickListener performs a share. Share results come back through reportShareResult,
 * which sends a log entry built from the fields collected in shareParams.
 */
package com.bellenix.mallshow.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bellenix.domain.Share;
import com.bellenix.enums.PageTypeEnum;
import com.bellenix.mallshow.AppConfig;
import com.bellenix.mallshow.R;
import com.bellenix.mallshow.share.wechat.WeChatShare;
import com.bellenix.mallshow.ui.base.BaseActivity;
import com.bellenix.mallshow.ui.base.ExtraKey;
import com.bellenix.mallshow.util.ApiClient;
import com.bellenix.mallshow.util.JsonUtil;
import com.bellenix.mallshow.util.SessionState;
import com.bellenix.mallshow.widgets.LoadingDialogFragment;
import com.bellenix.mallshow.widgets.SharePopupWindow;
import com.bellenix.mallshow.widgets.TopBarWebview;
import com.bellenix.mallshow.widgets.WebProgressChromeClient;
import com.bellenix.user.domain.User;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class WebViewActivity extends BaseActivity {
	private String tag = this.getClass().getSimpleName();
	private String url;
	/**
	 * This is the original URL with the share marker appended. It is used for sharing and copying
	 * instead of the loaded URL.
	 */
	String shareUrl;

	protected Share shareInfo;

	/**
	 * The default applies when the intent carries no page type extra.
	 */
	private PageTypeEnum pageType = PageTypeEnum.RETAIL_LIST_PAGE;
	private long pageId = 0;
	/**
	 * Created in onCreate, filled by loadShareData and extended by reportShareResult. Both methods
	 * rely on it existing.
	 */
	private HashMap<String, Object> shareParams;
	/**
	 * The fixed order of keys in the logged parameters JSON. Every key is written, including those
	 * with no value.
	 */
	private String[] shareKeys = new String[] { "shareId", "pageId",
			"pageType", "shareTo", "objectId", "subObjectId", "sharedResult",
			"sharedUserId" };
	/**
	 * Starts as the logo decoded in onCreate and is replaced when ShareImageTarget receives the
	 * downloaded share image.
	 */
	Bitmap shareBitmap;

	TopBarWebview topBar3;

	private WebView webView;

	SharePopupWindow sharePopup;
	/**
	 * Replaced on each share tap, and only the current helper is unregistered in onDestroy.
	 */
	WeChatShare shareHelper;

	/**
	 * The caller's bundle must be non-null, because the URL and page type are written into it
	 * before it becomes the intent extras.
	 */
	public static void start(BaseActivity fromActivity, String url,
			PageTypeEnum pageTypeEnum, Bundle bundle) {
		Intent intent = new Intent();
		intent.setClass(fromActivity, WebViewActivity.class);

		bundle.putString("url", url);
		bundle.putSerializable(ExtraKey.PAGE_TYPE_ENUM.getKey(), pageTypeEnum);
		intent.putExtras(bundle);

		fromActivity.startActivity(intent);
	}

	private void initTopBar() {
		topBar3.init();
		WebViewBackClickListener listener = new WebViewBackClickListener(this);
		topBar3.backLayout.setOnClickListener(listener);
		topBar3.backImage.setOnClickListener(listener);
		WebViewReloadClickListener shareListener = new WebViewReloadClickListener(
				this);
		topBar3.shareLayout.setOnClickListener(shareListener);
		topBar3.shareImage.setOnClickListener(shareListener);

		// The share button stays hidden until ShareDataCallback receives share settings.
		topBar3.shareLayout.setVisibility(View.INVISIBLE);

		Bundle bundle = this.getIntent().getExtras();
		// This reads the extras directly, without the null check that onCreate performs later. The
		// title falls back to "加载中..." until updateTitle supplies the page title.
		String titleText = bundle.getString("title");
		if (TextUtils.isEmpty(titleText)) {
			titleText = "加载中...";
		}
		topBar3.setTitle(titleText);
	}

	/**
	 * Sends share/get with pageId and the page type code. Retail intro and activity pages add
	 * objectId set to the retail id and subObjectId set to the brand id. Brand pages add objectId
	 * set to the brand id, and other types add nothing. Missing ids default to 0.
	 */
	private void loadShareData(Bundle bundle) {
		Map<String, Object> params = new HashMap<String, Object>();
		this.pageId = bundle.getLong("pageId", 0);
		params.put("pageId", this.pageId);
		params.put("pageType", this.pageType.getCode());
		if (this.pageType == PageTypeEnum.RETAIL_LIST_PAGE
				|| this.pageType == PageTypeEnum.RETAIL_HOME_PAGE) {

		} else if (this.pageType == PageTypeEnum.RETAIL_INTRO_PAGE) {
			long brandId = bundle.getLong("brandId", 0);
			long retailId = bundle.getLong("retailId", 0);
			params.put("objectId", retailId);
			params.put("subObjectId", brandId);
		} else if (this.pageType == PageTypeEnum.RETAIL_ACTIVITY_PAGE) {
			long brandId = bundle.getLong("brandId", 0);
			long retailId = bundle.getLong("retailId", 0);
			params.put("objectId", retailId);
			params.put("subObjectId", brandId);
		} else if (this.pageType == PageTypeEnum.BRAND_INTRO_PAGE) {
			long brandId = bundle.getLong("brandId", 0);
			params.put("objectId", brandId);
		} else if (this.pageType == PageTypeEnum.BRAND_ACTIVITY_PAGE) {
			long brandId = bundle.getLong("brandId", 0);
			params.put("objectId", brandId);
		} else if (this.pageType == PageTypeEnum.MALL_HOME_PAGE) {

		} else if (this.pageType == PageTypeEnum.MALL_ACTIVITY_PAGE) {

		} else if (this.pageType == PageTypeEnum.ORDER_SUCCESSFULLY_PAGE) {

		}

		// A copy of the request fields is kept so reportShareResult can repeat them in the share
		// log.
		this.shareParams.putAll(params);

		ApiClient.requestAsync(this, false, "share/get", true, params,
				new ShareDataCallback(this));
	}

	@Override
	public void onBackPressed() {
		// Let the selected fragment handle the back press first.
		if (selectedFragment != null && selectedFragment.onBackPressed())
			return;

		// Back first walks the WebView's own history and leaves the screen only when there is
		// none.
		if (this.webView != null && this.webView.canGoBack())
			this.webView.goBack();
		else
			super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// The share helper's receiver is unregistered before the activity is torn down.
		if (shareHelper != null)
			shareHelper.unregisterShareReceiver();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Notify Webview stop any activity if possible.
		pauseWebView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// If webview is paused, resume it.
		resumeWebView();
	}

	private void pauseWebView() {
		if (this.webView != null)
			this.webView.onPause();
	}

	private void resumeWebView() {
		if (this.webView != null)
			this.webView.onResume();
	}

	/**
	 * Order matters here. The top bar is set up before the extras check, shareParams is created
	 * before loadShareData uses it, and the share URL is taken before the fromApp marker is added
	 * to the load URL.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);

		this.topBar3 = (TopBarWebview) findViewById(R.id.webview_top_bar);
		this.initTopBar();

		Bundle bundle = this.getIntent().getExtras();
		// A missing bundle or empty URL closes the screen without loading anything.
		if (bundle == null || TextUtils.isEmpty(bundle.getString("url"))) {
			this.finish();
			return;
		}

		this.webView = (WebView) findViewById(R.id.web_view);
		this.webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

		this.shareParams = new HashMap<String, Object>();
		// Set share bitmap to AppLogo
		this.shareBitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.icon_share_logo);

		// An explicit page type extra overrides the RETAIL_LIST_PAGE default.
		if (this.hasParam(ExtraKey.PAGE_TYPE_ENUM)) {
			this.pageType = (PageTypeEnum) this
					.getTypedParam(ExtraKey.PAGE_TYPE_ENUM);
		}

		this.url = bundle.getString("url");

		if (this.url == null) {
			this.finish();
			return;
		}

		// URL used when sharing the page.
		if (this.url.contains("?")) {
			this.shareUrl = this.url + "&fromBellenixShare=true";
		} else {
			this.shareUrl = this.url + "?fromBellenixShare=true";
		}

		if (this.url.contains("?")) {
			this.url = this.url + "&fromApp=true";
		} else {
			this.url = this.url + "?fromApp=true";
		}

		// A plain WebViewClient keeps link navigation inside this WebView. The chrome client
		// drives the progress bar.
		this.webView.setWebViewClient(new WebViewClient());
		this.webView.setWebChromeClient(new WebProgressChromeClient(this,
				(ProgressBar) findViewById(R.id.progress_bar)));
		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.getSettings().setDomStorageEnabled(true);
		this.webView.getSettings().setLoadsImagesAutomatically(true);

		// The user agent joins the app version, OS version, manufacturer and device fields from
		// AppConfig.
		String agent = "bellenix/" + AppConfig.appVersion + ";Android/" + AppConfig.osVersion
				+ ";" + AppConfig.manufacturer + "/" + AppConfig.device;
		this.webView.getSettings().setUserAgentString(agent);
		this.loadPage(this.url);

		// load share content.
		this.loadShareData(bundle);
	}

	@Override
	protected void initContent(Bundle bundle) {

	}

	/**
	 * Empty titles are ignored, so the placeholder or previous title stays.
	 */
	public void updateTitle(String title) {
		if (this.topBar3 != null && !TextUtils.isEmpty(title)) {
			this.topBar3.setTitle(title);
		}
	}

	@Override
	protected LoadingDialogFragment createLoadingDialog() {
		return LoadingDialogFragment.newInstance(true);
	}

	/**
	 * Device identifiers are sent as request headers on this load. The session token is added only
	 * when one exists.
	 */
	protected void loadPage(String url) {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("device", AppConfig.device);
		headers.put("osVersion", AppConfig.osVersion);
		headers.put("appVersion", AppConfig.appVersion);
		headers.put("deviceUuid", AppConfig.deviceUuid);
		headers.put("randomUuid", AppConfig.randomUuid);
		if (SessionState.getInstance().getToken() != null) {
			headers.put("token", SessionState.getInstance().getToken());
		}

		this.webView.loadUrl(url, headers);
	}

	/**
	 * Adds shareId, pageId, the target, the result code and the current user's id to shareParams.
	 * It then builds a JSON object in shareKeys order and sends it URL-encoded to log/action,
	 * ignoring the reply. A to value of 11 means "session" and 12 means "timeline".
	 */
	void reportShareResult(int to, int result) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "share");
		if (this.shareInfo != null) {
			this.shareParams.put("shareId", this.shareInfo.getUid());
		}
		this.shareParams.put("pageId", this.pageId);
		// Any other target code leaves shareTo as it was.
		if (to == 11) {
			this.shareParams.put("shareTo", "session");
		} else if (to == 12) {
			this.shareParams.put("shareTo", "timeline");
		}
		this.shareParams.put("sharedResult", result);
		User user = SessionState.getInstance().getUser();
		if (user != null && user.getUid() != null) {
			this.shareParams.put("sharedUserId", user.getUid());
		}

		String parameters = "";
		for (int i = 0; i < this.shareKeys.length; i++) {
			Object value = this.shareParams.get(this.shareKeys[i]);
			// Each key is serialized as a one-entry map so its JSON text can be cut out and joined
			// in shareKeys order.
			Map<String, Object> map = new HashMap<String, Object>();
			if (value != null) {
				map.put(this.shareKeys[i], value);
			} else {
				map.put(this.shareKeys[i], null);
			}
			String tmp = JsonUtil.toJson(map);
			// The outer braces are stripped. For example, {"pageId":5} contributes "pageId":5, and
			// commas are placed between the entries.
			parameters += tmp.substring(1, tmp.length() - 1);
			if (i != this.shareKeys.length - 1) {
				parameters += ",";
			}
		}
		// The joined entries are wrapped back into a single object.
		parameters = "{" + parameters + "}";
		Log.d(tag, parameters);

		// The JSON text is URL-encoded before being passed as the "parameters" field.
		parameters = URLEncoder.encode(parameters);
		params.put("parameters", parameters);

		ApiClient.requestAsync(this, false, "log/action", true, params,
				new EmptyResponseCallback(this));
	}

	/**
	 * Integer.MIN_VALUE for both sizes is passed through ShareImageTarget to Glide's SimpleTarget.
	 */
	final void loadShareImage(String imageUrl) {
		Glide.with(this).load(imageUrl).asBitmap()
		.into(new ShareImageTarget(this, Integer.MIN_VALUE, Integer.MIN_VALUE));
	}

	final void showSharePopup() {
		// The popup is shown only once the WebView exists, and it is anchored at the bottom centre
		// of that view.
		if (this.webView != null) {
			this.sharePopup = new SharePopupWindow(this,
					new SharePopupClickListener(this));
			this.sharePopup.showAtLocation((View) this.findViewById(R.id.web_view),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}
}
