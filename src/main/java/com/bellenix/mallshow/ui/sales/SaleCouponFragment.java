/*
 * Shows the coupons of one flash sale for the sale type of the activity's current tab: 0 for
 * ended, 1 for running and 2 for not started. loadData asks the "sale" endpoint for that type.
 * SaleListCallback then fills the rows, the user's coupons and the header, whose countdown
 * updateHeader restarts. Tapping a row fetches the coupon detail and opens the detail screen, and
 * the buy button posts a purchase and reloads the list. saleType is shared with the adapter and
 * the callbacks, so each load, header and row reads its current value.
 */
package com.bellenix.mallshow.ui.sales;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.bellenix.mallshow.R;
import com.bellenix.mallshow.ui.base.ExtraKey;
import com.bellenix.mallshow.ui.base.PullListFragment;
import com.bellenix.mallshow.ui.coupons.CouponDetailActivity;
import com.bellenix.mallshow.util.ApiClient;
import com.bellenix.mallshow.util.SessionState;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.retail.domain.Coupon;
import com.bellenix.retail.domain.Sale;
import com.bellenix.retail.domain.SaleCoupon;
import com.bellenix.user.domain.UserCoupon;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SaleCouponFragment extends PullListFragment<SaleCoupon> {
	private static final String logTag = SaleCouponFragment.class.getSimpleName();
	
	private SaleCouponAdapter adapter;
	/**
	 * Stays -1 until onCreate reads the current tab; loadData sends type 0 for it.
	 */
	int saleType = -1;
	/**
	 * Coupons the current user owns, taken from the last sale reply that carried a user; null
	 * until then.
	 */
	List<UserCoupon> userCoupons;
	private View headerView;
	/**
	 * Only updateHeader assigns this, and it cancels the previous timer before starting another,
	 * so no more than one timer writes to the header.
	 */
	private CountDownTimer countDownTimer;
	
	
	
	/**
	 * headerView must already be inflated by getHeaderView.
	 */
	void updateHeader(Sale sale) {
		TextView left = (TextView) headerView.findViewById(R.id.retails_overview_header_text_left);
		TextView right = (TextView) headerView.findViewById(R.id.retails_overview_header_text_right);
		if(countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		if(sale == null){
			left.setText("没有秒杀");
			right.setText("没有秒杀");
		}
		else if(saleType == 0) {
			left.setText("秒杀已经结束");
			right.setText("秒杀已经结束");
		} else if(saleType == 1) {
			left.setText("抢购中, 0点开始");
			// Time left is measured against SessionState's current timestamp: an end at 12:00:00
			// and a session time of 11:59:00 give 60000 ms.
			long milis = sale.getValidToTime().getTime() - SessionState.getInstance().currentTimestamp().getTime();
			countDownTimer = new EndCountDownTimer(this, milis , 1000 , right);
			countDownTimer.start();
		} else if(saleType == 2) {
			left.setText("秒杀马上开始, 0点开始");
			long milis = sale.getValidFromTime().getTime() - SessionState.getInstance().currentTimestamp().getTime();
			countDownTimer = new StartCountDownTimer(this, milis , 1000 , right);
			countDownTimer.start();
		}
	}
	
	
	@Override
    protected String getEmptyText() {
        return getString(R.string.NO_MESSAGE_TIP);
    }
    @Override
    protected String getNoMoreText() {
        return getString(R.string.NO_MORE_MESSAGE_TIP);
    }
    @Override
    protected View getHeaderView() {
    	headerView = layoutInflater.inflate(R.layout.list_view_header_sales_layout , null);
        return headerView;
    }
    final void openCouponDetail(SaleCoupon saleCoupon, Coupon coupon, boolean userOwn, UserCoupon userCoupon) {
        startDetailActivity(saleCoupon, coupon, userOwn, userCoupon);
    }

    private void startDetailActivity(SaleCoupon saleCoupon, Coupon coupon, boolean userOwn, UserCoupon userCoupon) {
        final Intent intent = new Intent();

        final Bundle bundle = new Bundle();
        bundle.putSerializable("saleCoupon", saleCoupon);
        bundle.putBoolean("isSale", true); 
        bundle.putBoolean("userOwn", userOwn);
        // Shifts 0, 1 and 2 to 1, 2 and 3, the same numbering that loadData sends to the server.
        bundle.putInt("type", saleType + 1);
        if (userOwn) {
            bundle.putSerializable(ExtraKey.USER_COUPON.getKey(), userCoupon);
        }

        intent.putExtras(bundle);
        intent.setClass(context, CouponDetailActivity.class);

        Log.d(logTag, "Starting SaleDetailActivity");
        Log.d(logTag, "" + System.currentTimeMillis());

        startActivity(intent);
    }

    private void fetchCouponDetail(SaleCoupon saleCoupon) {
        Map<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("couponId", saleCoupon.getCouponId());
        // Shows the loading indicator only if the shared flag says none is up.
        if(!UiHelper.loading){
        	UiHelper.showLoading(context);
        }
        ApiClient.requestAsync(context, false, "couponDetail" , true, requestParams,
                new CouponDetailCallback(this , saleCoupon));
    }
    
    /**
     * Sets the type and reloads with the loading indicator; BuyCouponCallback calls it with the
     * unchanged type just to refresh.
     */
    public void setSaleType(int saleType) {
    	Log.d(logTag , "refresh");
        this.saleType = saleType;
        loadData(true);
    }
    
    @Override
    public void onItemSelected(SaleCoupon saleCoupon) {
        if (saleCoupon != null) {
            fetchCouponDetail(saleCoupon);
        }
    }
    /**
     * Needs a logged-in session; otherwise only the login prompt is shown and nothing is requested.
     */
    public void buySaleCoupon(Long saleCouponId) {
        if (SessionState.getInstance().isLoggedIn()) {
            Map<String, Object> requestParams = new HashMap<String, Object>();
            requestParams.put("saleCouponId", saleCouponId);
            if(!UiHelper.loading){
            	UiHelper.showLoading(getActivity());
            }
            ApiClient.requestAsync(getActivity(), false, "user/buySaleCoupon", true, requestParams,
                    new BuyCouponCallback(this));
        }
        else {
            UiHelper.showLoginConfirm(this);
        } 
    }
    
    @Override
    protected void loadData(boolean isPullUp) {
        Map<String, Object> requestParams = new HashMap<String, Object>();
        // Maps 0, 1 and 2 to 1, 2 and 3; any other saleType, such as the initial -1, sends 0.
        int type = 0;
        if (saleType == 0) {
            type = 1;
        } else if (saleType == 1) {
            type = 2;
        } else if (saleType == 2) {
            type = 3;
        }
        requestParams.put("type", type);
		requestParams.put("page", page);
		requestParams.put("pageSize", pageSize);
		// Only a load with isPullUp true shows the loading indicator.
		if(isPullUp && !UiHelper.loading){
			UiHelper.showLoading(context);
		}
        ApiClient.requestAsync(context, false, "sale" , true, requestParams,
                new SaleListCallback(this));
    }
    /**
     * True when any user coupon shares the sale coupon's coupon id; false when there is no list or
     * the sale coupon is null.
     */
    public boolean isBought(SaleCoupon saleCoupon) {
        if (userCoupons != null) {
            for (UserCoupon c : userCoupons) {
                if (saleCoupon != null
                        && c.getCouponId().longValue() == saleCoupon.getCouponId()
                                .longValue()) {
                    return true;
                }
            }
        }
        return false;
    }
    
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needs the adapter built in onCreate.
        setAdapter(adapter);

        // A list that already has rows is not reloaded here, though onResume reloads in any case.
        if (adapter.isEmpty())
            loadData(true);
    }
    @Override
    public void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
    	// The fragment must be hosted by SalesActivity, or this cast throws ClassCastException.
    	saleType = ((SalesActivity)getActivity()).getCurrentTab();
    	adapter = new SaleCouponAdapter(context, this);
    }
    @Override
    public void onResume() {
        super.onResume();
        Log.d(logTag , "onResume");
        // Rereads the tab and reloads on every resume, so returning from the detail screen
        // refreshes the rows.
        saleType = ((SalesActivity)getActivity()).getCurrentTab();
        setSaleType(saleType);
    }
    /**
     * Returns saleType, which the adapter uses to pick each row's status.
     */
    public int updateFooterText(){
    	return saleType;
    }
    
}
