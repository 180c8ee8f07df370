/*
 * Shows a pull-to-refresh, paged list of coupons for the current retail in AppState. When the
 * hosting activity's intent sets isMemberLevelUpRewards, it instead lists the coupons of the
 * member-level rewards held in AppState, with no network request. The setup override builds the
 * list with a points-hint header and a hidden footer, then sets reload flags. Each resume consumes
 * those flags to load once, and opens a coupon detail for a pending new-coupon push notification.
 * After a successful return from login the list is reloaded, and a coupon chosen before login is
 * bought at once.
 */
package com.bellenix.mallshow.ui.coupons;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellenix.common.domain.PushNotificationCustomFields;
import com.bellenix.constants.NotificationType;
import com.bellenix.mallshow.R;
import com.bellenix.mallshow.ui.BaseFragment;
import com.bellenix.mallshow.util.ApiClient;
import com.bellenix.mallshow.util.AppState;
import com.bellenix.mallshow.util.UIHelper;
import com.bellenix.retail.domain.Coupon;
import com.bellenix.retail.domain.MemberLevelCouponReward;
import com.bellenix.retail.domain.Retail;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

public class RetailDetailCouponsFragment extends BaseFragment implements me.maxwin.view.c {

	private String tag = this.getClass().getSimpleName();
	/**
	 * 优惠券列表view
	 */
	private XListView listView;

	/**
	 * 优惠券列表view适配器
	 */
	private CouponAdapter adapter;

	/**
	 * view填充器
	 */
	LayoutInflater inflater;
	/**
	 * listView头部textView
	 */
	private TextView headerTextView;

	/**
	 * listView尾部View
	 */
	private View footerView;
	/**
	 * listView尾部TextView
	 */
	private TextView footerTextView;
	/**
	 * 需要展示的优惠券列表
	 */
	private List<Coupon> coupons = new ArrayList<Coupon>();

	/**
	 * 作为记录, 先登录再购买时使用
	 */
	Coupon pendingCoupon = null;

	/**
	 * 作为记录, 记录当前的优惠券是否为想现在购买, 则再登陆后再购买
	 */
	boolean pendingPurchase = false;

	/**
	 * 页码
	 */
	private Integer page = 1;
	/**
	 * 每页的条数
	 */
	Integer pageSize = 10;

	/**
	 * 标识真伪 记录页面是否需要重新加载, 在onActivityCreated中重置为true 在onActivityResult中，视登录的情况重置
	 * 在onResume使用，如果为true，重新加载内容 再设置为false
	 */
	private boolean needReload = false;
	/**
	 * 标识，重新加载时是否显示进度条
	 */
	private boolean needReloadAfterLogin = false;
	/**
	 * 标识，重新加载后，是否回到第一页
	 */
	private boolean resetPage = false;

	/**
	 * 总记录数
	 */
	int totalCount = -1;
	/**
	 * 总页数
	 */
	int pageCount = -1;

	/**
	 * 标识，是否从登录页面返回
	 */
	boolean returnedFromLogin = false;

	/**
	 * 标记是从升级奖励界面进入的
	 */
	boolean memberLevelRewards = false;

	/**
	 * Builds the header hint from login state. Logged-in users get the wallet-points text in grey,
	 * with 0 when no wallet is loaded. Logged-out users get a login prompt in another colour.
	 * headerTextView must already exist, so this is called after the header is inflated in the
	 * setup override.
	 */
	final void updatePointsHint() {
		String hint = "";
		if (AppState.getInstance().isLoggedIn()) {
			if (AppState.getInstance().getWallet() != null) {
				hint = "您的钱包有IMALL_POINTS_NUMBER猫币, 快去购买优惠券吧!"
					.replace("BELLENIX_POINTS_NUMBER", "" + AppState.getInstance().getWallet().getBellenixPoints().intValue());
			} else {
				hint = "您的钱包有IMALL_POINTS_NUMBER猫币, 快去购买优惠券吧!".replace("BELLENIX_POINTS_NUMBER", "0");
			}
			headerTextView.setTextColor(Color.parseColor("#b2b2b2"));
		} else {
			hint = "使用系统中的钱购买优惠券, 赶快登录查看吧!";
			headerTextView.setTextColor(Color.parseColor("#ff576d96"));
		}
		headerTextView.setText(hint);
	}

	/**
	 * 刷新完成操作
	 */
	final void onRefreshComplete() {
		listView.b();
		listView.c();
		// The current time, formatted as HH:mm:ss, is passed to the list view.
		listView.a(android.support.v4.app.f.a(new Date(System.currentTimeMillis()), "HH:mm:ss"));
	}

	/**
	 * 显示用户优惠券详情
	 * 
	 * @param userCouponId
	 * @param couponId
	 * @param coupon
	 */
	private void showUserCouponDetail(Long userCouponId, Long couponId, Coupon coupon) {
		// Both the user coupon id and the coupon id go into the request; the Coupon object goes
		// only to the callback.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userCouponId", userCouponId);
		params.put("couponId", couponId);
		// 显示进度条
		if (!UIHelper.progressShowing) {
			UIHelper.showProgress(context);
		}
		// 发出请求
		ApiClient.request(context, false, "user/userCouponDetail", true, params, new UserCouponDetailCallback(this, coupon));
	}

	/**
	 * 优惠券购买流程
	 * 
	 * @param coupon
	 */
	private void buyCoupon(Coupon coupon) {
		// The retail is read from AppState at call time, so a purchase resumed after login uses
		// whichever retail is current then.
		Retail retail = AppState.getInstance().getCurrentRetail();

		// 发送请求
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("retailId", retail.getUid());
		params.put("brandId", retail.getBrandId());
		params.put("couponId", coupon.getUid());

		// 显示进度条
		if (!UIHelper.progressShowing) {
			UIHelper.showProgress(context);
		}
		ApiClient.request(context, false, "user/buyCoupon", true, params, new BuyCouponCallback(this));
	}

	/**
	 * 显示优惠券详情
	 * 
	 * @param couponId
	 */
	private void showCouponDetail(Long couponId) {
		// 显示优惠券详情, 使用当前的retailId
		Retail retail = AppState.getInstance().getCurrentRetail();
		// Without a current retail no request is made; only a notice dialog is shown.
		if (retail == null) {
			UIHelper.showDialog(context, null, "提示", "商户为空", null);
		} else {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("couponId", couponId);
			params.put("retailId", retail.getUid());
			// 显示进度条
			if (!UIHelper.progressShowing) {
				UIHelper.showProgress(context);
			}
			// 发出请求
			ApiClient.request(context, false, "couponDetail", true, params, new CouponDetailCallback(this));
		}
	}

	/**
	 * 显示优惠券列表
	 * 
	 * @param result
	 */
	private void showCoupons(List<Coupon> result) {
		// 如果是重置page情况, 需要清除原有的数据
		if (page == 1) {
			// Page 1 replaces the list and later pages append to it, so a refresh that resets page
			// to 1 drops the old entries.
			coupons.clear();
		}
		// 获取到的数据, 加入到数据列表中
		coupons.addAll(result);
		// 刷新数据
		adapter.setCoupons(coupons);

		// 列表刷新结束
		onRefreshComplete();

		// 根据页数判断是否要到最后
		if (pageCount <= page) {
			// pageCount <= page means nothing more can load. For example, pageCount 3 with page 3
			// ends the list with the no-more tip, while pageCount 0 with page 1 means there are no
			// coupons and picks the empty tip.
			String info;
			// 有优惠券页数>0, 但是已经是最后一页
			if (pageCount > 0) {
				info = a(R.string.NO_MORE_COUPON_TIP);
			} else {
				// 当前没有优惠券
				info = a(R.string.NO_COUPON_TIP);
			}

			// 设置列表禁止 点击加载更多
			listView.b(false);

			// 设置没有优惠券的tips
			footerView.setVisibility(View.VISIBLE);
			footerTextView.setText(info);
		} else {
			// 还有更多数据
			if (!listView.a()) {
				// 允许其手动加载
				listView.b(true);
				// 隐藏尾部提示
				footerView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 加载优惠券列表 <br/>
	 * 根据会员等级奖励优惠券和商户优惠券判断
	 */
	private void loadCoupons(boolean showProgress) {
		// 如果是会员等级优惠券的标示量, 加载会员等级优惠券
		if (memberLevelRewards) {

			// A null reward list gives an empty result, and rewards without a coupon are skipped.
			List<Coupon> rewardCoupons = new ArrayList<Coupon>();

			List<MemberLevelCouponReward> mlcrList = AppState.getInstance().getMemberLevelCouponRewards();
			if (mlcrList != null) {

				for (MemberLevelCouponReward mlcr : mlcrList) {
					if (mlcr.getCoupon() != null) {
						rewardCoupons.add(mlcr.getCoupon());
					}
				}

			}
			// 无需请求网络
			totalCount = rewardCoupons.size();
			// Ceiling division: 23 coupons with pageSize 10 give 2 + 1 = 3 pages, 20 give exactly
			// 2, and 0 give 0.
			pageCount = totalCount / pageSize + (totalCount % pageSize == 0 ? 0 : 1);
			// All reward coupons are passed in one call, whatever the current page.
			showCoupons(rewardCoupons);

		} else {

			// 显示优惠券列表, 使用当前的retailId
			Retail retail = AppState.getInstance().getCurrentRetail();
			// 当前无retail 则失败退出
			if (retail == null || retail.getUid() < 0) {
				// A negative uid is treated the same as a missing retail.
				UIHelper.showDialog(context, null, "提示", "商户为空", null);
			} else {
				// 有retail的情况 下载优惠券
				Map<String, Object> params = new HashMap<String, Object>();
				// One page is requested: page and pageSize select the slice, and
				// CouponsLoadCallback receives this fragment.
				params.put("retailId", retail.getUid());
				params.put("brandId", retail.getBrandId());
				params.put("page", page);
				params.put("pageSize", pageSize);

				// 显示进度条
				if (showProgress) {
					if (!UIHelper.progressShowing) {
						UIHelper.showProgress(context);
					}
				}
				ApiClient.request(context, false, "onlineRetailAndUserCoupons", true, params, new CouponsLoadCallback(this));
			}
		}
	}

	/**
	 * 下拉刷新的回调
	 */
	@Override
	public final void K() {
		// Resetting to page 1 makes showCoupons clear the old list when the new result arrives.
		page = 1;
		// 清除其他选择
		listView.setSelection(0);
		loadCoupons(false);
	}

	/**
	 * 上拉加载更多的回调
	 */
	@Override
	public final void L() {
		// 选择加载下一页
		page = page + 1;
		// The next page number is set before the request, so the result is appended because page
		// is no longer 1.
		loadCoupons(false);
	}

	/**
	 * 构造fragment内容view
	 * 
	 * @param inflater
	 * @param container
	 * @return
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
		// 获取view填充器
		this.inflater = inflater;
		// The inflater is kept because the setup override later uses it to build the header and
		// footer.
		return inflater.inflate(R.layout.fragment_coupons, container, false);
	}

	/*
	 * 从登录界面返回, 登录成功后, 购买优惠券
	 */
	@Override
	public final void a(int requestCode, int resultCode, Intent data) {
		super.a(requestCode, resultCode, data);
		Log.d(tag, "onActivityResult");
		// This acts only once per login return, because the flag is cleared first. If login
		// succeeded, the next resume reloads with a progress dialog. resetPage is not set, so that
		// reload keeps the current page.
		if (returnedFromLogin) {
			returnedFromLogin = false;
			// 如果是登录成功后, 需要重新加载数据
			if (AppState.getInstance().isLoggedIn()) {
				// 标识需要触发下一次的激活调用
				needReload = true;
				// 重新加载时显示进度条
				needReloadAfterLogin = true;
				// 判断是否需要购买
				if (pendingPurchase) {
					if (AppState.getInstance().isLoggedIn()) {
						// 登录成功后立马购买
						buyCoupon(pendingCoupon);
					}
					// The pending purchase is dropped after this attempt, whatever its outcome.
					pendingPurchase = false;
				}
			}
		}
	}

	@Override
	public final void b(Bundle savedInstanceState) {
		// All three reload flags are set, so the next resume loads page 1 with a progress dialog.
		super.b(savedInstanceState);
		// 标识初始化优惠券内容
		needReload = true;
		// 显示进度条
		needReloadAfterLogin = true;
		// 重置页面
		resetPage = true;
	}

	/**
	 * 重新加载优惠券列表
	 * 
	 * @param autoLoadNext
	 */
	public final void refreshCoupons(boolean autoLoadNext) {
		// Reloads the current page without a progress dialog; page is not changed.
		loadCoupons(false);
	}

	@Override
	public final void c(Bundle savedInstanceState) {
		super.c(savedInstanceState);
		// 初始化优惠券列表
		listView = (XListView) l().findViewById(android.R.id.list);
		// 清空适配器
		listView.setAdapter(null);
		// 默认无需加载更多
		listView.c(false);
		// 设置列表可以 使用刷新功能
		listView.a(true);
		// 设置列表可以 使用加载更多功能
		listView.b(true);
		// 设置监听listView是在底部点击上拉还是上面点击下拉
		listView.a(this);
		// 顶部提示,总共有多少个积分
		View header = inflater.inflate(R.layout.list_view_header_layout, null);
		headerTextView = (TextView) header.findViewById(R.id.list_view_text_header);
		updatePointsHint();
		// The click listener is attached only when the user is logged out at view setup.
		if (!AppState.getInstance().isLoggedIn()) {
			header.setOnClickListener(new HeaderClickListener(this));
		}
		this.listView.addHeaderView(header);

		// 底部表单初始化
		footerView = inflater.inflate(R.layout.list_view_footer_layout, null);
		footerTextView = (TextView) footerView.findViewById(R.id.no_data_tip_text_view);
		// 初始化隐藏表单
		footerView.setVisibility(View.GONE);
		listView.addFooterView(footerView);

		// Forces the next resume to reload starting from page 1.
		needReload = true;
		// 重置页面
		resetPage = true;

		// 初始化列表
		adapter = new CouponAdapter(this, coupons);
		// The adapter receives the coupons list that showCoupons clears, refills and passes back
		// to it.
		a(adapter);

		// 是否从升级奖励界面进入
		memberLevelRewards = b().getIntent().getBooleanExtra("isMemberLevelUpRewards", false);
	}

	/**
	 * 重新加载列表, 并处理新优惠券推送
	 */
	@Override
	public final void n() {
		super.n();
		// 重新加载
		if (needReload) {
			// Each reload flag is used once: after the load all three are cleared, so later
			// resumes do not reload until another method sets them again.
			if (resetPage) {
				// 重置页面
				page = 1;
				// 清除其他选择
				listView.setSelection(0);
			}
			// 加载优惠券
			loadCoupons(needReloadAfterLogin);
			needReload = false;
			resetPage = false;
			needReloadAfterLogin = false;
		}
		// The pending flag is cleared before the detail request, so another resume will not open
		// the coupon twice. A wrong type or a missing couponId also clears it. Null custom fields
		// leave it cleared with nothing shown.
		if (AppState.getInstance().hasPendingNotification()) {
			// 有新的优惠券推送,才会进入这里
			if (NotificationType.fromValue(AppState.getInstance().getNotificationType()) == NotificationType.NEW_COUPON) {
				// 标记已经被处理过了
				AppState.getInstance().setPendingNotification(false);
				PushNotificationCustomFields cmtf = AppState.getInstance().getNotificationCustomFields();
				if (cmtf != null) {
					Integer couponId = cmtf.getCouponId();// 优惠券表为主键
					Integer userCouponId = cmtf.getUserCouponId();// 用户优惠券表为主键
					if (couponId != null) {
						// 目前只使用couponId作为优惠券ID
						showCouponDetail(couponId.longValue());
					} else {// 为空
						Log.d(tag, "Notification param error!");
						// 重置通知标记
						AppState.getInstance().setPendingNotification(false);
					}
				}
			} else {
				Log.d(tag, "NotificationType error!");
				// 出错不做处理,恢复变量
				AppState.getInstance().setPendingNotification(false);
			}
		}
	}
}
