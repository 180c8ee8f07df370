/*
 * Runs the shake screen: a seismic ShakeDetector reports shakes to hearShake, which checks the
 * current Shake and the user's UserShakeLimit, may ask to spend points, and then sends the shake
 * request whose reply ShakeResponseCallback handles. A one-second Timer drives tickShakeText,
 * which rewrites the status text with countdowns or remaining shakes and replays the shake
 * animation every fifth tick while shaking is open. The canShake flag is shared with this
 * package's dialog listeners: hearShake clears it before a request or a points confirmation, and
 * the listener that ends the flow sets it back. Questionnaire events lower the
 * remaining-questionnaire count in the points tip.
 */
package com.bellenix.mallshow.ui.shake;

import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellenix.domain.City;
import com.bellenix.domain.Shake;
import com.bellenix.enums.TimeFormatTypeEnum;
import com.bellenix.mallshow.R;
import com.bellenix.mallshow.interfaces.QuestionnaireDoneEventInterface;
import com.bellenix.mallshow.model.QuestionnaireHolder;
import com.bellenix.mallshow.ui.base.BaseActivity;
import com.bellenix.mallshow.ui.base.ExtraKey;
import com.bellenix.mallshow.ui.coupons.CouponsListType;
import com.bellenix.mallshow.ui.coupons.UserCouponListFragment;
import com.bellenix.mallshow.util.ApiClient;
import com.bellenix.mallshow.util.DialogCallback;
import com.bellenix.mallshow.util.EventBusHolder;
import com.bellenix.mallshow.util.FormatUtils;
import com.bellenix.mallshow.util.SessionState;
import com.bellenix.mallshow.util.TextResources;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.mallshow.widgets.CouponDialog;
import com.bellenix.mallshow.widgets.CouponDialogBuilder;
import com.bellenix.mallshow.widgets.TopBarShake;
import com.bellenix.user.domain.UserCoupon;
import com.bellenix.user.domain.UserShakeLimit;
import com.squareup.seismic.ShakeDetector;
import com.squareup.seismic.ShakeDetector.Listener;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public class ShakeActivity extends BaseActivity implements
		QuestionnaireDoneEventInterface, Listener {
	private SensorManager sensorManager;
	/**
	 * Started in onResume and stopped in onPause, so shakes are only reported while the screen is
	 * in the foreground.
	 */
	ShakeDetector shakeDetector;
	protected final String logTag = getClass().getSimpleName();
	private TopBarShake topBar; // 摇一摇界面的topBar
	private Long mallId;
	private Long retailId;
	/**
	 * First gate in hearShake; while false, new shakes are ignored because a request or dialog is
	 * pending. It starts false and is set true in onResume.
	 */
	boolean canShake = false;
	TextView shakeText;
	TextView shakeTip;
	TextView shakedCouponView;
	FrameLayout shakeAnimBackground;
	Animation shakeAnimation;
	Animation scaleAnimation;
	Timer timer;
	/**
	 * Counts timer ticks modulo 5, so the shake animation starts at most once every five ticks,
	 * about every five seconds.
	 */
	private int animationCounter = 0;
	/**
	 * Campaign data read from the SHAKE param in initContent; initTopBar, later onResume calls,
	 * requestShake and openShakedCoupons dereference it without a null check.
	 */
	Shake shake;
	/**
	 * Per-user counts and costs; ShakeResponseCallback replaces it when a reply carries a new
	 * limit.
	 */
	UserShakeLimit userShakeLimit;
	/**
	 * Separates the first onResume, which does not reload, from later ones, which fetch the shake
	 * again.
	 */
	private boolean firstResume;
	ImageView shakeImage;
	FrameLayout shakeLayout;
	/**
	 * Remaining questionnaires shown in the points tip; each QuestionnaireHolder event lowers it
	 * by one.
	 */
	Integer questionnaireLeft = 0;
	/**
	 * Makes updatePointsTip copy the session's count only once, so later local decrements are not
	 * overwritten.
	 */
	boolean questionnaireLoaded = false;


	/**
	 * Builds the views and the detector, starts the status timer, registers for questionnaire
	 * events and puts a COUPONS_LIST_SHAKE coupon list into the fragment container.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_shake);

		sensorManager = (SensorManager) this
				.getSystemService(Context.SENSOR_SERVICE);
		// shake sensor detector
		shakeDetector = new ShakeDetector(this);

		topBar = (TopBarShake) findViewById(R.id.shake_top_bar);
		initTopBar();
		initViews();

		firstResume = true;

		// handle animation
		timer = new Timer();
		// The first tick comes after 200 ms and then one follows every second. ShakeTimerTask
		// posts each tick back to the activity, and onDestroy cancels the timer.
		timer.schedule(new ShakeTimerTask(ShakeActivity.this), 200, 1000);

		EventBusHolder.getBus().register(this);

		// Takes the session's questionnaire count when a limit is known; otherwise it keeps the
		// value it already has.
		if (SessionState.getInstance().getLimit() != null) {
			questionnaireLeft = SessionState.getInstance().getLimit()
					.getQuestionnaireLeftNumber();
		}

		UserCouponListFragment fragment = UserCouponListFragment
				.newInstance(CouponsListType.COUPONS_LIST_SHAKE);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fragment_container, fragment, UserCouponListFragment.TAG)
				.commitAllowingStateLoss();
	}

	/**
	 * Cancelling the timer stops ticks from reaching a destroyed activity, and unregistering pairs
	 * with the register call in onCreate.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		EventBusHolder.getBus().unregister(this);
	}

	/**
	 * Each completed questionnaire lowers the local count by one and refreshes the tip; the
	 * session count is not re-read here.
	 */
	@Override
	public void onEvent(QuestionnaireHolder obj) {
		questionnaireLeft--;
		updatePointsTip();
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (shakeDetector != null) {
			shakeDetector.stop();
		}
	}

	/**
	 * Restarts shake detection each time the screen returns to the front.
	 */
	@Override
	public void onResume() {
		super.onResume();

		shakeDetector.start(sensorManager);

		// The first resume only runs the idle hook. Later ones call loadShake with this screen's
		// ids, the current shake uid and openActivity false, so shake must be non-null by then.
		if (firstResume)
			onShakeIdle();
		else
			loadShake(this, mallId, retailId, shake.getUid(), null, false);

		// Set true on every resume, so a flow that was pending before a pause cannot keep shakes
		// blocked.
		setCanShake(true);
		firstResume = false;
	}

	/**
	 * mallId and retailId are unboxed by putLong, so they must already be set, as initContent
	 * does.
	 */
	@Override
	public void onSaveInstanceState(Bundle saveState) {
		saveState.putLong("mallId", mallId);
		saveState.putLong("retailId", retailId);
		saveState.putSerializable(ExtraKey.SHAKE.getKey(), shake);
		saveState.putSerializable(ExtraKey.USER_SHAKE_LIMIT.getKey(),
				userShakeLimit);
		super.onSaveInstanceState(saveState);
	}

	/**
	 * Shake and limit come from typed params; mallId and retailId are read from the intent, with
	 * -1 when an extra is absent.
	 */
	@Override
	protected void initContent(Bundle savedInstanceState) {
		if (hasParam(ExtraKey.SHAKE))
			shake = (Shake) getTypedParam(ExtraKey.SHAKE);

		if (hasParam(ExtraKey.USER_SHAKE_LIMIT))
			userShakeLimit = (UserShakeLimit) getTypedParam(ExtraKey.USER_SHAKE_LIMIT);

		Intent intent = getIntent();
		mallId = intent.getLongExtra("mallId", -1L);
		retailId = intent.getLongExtra("retailId", -1L);

		Bundle bundle = getIntent().getExtras();

		// A saved instance state takes priority over the launch extras for the two ids.
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("mallId"))
				mallId = savedInstanceState.getLong("mallId");
			if (savedInstanceState.containsKey("retailId"))
				retailId = savedInstanceState.getLong("retailId");
		} else if (bundle != null) {
			if (bundle.containsKey("mallId"))
				mallId = bundle.getLong("mallId");
			if (bundle.containsKey("retailId"))
				retailId = bundle.getLong("retailId");
		}
	}

	/**
	 * Finds the views and wires their listeners; shakeTip must be found before updatePointsTip
	 * runs, because that call writes to it.
	 */
	private void initViews() {
		shakeText = (TextView) findViewById(R.id.shake_text);
		shakeText.setOnClickListener(new QuestionnaireClickListener(this));

		shakeTip = (TextView) findViewById(R.id.shake_tip);
		updatePointsTip();
		shakeTip.setOnClickListener(new QuestionnaireShortcutClickListener(
				this));

		shakedCouponView = (TextView) findViewById(R.id.shake_shaked_coupon);
		shakeImage = (ImageView) findViewById(R.id.shake_image);
		shakeLayout = (FrameLayout) findViewById(R.id.shake_layout);
		shakeAnimBackground = (FrameLayout) findViewById(R.id.shake_anim_background);

		String shakedCouponsTip = TextResources
				.getString("SHAKED_COUPONS_TIP");
		shakedCouponView.setText(shakedCouponsTip);
		shakedCouponView.setOnClickListener(new ShakeButtonClickListener(this));

		shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
		// Grows from 1x to 500x about its own centre over one second; requestShake plays it on the
		// background layer each time a request goes out.
		scaleAnimation = new ScaleAnimation(1, 500, 1, 500,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scaleAnimation.setDuration(1000);
	}

	/**
	 * Fills the tip template's two placeholders with the member's points and then the
	 * questionnaire count, e.g. 120 and 2; getBellenixMember must not be null here.
	 */
	final void updatePointsTip() {
		Integer integer = SessionState.getInstance().getBellenixMember()
				.getBellenixPoints();
		String str = TextResources.getString("SHAKE_BELLENIX_POINTS_TIP");

		// Only the first call that finds a session limit takes its count; after that the local
		// value, lowered by onEvent, is used.
		if (!questionnaireLoaded && SessionState.getInstance().getLimit() != null) {
			questionnaireLoaded = true;
			questionnaireLeft = SessionState.getInstance().getLimit()
					.getQuestionnaireLeftNumber();
		}
		str = String.format(str, new Object[] { integer, questionnaireLeft });

		shakeTip.setText(str);
	}

	/**
	 * Runs once per timer tick and rewrites the status text only when both shake and limit are
	 * present.
	 */
	final void tickShakeText() {
		if ((shake != null) && (userShakeLimit != null)) {
			shakeText.setText(getShakeStatusText());

			// Example: at counter 0 with shaking open the animation starts, ticks 1 to 4 skip it,
			// and the fifth tick wraps the counter back to 0.
			if ((animationCounter == 0) && canShakeNow(shake, userShakeLimit)) {
				shakeImage.startAnimation(shakeAnimation);
			}

			animationCounter += 1;
			animationCounter %= 5;
		} else {
			Log.d(logTag, "handleShakeTimer, mShake == null || mUserShakeLimit == null");
		}
	}

	final void onShakeIdle() {
	}

	/**
	 * Each id and the current city's uid are sent only when non-null. ShakeDataCallback receives
	 * openActivity, bundle and the ids to act on the reply.
	 */
	public static void loadShake(BaseActivity activity, Long mallId, Long retailId, Long shakeId,
			Bundle bundle, boolean openActivity) {
		Map<String, Object> param = new HashMap<String, Object>();
		City city = SessionState.getInstance().getCurrentCity();
		if (city != null)
			param.put("cityId", city.getUid());
		if (mallId != null)
			param.put("mallId", mallId);
		if (retailId != null)
			param.put("retailId", retailId);
		if (shakeId != null)
			param.put("shakeId", shakeId);

		// UiHelper.loading keeps a second spinner from stacking on one that is already showing.
		if (!UiHelper.loading)
			UiHelper.showLoading(activity);
		ApiClient.requestAsync(activity, false, "shake/get", true, param,
				new ShakeDataCallback(openActivity, bundle, mallId, retailId, activity));
	}

	/**
	 * Asks for a won coupon's detail by both its user-coupon uid and its coupon id;
	 * CouponDetailCallback handles the reply.
	 */
	void loadUserCouponDetail(UserCoupon userCoupon) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("userCouponId", userCoupon.getUid());
		param.put("couponId", userCoupon.getCouponId());

		if (!UiHelper.loading)
			UiHelper.showLoading(this);
		ApiClient.requestAsync(this, false, "user/userCouponDetail", true, param,
				new CouponDetailCallback(this, userCoupon));
	}

	/**
	 * Callers clear canShake before this runs, and ShakeResponseCallback or the dialogs it opens
	 * set it back.
	 */
	final void requestShake() {
		shakeAnimBackground.startAnimation(scaleAnimation);

		Map<String, Object> param = new HashMap<String, Object>();
		param.put("retailId", retailId);
		param.put("shakeId", shake.getUid());

		if (!UiHelper.loading)
			UiHelper.showLoading(this);
		ApiClient.requestAsync(this, false, "shake", true, param,
				new ShakeResponseCallback(this));
	}

	final void openShakedCoupons() {
		Intent intent = new Intent();
		intent.setClass(this, ShakedCouponsActivity.class);
		intent.putExtra("isShowShakedCoupons", true);
		intent.putExtra("shakeId", shake.getUid());
		startActivity(intent);
	}

	// 1: shaking is open now, 2: not started today, 3: over for today
	private int getShakeState(Shake shake) {
		// Builds today's start and end by copying the daily times' hours, minutes and seconds onto
		// the current date. Example: with a 10:00:00 to 22:00:00 window, 09:30 gives 2, 15:00
		// gives 1 and 22:30 gives 3.
		int state = 3;
		long currentTime = SessionState.getInstance().currentTimestamp().getTime();

		Date startTime = new Date(currentTime);
		startTime.setHours(shake.getShakeStartTimeDaily().getHours());
		startTime.setMinutes(shake.getShakeStartTimeDaily().getMinutes());
		startTime.setSeconds(shake.getShakeStartTimeDaily().getSeconds());
		
		Date endTime = new Date(currentTime);
		endTime.setHours(shake.getShakeEndTimeDaily().getHours());
		endTime.setMinutes(shake.getShakeEndTimeDaily().getMinutes());
		endTime.setSeconds(shake.getShakeEndTimeDaily().getSeconds());
		
		if (currentTime < startTime.getTime()) {
			state = 2;
		} else if (currentTime <= endTime.getTime()) {
			// the next hourly window would only open after today's end time
			if (shake.getOnlyCanShakeHourly() != null
					&& shake.getOnlyCanShakeHourly() && !isInHourlyWindow(shake)
					&& endTime.getTime() < getNextHourStart(shake).getTime())
				return state;
			// Example for hourly-only shaking at 21:30, outside the hourly window: an end of 21:45
			// returned 3 above, because the next hour starts at 22:00, while an end of 22:30 gives
			// 1 here.
			state = 1;
		}

		return state;
	}

	/**
	 * The back and rule listeners go on both the layout and the inner view, so a tap on either
	 * works; the title reads shake, so it must already be set.
	 */
	private void initTopBar() {
		topBar.init();
		BackClickListener backClickListener = new BackClickListener(this);
		topBar.backLayout.setOnClickListener(backClickListener);
		topBar.backImage.setOnClickListener(backClickListener);
		RuleClickListener ruleClickListener = new RuleClickListener(this);
		topBar.ruleLayout.setOnClickListener(ruleClickListener);
		topBar.ruleText.setOnClickListener(ruleClickListener);
		topBar.setTitle(shake.getName());
	}

	/**
	 * The given callback is wrapped in a ConfirmClickListener for the confirm button, and a
	 * ShakeDismissListener is attached once the dialog is showing.
	 */
	public void showCouponDialog(Context context, UserCoupon userCoupon, DialogCallback callback) {
		CouponDialog dialog = new CouponDialogBuilder(context).setUserCoupon(userCoupon)
				.setOnConfirmListener(new ConfirmClickListener(this, callback)).build();
		dialog.show();
		dialog.setOnDismissListener(new ShakeDismissListener(this));
	}

	public void setShake(Shake shake) {
		this.shake = shake;
	}

	public void setCanShake(boolean status) {
		canShake = status;
	}

	/**
	 * Picks the countdown text by day state: state 2 counts down to today's start, state 3 to
	 * tomorrow's start, and an open day either waits for the next full hour (hourly-only, outside
	 * the window) or shows the remaining-shakes label.
	 */
	String getShakeLabel(Shake shake, UserShakeLimit limit) {
		long currentTime = SessionState.getInstance().currentTimestamp().getTime();
		String label = TextResources.getString("");

		int state = getShakeState(shake);
		
		if (state == 2) {
			Date startTime = new Date(currentTime);
			startTime.setHours(shake.getShakeStartTimeDaily().getHours());
			startTime.setMinutes(shake.getShakeStartTimeDaily().getMinutes());
			startTime.setSeconds(shake.getShakeStartTimeDaily().getSeconds());
			
			// The gap in milliseconds is wrapped in a Date for FormatUtils; e.g. now 09:30:00 and
			// a start of 10:00:00 give a gap of 1,800,000 ms.
			Date date = new Date(startTime.getTime()-currentTime);
			String startTimeStr = FormatUtils.formatDateUtc(date, TimeFormatTypeEnum.HHmmss, true);
			
			label = String.format(TextResources.getString("TO_SHAKE_LABEL_NOT_START_TODAY_TITLE"), startTimeStr);
		} else if (state == 3) {
			Date startTime = new Date(currentTime);
			startTime.setHours(shake.getShakeStartTimeDaily().getHours());
			startTime.setMinutes(shake.getShakeStartTimeDaily().getMinutes());
			startTime.setSeconds(shake.getShakeStartTimeDaily().getSeconds());
			// Date fields are lenient, so moving past the month's last day rolls into the next
			// month.
			startTime.setDate(startTime.getDate() + 1);
			
			Date date = new Date(startTime.getTime()-currentTime);
			String startTimeStr = FormatUtils.formatDateUtc(date, TimeFormatTypeEnum.HHmmss, true);
			
			label = String.format(TextResources.getString("TO_SHAKE_LABEL_EXPIRED_TODAY_TITLE"), startTimeStr);
		} else {
			if (shake.getOnlyCanShakeHourly() != null
					&& shake.getOnlyCanShakeHourly() && !isInHourlyWindow(shake)) {
				Date nextHourStart = getNextHourStart(shake);
				
				Date date = new Date(nextHourStart.getTime()-currentTime);
				String startTimeStr = FormatUtils.formatDateUtc(date, TimeFormatTypeEnum.HHmmss, true);
				
				// The hour of the next start comes first and then the countdown, e.g. at 14:20:00
				// they are 15 and a 40-minute gap.
				label = String.format(TextResources.getString("TO_SHAKE_LABEL_START_WAITING_HOUR_TITLE"), 
						nextHourStart.getHours(), startTimeStr);
			} else {
				label = getPointsLabel(shake, limit);
			}
		}

		return label;
	}

	/**
	 * Rounds now up to the next full hour, e.g. 14:20:35 becomes 15:00:00.
	 */
	Date getNextHourStart(Shake shake) {
		long currentTime = SessionState.getInstance().currentTimestamp().getTime();
		Date date = new Date(currentTime);
		date.setHours(date.getHours() + 1);
		date.setMinutes(0);
		date.setSeconds(0);
		
		// Only true when now falls in the 23:00 hour, since adding one hour then lands on midnight
		// of the next day; the daily start's millisecond value is then added.
		if (date.getHours() == 0) {
			Long t = date.getTime()+shake.getShakeStartTimeDaily().getTime();
			date.setTime(t);
		}

		return date;
	}

	/**
	 * Shows the remaining shakes, plus the point cost per shake once shouldUsePoints says the free
	 * shakes are used up, e.g. 3 left at 10 points each.
	 */
	String getPointsLabel(Shake shake, UserShakeLimit limit) {
		String label;
		if (shouldUsePoints(shake, limit))
			label = String.format(TextResources.getString("TO_SHAKE_LABEL_WITH_BELLENIX_POINTS"), new Object[] {
					limit.getShakeLeftNumber(), limit.getBellenixPointsPerShake() });
		else
			label = String.format(TextResources.getString("TO_SHAKE_LABEL"), new Object[] {
					limit.getShakeLeftNumber() });
		return label;
	}

	/**
	 * Shown on every tick. A blocked or used-up limit gives the none label before any time check;
	 * then come a countdown to validFrom, the expired label after validTo, and otherwise
	 * getShakeLabel's text.
	 */
	String getShakeStatusText() {
		String str = null;

		if ((shake == null) || (userShakeLimit == null)
				|| ((userShakeLimit.getCanNotShake() != null) && userShakeLimit.getCanNotShake())
				|| (userShakeLimit.getShakeLeftNumber() == null) || (userShakeLimit.getShakeLeftNumber() <= 0)) {
			str = TextResources.getString("TO_SHAKE_LABEL_NONE");
		} else {
			long currentTime = SessionState.getInstance().currentTimestamp().getTime();
			if (shake.getValidFromTime().getTime() > currentTime) {
				Date date = new Date(shake.getValidFromTime().getTime()-currentTime);
				String dateStr = FormatUtils.formatDateUtc(date, TimeFormatTypeEnum.HHmmss, true);
				str = String.format(TextResources.getString("TO_SHAKE_LABEL_NOT_STARTED"), new Object[] { dateStr });
			} else if ((shake.getValidFromTime().getTime() > currentTime) || (shake.getValidToTime().getTime() < currentTime)) {
				str = TextResources.getString("TO_SHAKE_LABEL_EXPIRED");
			} else {
				str = getShakeLabel(shake, userShakeLimit);
			}
		}

		return str;
	}

	/**
	 * True only early in each hour, at minute 0 with seconds up to the hourly end second minus 2;
	 * e.g. an end second of 30 allows 14:00:00 through 14:00:28.
	 */
	boolean isInHourlyWindow(Shake shake) {
		long now = SessionState.getInstance().currentTimestamp().getTime();
		Date date = new Date(now);
		return (date.getMinutes() == 0)
				&& (date.getSeconds() <= (shake.getShakeHourlyEndSecond() - 2));
	}

	/**
	 * False when either input is null, the limit is blocked or used up, now is outside the
	 * validity period or today's window, or an hourly-only shake is outside its window.
	 */
	boolean canShakeNow(Shake shake, UserShakeLimit userShakeLimit) {
		boolean can = true;
		if ((shake != null) && (userShakeLimit != null)) {
			int shakeState = getShakeState(shake);

			Date currentDate = SessionState.getInstance().currentTimestamp();
			if (((userShakeLimit.getCanNotShake() != null) && (userShakeLimit.getCanNotShake()))
					|| (userShakeLimit.getShakeLeftNumber() == null)
					|| (userShakeLimit.getShakeLeftNumber() <= 0)
					|| (shake.getValidFromTime().getTime() > currentDate.getTime())
					|| (shake.getValidToTime().getTime() < currentDate.getTime())
					|| (shakeState != 1)
					|| ((shake.getOnlyCanShakeHourly() != null)
							&& (shake.getOnlyCanShakeHourly()) && (!isInHourlyWindow(shake)))) {
				can = false;
			}
		} else {
			can = false;
		}

		return can;
	}

	/**
	 * Points apply once today's free shakes are used up and some of the day's total remain; e.g.
	 * with 3 free and 5 in total, 3 done gives true and 5 done gives false.
	 */
	private boolean shouldUsePoints(Shake shake, UserShakeLimit limit) {
		return ((userShakeLimit.getShakedNumber() >= userShakeLimit.getFreeShakeNumberOneDay()) && (
				(userShakeLimit.getAllShakeNumberOneDay() - userShakeLimit.getShakedNumber()) > 0));
	}

	/**
	 * Called by ShakeDetector on each shake and ignored while canShake is false. A shake that
	 * canShakeNow rejects still goes ahead when the campaign says to always ask the server;
	 * otherwise the status text is shown as a toast. Free shakes go straight to requestShake.
	 */
	@Override
	public void hearShake() {
		if (canShake) {
			if (canShakeNow(shake, userShakeLimit) || shake.getAlwaysRequestServerShakeHourly()) {
				if (shouldUsePoints(shake, userShakeLimit)) {
					Integer currentPoints = SessionState.getInstance().getBellenixMember().getBellenixPoints();
					// Example: 8 points against a cost of 10 opens the questionnaire dialog,
					// formatted with the cost and then the current points; canShake stays true on
					// this path.
					if (currentPoints < userShakeLimit.getBellenixPointsPerShake()) {
						String message = TextResources.getString("BELLENIX_POINTS_NOT_ENOUGH_TIP");
						message = String.format(message, userShakeLimit.getBellenixPointsPerShake(), currentPoints);
						UiHelper.showConfirmCancelDialog(this, new QuestionnaireDialogListener(this), "提示",
								message, "确认", "取消");
					} else {
						String tip = TextResources.getString("SHAKE_BELLENIX_POINTS_CONFIRM_CONTENT");
						tip = String.format(tip, shake.getBellenixPointsPerShake());
						setCanShake(false);
						UiHelper.showConfirmCancelDialog(this, new ShakeConfirmDialogListener(this), new ShakeResumeOnDismissListener(this), "提示",
								tip, "确认", "取消");
					}
				} else {
					setCanShake(false);
					requestShake();
				}
			} else {
				showToast(shakeText.getText().toString());
			}
		}
	}

}
