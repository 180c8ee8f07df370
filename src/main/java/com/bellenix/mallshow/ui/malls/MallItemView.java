/*
 * List item view for one mall whose look follows its own height. bindMall fills in the name and
 * distance, enables or disables three actions (activity, shake, questionnaire) and gives each icon
 * and label its own click listener. updateScale derives a factor from the current height to scale
 * the logo and the info block and to fade a black mask. Background and logo images load through
 * runnables posted to this view, or fall back to placeholder drawables.
 */
package com.bellenix.mallshow.ui.malls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellenix.mallshow.R;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.mallshow.widgets.AutoScaleItem;
import com.bellenix.retail.domain.Mall;

import java.text.DecimalFormat;

public class MallItemView extends AutoScaleItem {
	Context context;
	
	private RelativeLayout mallInfoLayout;
	
	ImageView logoImage;
	
	private View maskView;
	
	ImageView backgroundImage;
	
	private TextView nameText;
	private TextView distanceText;
	
	private ImageView activityImage;
	private TextView activityText;
	
	private ImageView shakeImage;
	private TextView shakeText;
	
	private ImageView questionnaireImage;
	private TextView questionnaireText;

	public MallItemView(Context context) {
		this(context, null);
	}
	
	public MallItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MallItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		setContext(context);
	}
	
	private void setContext(Context context) {
		this.context = context;
	}
	
	/**
	 * Set by bindMall; updateScale does nothing while it is true, because the child view fields
	 * are only looked up for a visible item.
	 */
	private boolean hidden;
	
	@Override
	public void updateScale() {
		if(!hidden) {
			// grows from 0 at a height of 120dp to 1 at the full item height
			float f = (float)Math.sin((1.0F - (maxHeight - UiHelper.pxToDp(context, getHeight())) / (maxHeight - 120.0F)) * (float)(Math.PI / 2));
			// At or below 0.2 the logo is hidden rather than drawn tiny.
			if(f <= 0.2) {
				logoImage.setVisibility(INVISIBLE);
			} else {
				logoImage.setVisibility(VISIBLE);
			}
			logoImage.setScaleX(f);
			logoImage.setScaleY(f);
			// The info block never shrinks below 0.65, since max(0.65, max(f, 0.5)) equals
			// max(0.65, f): f 0.3 gives 0.65, and f 0.9 gives 0.9.
			float maxf = Math.max(f, 0.5f);
			mallInfoLayout.setPivotY(mallInfoLayout.getPivotY());
			mallInfoLayout.setPivotX(mallInfoLayout.getMeasuredWidth() / 2);
			mallInfoLayout.setScaleX(Math.max(0.65f, maxf));
			mallInfoLayout.setScaleY(Math.max(0.65f, maxf));
			
			// Mask alpha is 0.5 − 0.56f, clamped at 0: 0.5 at f 0, about 0.1 at f 0.71, and 0 from
			// about f 0.89 up, so a shrunken item gets darker.
			float alphaPercent = Math.max(0.0f, 1.0f - (f * 0.55999994F + 0.5f));
			maskView.setAlpha(alphaPercent);
		}
	}

	@Override
	public void onScaleStart() {
	}

	@Override
	public void onScaleEnd() {
	}
	
	@Override
	public void bindMall(final MallListFragment mallListFragment, final Mall mall, final boolean hidden) {
		this.hidden = hidden;
		// A hidden item only becomes invisible; no views are looked up and no data or listeners
		// are set.
		if(hidden) {
			this.setVisibility(INVISIBLE);
		} else {
			this.setVisibility(VISIBLE);
			mallInfoLayout = (RelativeLayout)this.findViewById(R.id.list_item_mall_layout_mall_info);
			
			logoImage = (ImageView)this.findViewById(R.id.list_item_mall_image_mall_logo);
						
			maskView = (View)this.findViewById(R.id.list_item_mall_image_mask);
			
			backgroundImage = (ImageView)this.findViewById(R.id.list_item_mall_image_background);
			
			nameText = (TextView)this.findViewById(R.id.list_item_mall_text_mall_name);
			distanceText = (TextView)this.findViewById(R.id.list_item_mall_text_mall_distance);
			
			activityImage = (ImageView)this.findViewById(R.id.list_item_mall_image_activity);
			activityText = (TextView)this.findViewById(R.id.list_item_mall_text_activity);		
			activityImage.setOnClickListener(new MallIntentClickListener(this, mallListFragment, mall));
			activityText.setOnClickListener(new MallPromoClickListener(this, mallListFragment, mall));
			
			shakeImage = (ImageView)this.findViewById(R.id.list_item_mall_image_shake);
			shakeText = (TextView)this.findViewById(R.id.list_item_mall_text_shake);
			shakeImage.setOnClickListener(new MallDetailClickListener(this, mallListFragment, mall));
			shakeText.setOnClickListener(new MallEnterClickListener(this, mallListFragment, mall));
			
			questionnaireImage = (ImageView)this.findViewById(R.id.list_item_mall_image_questionnaire);
			questionnaireText = (TextView)this.findViewById(R.id.list_item_mall_text_questionnaire);
			questionnaireImage.setOnClickListener(new MallBrowseClickListener(this, mallListFragment, mall));
			questionnaireText.setOnClickListener(new MallAltClickListener(this, mallListFragment, mall));
			
			if(mall.getName() != null) {
				nameText.setText(mall.getName());
			} else {
				nameText.setText("");
			}
			
			// Distance is shown in km with at most two decimals and no forced leading zero, so
			// 1.234 gives 1.23km and 0.5 gives .5km; a null or negative distance gets a fixed
			// text.
			if(mall.getDistance() != null && mall.getDistance() >= 0) {
				DecimalFormat df = new DecimalFormat(".##");
				String distance = df.format(mall.getDistance());
				distanceText.setText(distance + "km");
			} else {
				distanceText.setText("未知");
			}
			
			// Each action is enabled only for a positive count or shake id; null counts as none.
			if(mall.getAvailableActivityNumber() != null && mall.getAvailableActivityNumber() > 0) {
				activityImage.setEnabled(true);
				activityText.setEnabled(true);
			} else {
				activityImage.setEnabled(false);
				activityText.setEnabled(false);
			}
			
			if(mall.getShakeId() != null && mall.getShakeId() > 0) {
				shakeImage.setEnabled(true);
				shakeText.setEnabled(true);
			} else {
				shakeImage.setEnabled(false);
				shakeText.setEnabled(false);
			}
			
			if(mall.getAvailableQuestionnaireNumber() != null && mall.getAvailableQuestionnaireNumber() > 0) {
				questionnaireImage.setEnabled(true);
				questionnaireText.setEnabled(true);
			} else {
				questionnaireImage.setEnabled(false);
				questionnaireText.setEnabled(false);
			}
			
			maskView.setBackgroundColor(getResources().getColor(R.color.black));
						
			// Without main images or a logo URL, a placeholder drawable is set at once instead of
			// posting a loader.
			if(mall.getMainImages() != null && mall.getMainImages().size() > 0) {
				this.post(new MallImageLoader(this, mall));
			} else {
				backgroundImage.setImageResource(R.drawable.mall_place_holder);
			}
			
			if(mall.getLogoImageUrl() != null) {
				this.post(new MallLogoLoader(this, mall));
			} else {
				logoImage.setImageResource(R.drawable.product_logo_placeholder);
			}
		}
		
	}

}
