/*
 * Shows one two-image vote feed, with its author, vote counts and result bars. A tap on an image
 * records a vote of 1 or 2 in the local Feed and raises the counts. It then reveals the overlays,
 * animates the bars and sends the vote to the server. The shared feed, user and needsRefresh
 * fields tie the parts together. onCreate resolves them, onCreateView builds the view and calls
 * refreshViews, and bus events patch the feed and set needsRefresh so onResume redraws. Bar
 * heights, percent labels and colours all come from updateBars.
 */
package com.bellenix.mallshow.ui.wish;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bellenix.mallshow.R;
import com.bellenix.mallshow.interfaces.FeedVoteChangeEventInterface;
import com.bellenix.mallshow.model.FeedHolder;
import com.bellenix.mallshow.ui.account.UserProfileActivity;
import com.bellenix.mallshow.ui.base.BaseFragment;
import com.bellenix.mallshow.ui.base.ExtraKey;
import com.bellenix.mallshow.util.ApiClient;
import com.bellenix.mallshow.util.EventBusHolder;
import com.bellenix.mallshow.util.SessionState;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.mallshow.widgets.CircleTransformation;
import com.bellenix.mallshow.ui.wish.SharePopupWindow;
import com.bellenix.mallshow.widgets.VoteStarButton;
import com.bellenix.user.domain.User;
import com.bellenix.wish.domain.Feed;

import java.util.HashMap;
import java.util.Map;

public class WishFeedFragment extends BaseFragment implements View.OnClickListener,
		FeedVoteChangeEventInterface {
	public static String TAG = WishFeedFragment.class.getSimpleName();

	/**
	 * Only the feed and wish type go into the arguments, so onCreate later works out the user from
	 * the feed or the session.
	 */
	public static WishFeedFragment newInstance(Feed currentFeed,
			WishType wishTypeTag) {
		WishFeedFragment f = new WishFeedFragment();
		Bundle args = new Bundle();
		args.putSerializable(ExtraKey.FEED.getKey(), currentFeed);
		args.putSerializable(ExtraKey.WISH_TYPE.getKey(), wishTypeTag);
		f.setArguments(args);

		return f;
	}

	int position = 0;
	/**
	 * Sent as groupId with every vote and stays 0 until setGroupId is called.
	 */
	private long groupId = 0;
	ImageView firstLayer;
	ImageView secondLayer;

	// Argument
	private WishType wishType;
	Feed feed;
	User user;
	/**
	 * Set by onEvent, checked in onResume and cleared at the end of refreshViews, so an event
	 * redraws the views at most once per resume.
	 */
	private boolean needsRefresh = false;

	// View Component
	private boolean hasVoted = false;
	private View rootView;
	private TextView postTime;
	private TextView titleLabel;
	private ImageView avatarImage;
	private TextView userNameLabel;
	private TextView votesCount;
	private ImageView firstImage;
	private ImageView secondImage;
	private ImageView shareButton;
	private TextView commentsCount;
	private VoteStarButton firstStar;
	private VoteStarButton secondStar;
	private TextView indexCount;
	private RelativeLayout infoPanel;
	private RelativeLayout commentContainer;
	private View firstBar;
	private View secondBar;
	private TextView firstPercent;
	private TextView secondPercent;
	SharePopupWindow sharePopup;
	private ImageView verifiedIcon;

	LinearLayout imagesLayout;
	WishFragment listener;
	private Animation growAnimation;

	ImageView firstTick;
	ImageView secondTick;
	Animation shrinkAnimation;

	/**
	 * Does nothing when feed is null, which also covers the empty layout, where the view fields
	 * were never looked up. Otherwise it sets labels, image enabling and star state, posts
	 * VoteBarUpdater to size the panel and draw the bars, and loads the images with Glide.
	 */
	private void refreshViews() {
		if (feed != null) {
			setVotesText(feed.getVotesNumber().intValue());
			// MY and USER both show the post time and hide the info panel and index. Only MY
			// disables the images, and USER leaves their enabled state as it was.
			if (wishType == WishType.MY || wishType == WishType.USER) {
				if (wishType == WishType.MY) {
					firstImage.setEnabled(false);
					secondImage.setEnabled(false);
				}
				postTime.setVisibility(View.VISIBLE);
				infoPanel.setVisibility(View.GONE);
				indexCount.setVisibility(View.GONE);
			} else {
				firstImage.setEnabled(true);
				secondImage.setEnabled(true);
				postTime.setVisibility(View.GONE);
				infoPanel.setVisibility(View.VISIBLE);
				indexCount.setVisibility(View.VISIBLE);
				indexCount.setText(feed.getIndexStr());
			}
			// Verified is a nullable Boolean, so null counts as not verified, and the icon stays
			// INVISIBLE rather than GONE so the layout keeps its space.
			if (user.getVerified() != null && user.getVerified()) {
				verifiedIcon.setVisibility(View.VISIBLE);
			} else {
				verifiedIcon.setVisibility(View.INVISIBLE);
			}
			// For the user's own feed, voting is blocked and both stars show the result. The
			// winner flag is set from getLeftWin, so exactly one star is marked as winning.
			if (feed.getSelf()) {
				firstImage.setEnabled(false);
				secondImage.setEnabled(false);
				firstStar.setAlpha(0.7f);
				secondStar.setAlpha(0.7f);

				firstStar.setVisibility(View.VISIBLE);
				secondStar.setVisibility(View.VISIBLE);

				firstStar.setWin(feed.getLeftWin());
				secondStar.setWin(!feed.getLeftWin());

				firstStar.setButtonText(feed.getLeftVotePercentStr());
				secondStar.setButtonText(feed.getRightVotePercentStr());

				firstLayer.setVisibility(View.VISIBLE);
				secondLayer.setVisibility(View.VISIBLE);
			} else {
				firstStar.setVisibility(View.GONE);
				secondStar.setVisibility(View.GONE);
			}
			// Posted instead of run directly, so the panel resize and the bar heights happen in a
			// later step, separate from this method.
			post2(new VoteBarUpdater(this));

			Glide.with(context).load(feed.getLeftImageUrl()).asBitmap()
					.diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.into(firstImage);
			Glide.with(context).load(feed.getRightImageUrl()).asBitmap()
					.diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.into(secondImage);
			if (!TextUtils.isEmpty(user.getHeadImageUrl())) {
				Glide.with(context).load(user.getHeadImageUrl()).asBitmap()
						.transform(new CircleTransformation(context))
						.placeholder(R.drawable.product_logo_placeholder)
						.diskCacheStrategy(DiskCacheStrategy.SOURCE)
						.into(avatarImage);
			} else {
				avatarImage.setImageResource(R.drawable.ic_launcher);
			}

			needsRefresh = false;
		}
	}

	/**
	 * The side with the larger share turns red. A tie, including 0 and 0 when there are no votes,
	 * makes the second bar red. Nothing changes once the fragment is detached from its activity.
	 */
	private void updateBarColors(float v1, float v2) {
		if (getActivity() != null) {
			if (v1 > v2) {
				firstBar.setBackgroundColor(Color.RED);
				secondBar.setBackgroundColor(Color.WHITE);
			} else {
				secondBar.setBackgroundColor(Color.RED);
				firstBar.setBackgroundColor(Color.WHITE);
			}
		}
	}

	/**
	 * Makes the bar visible before animating its height. ofInt with one value reads the start from
	 * the view. The label and its percent go to PercentAnimatorListener, and each frame goes to
	 * HeightAnimatorListener.
	 */
	private void animateBar(final int percent, final int height,
			final TextView textView, final View imageView) {
		imageView.setVisibility(View.VISIBLE);
		ValueAnimator anim = ObjectAnimator.ofInt(imageView, "height", height);
		anim.addListener(new PercentAnimatorListener(this, textView, percent));
		anim.addUpdateListener(new HeightAnimatorListener(this, imageView));
		anim.start();
	}

	/**
	 * Bars share a height 120 pixels smaller than the given height, split by the left share of the
	 * votes. For example, a height of 1080 with 1 left vote out of 3 gives 960, p1 of about 0.333
	 * and p2 of about 0.667. The bars are then 320 and 640, and the labels are 33 and 67. With no
	 * votes, both shares stay 0, so both bars are 0 high and both labels read 0%.
	 */
	void updateBars(int imagesLayoutHeight, boolean isAnimated) {
		int height = imagesLayoutHeight - 120;
		float p1 = 0;
		float p2 = 0;
		// Guards the division: a null or zero total skips it, leaving both shares at 0.
		if (feed.getVotesNumber() != null && feed.getVotesNumber() > 0) {
			// A null left count is taken as 0. The right share is the remainder, so no right count
			// is needed.
			int leftNumber = feed.getLeftVotesNumber() == null ? 0 : feed
					.getLeftVotesNumber();
			p1 = leftNumber / (float) (feed.getVotesNumber());

			p2 = 1f - p1;
		}

		int firstBarHeight = Math.round(height * p1);
		int secondBarHeight = Math.round(height * p2);
		int firstPercentInt = Math.round(p1 * 100);
		// Taken as 100 minus the first so the two labels sum to 100 whenever there are votes.
		// Rounding each one separately does not guarantee that.
		int secondPercentInt = (p1 == 0 && p2 == 0) ? 0 : 100 - firstPercentInt;
		updateBarColors(p1, p2);
		if (isAnimated) {
			animateBar(firstPercentInt, firstBarHeight, firstPercent, firstBar);
			animateBar(secondPercentInt, secondBarHeight, secondPercent,
					secondBar);
		} else {
			firstBar.setVisibility(View.VISIBLE);
			secondBar.setVisibility(View.VISIBLE);
			// first bar
			ViewGroup.LayoutParams params = firstBar.getLayoutParams();
			params.height = firstBarHeight;
			firstBar.setLayoutParams(params);
			firstPercent.setText(firstPercentInt + "%");
			firstPercent.setVisibility(View.VISIBLE);

			setPercentTextSize(firstPercent, firstPercentInt);

			// second bar
			ViewGroup.LayoutParams secondparam = secondBar.getLayoutParams();
			secondparam.height = secondBarHeight;
			secondBar.setLayoutParams(secondparam);
			secondPercent.setText(secondPercentInt + "%");
			secondPercent.setVisibility(View.VISIBLE);
			setPercentTextSize(secondPercent, secondPercentInt);
		}
	}

	/**
	 * Builds a new popup on each tap and anchors it at the bottom centre over the information
	 * panel.
	 */
	private void showSharePopup() {
		WishMenuClickListener listener = new WishMenuClickListener(this);
		sharePopup = new SharePopupWindow(getActivity(), listener);
		sharePopup.showAtLocation((View) rootView.findViewById(R.id.PnlInformation),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	void setVotesText(int number) {
		votesCount.setText(number + " votes");
	}

	/**
	 * The vote value comes from the passed feed, which already holds 1 or 2, while the uuid is
	 * read from the feed field. onClick passes that same field, so both match. WishFeedCallback
	 * handles the reply.
	 */
	private void submitVote(final Feed object) {
		Map<String, Object> params = new HashMap<>();
		params.put("groupType", wishType.getId());
		params.put("vote", object.getUserVoted());
		params.put("groupId", groupId);
		params.put("feedUuid", feed.getUuid());

		WishFeedCallback handler = new WishFeedCallback(this);
		ApiClient.requestAsync(context, false, "wish/vote", true, params,
				handler);
	}

	/**
	 * Skipped when the view has no comments label. Zero shows a fixed prompt, 1 and above use
	 * singular or plural wording, and a negative number leaves the text unchanged.
	 */
	void setCommentsText(int number) {
		if (commentsCount != null) {
			if (number == 0) {
				commentsCount.setText("赶紧来第一个投票吧");
			} else if (number == 1) {
				commentsCount.setText(number + " comment");
			} else if (number > 1) {
				commentsCount.setText(number + " comments");
			}
		}
	}

	/**
	 * Swaps in the new feed and leaves the redraw to the posted WishRefreshRunnable.
	 */
	void updateFeed(final Feed object) {
		feed = object;
		post2(new WishRefreshRunnable(this));
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	/**
	 * The two animations are loaded once and then reused. Their listeners are replaced on every
	 * call, so the grow end listener always gets the tick view being animated now.
	 */
	public void initAnimations(final View view, final int barRe) {
		if (growAnimation == null) {
			growAnimation = AnimationUtils.loadAnimation(getActivity(),
					R.anim.growanimation);
			shrinkAnimation = AnimationUtils.loadAnimation(getActivity(),
					R.anim.shrinkanimation);
		}
		growAnimation.setAnimationListener(new WishAnimationEndListener(this,
				view));
		shrinkAnimation.setAnimationListener(new WishFadeEndListener(this));
	}

	/**
	 * Size steps in 20-point bands: up to 40 gives 22, up to 60 gives 24, up to 80 gives 26 and up
	 * to 100 gives 28. Negative values fall in the first band, and values above 100 leave the size
	 * unchanged.
	 */
	protected void setPercentTextSize(final TextView textView, int percent) {
		if (percent <= 40) {
			textView.setTextSize(22f);
		} else if (percent <= 60 && percent > 40) {
			textView.setTextSize(24f);
		} else if (percent > 60 && percent <= 80) {
			textView.setTextSize(26f);
		} else if (percent > 80 && percent <= 100) {
			textView.setTextSize(28f);
		}
	}

	public void setListener(WishFragment listener) {
		this.listener = listener;
	}

	public void setFeed(Feed feed) {
		this.feed = feed;
	}

	public void setNeedsRefresh(boolean cache) {
		this.needsRefresh = cache;
	}

	/**
	 * Share and the information panel act at any time. Any other view, which here can only be one
	 * of the two images, counts as a vote attempt, and it is ignored once the feed already holds a
	 * vote.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.imgShare) {
			showSharePopup();
		} else if (id == R.id.PnlInformation) {
			UserProfileActivity.start(getActivity(), user);
		} else {
			// A recorded vote blocks further taps, so each feed takes one vote from this view.
			if (feed.getUserVoted() == null) {
				if (id == R.id.imgFirst) {
					// Logged out, the login confirmation is shown and nothing is
					// counted or sent.
					if (!SessionState.getInstance().isLoggedIn()) {
						UiHelper.showLoginConfirm(this);
						return;
					}
					firstTick.setVisibility(View.VISIBLE);
					initAnimations(firstTick, v.getHeight());
					firstTick.startAnimation(growAnimation);

					// The counts are raised locally before the request, so the bars show the new
					// vote at once. A null left count starts from 0.
					feed.setUserVoted(1);
					feed.setLeftVotesNumber((feed.getLeftVotesNumber() == null ? 0
							: feed.getLeftVotesNumber()) + 1);
					feed.setVotesNumber(feed.getVotesNumber() + 1);
					setVotesText(feed.getVotesNumber());

					submitVote(feed);
				} else if (id == R.id.imgSecond) {
					if (!SessionState.getInstance().isLoggedIn()) {
						UiHelper.showLoginConfirm(this);
						return;
					}
					secondTick.setVisibility(View.VISIBLE);
					initAnimations(secondTick, v.getHeight());
					secondTick.startAnimation(growAnimation);

					// Only the total is raised here, because the second share is derived as the
					// remainder of the left share in updateBars.
					feed.setUserVoted(2);
					feed.setVotesNumber(feed.getVotesNumber() + 1);
					setVotesText(feed.getVotesNumber());

					submitVote(feed);
				}

				// The login checks above return early, so overlays and bars only change after a
				// vote was actually recorded.
				firstLayer.setVisibility(View.VISIBLE);
				secondLayer.setVisibility(View.VISIBLE);

				updateBars(imagesLayout.getMeasuredHeight(), true);

			}
		}
	}

	/**
	 * The user comes from the USER key if present, else from the feed, else from the session, so
	 * it is set whenever a session user exists. Registration on the bus is paired with the
	 * unregister in onDestroy.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (hasParam(ExtraKey.FEED)) {
			feed = (Feed) getTypedParam(ExtraKey.FEED);
		}
		if (hasParam(ExtraKey.WISH_TYPE)) {
			wishType = (WishType) getTypedParam(ExtraKey.WISH_TYPE);
		}
		if (hasParam(ExtraKey.USER)) {
			user = (User) getTypedParam(ExtraKey.USER);
		} else {
			if (feed != null) {
				user = feed.getUser();
			}
		}
		if (user == null) {
			user = SessionState.getInstance().getUser();
		}

		EventBusHolder.getBus().register(this);
	}

	/**
	 * The built view is kept and reused. On later calls it is only detached from its old parent,
	 * since a view can have just one parent, and the fields are not looked up again.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView != null) {
			// we've already created the view once.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			// Without a feed, only the empty layout is inflated, and every view field stays null.
			if (feed == null) {
				rootView = inflater.inflate(R.layout.fragment_empty, container,
						false);
			} else {
				rootView = inflater.inflate(R.layout.fragment_wish, container,
						false);

				imagesLayout = (LinearLayout) rootView
						.findViewById(R.id.pnlImages);

				infoPanel = (RelativeLayout) rootView
						.findViewById(R.id.PnlInformation);
				commentContainer = (RelativeLayout) rootView
						.findViewById(R.id.container_comment);
				commentsCount = (TextView) rootView
						.findViewById(R.id.commentsCount);
				firstPercent = (TextView) rootView
						.findViewById(R.id.textpercent1);
				secondPercent = (TextView) rootView
						.findViewById(R.id.textpercent2);

				avatarImage = (ImageView) rootView.findViewById(R.id.imgavatar);
				verifiedIcon = (ImageView) rootView
						.findViewById(R.id.iv_verified);
				firstStar = (VoteStarButton) rootView
						.findViewById(R.id.resultFirst);
				secondStar = (VoteStarButton) rootView
						.findViewById(R.id.resultSecond);

				firstImage = (ImageView) rootView.findViewById(R.id.imgFirst);
				secondImage = (ImageView) rootView.findViewById(R.id.imgSecond);
				shareButton = (ImageView) rootView.findViewById(R.id.imgShare);
				firstBar = rootView.findViewById(R.id.animatebarFirst);
				secondBar = rootView.findViewById(R.id.animatebarSecond);

				firstLayer = (ImageView) rootView
						.findViewById(R.id.imgLayerFirst);
				secondLayer = (ImageView) rootView
						.findViewById(R.id.imgLayerSecond);

				firstTick = (ImageView) rootView
						.findViewById(R.id.imageTickFirst);
				secondTick = (ImageView) rootView
						.findViewById(R.id.imageTickSecond);
				// The comments area, ticks and overlays start hidden. refreshViews and the vote
				// path reveal them according to the vote state.
				commentContainer.setVisibility(View.GONE);
				firstTick.setVisibility(View.GONE);
				secondTick.setVisibility(View.GONE);

				firstLayer.setVisibility(View.GONE);
				secondLayer.setVisibility(View.GONE);

				shareButton.setOnClickListener(this);
				firstImage.setOnClickListener(this);
				secondImage.setOnClickListener(this);
				infoPanel.setOnClickListener(this);

				postTime = (TextView) rootView.findViewById(R.id.post_time);
				titleLabel = (TextView) rootView.findViewById(R.id.textLabel);
				userNameLabel = (TextView) rootView.findViewById(R.id.txtuser);
				votesCount = (TextView) rootView.findViewById(R.id.txtvotes);
				indexCount = (TextView) rootView.findViewById(R.id.textCount);
				setCommentsText(feed.getCommentsNumber());
				postTime.setText(feed.getDayStr());
				titleLabel.setText(feed.getTitle());
				userNameLabel.setText(user.getName());
				refreshViews();
			}
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBusHolder.getBus().unregister(this);
	}

	/**
	 * Copies the vote state only when the event's feed matches this one. needsRefresh is set for
	 * any non-null feed, matching or not.
	 */
	@Override
	public void onEvent(FeedHolder holder) {
		Feed feed = holder.getFeed();
		if (feed != null) {
			if (feed.isSameFeed(this.feed)) {
				this.feed.setUserVoted(feed.getUserVoted());
				this.feed.setLeftVotesNumber(feed.getLeftVotesNumber());
				this.feed.setVotesNumber(feed.getVotesNumber());
			}
			needsRefresh = true;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (needsRefresh) {
			refreshViews();
		}
	}

	/**
	 * Stores the feed, type and user under the same keys that onCreate checks.
	 */
	@Override
	public void onSaveInstanceState(android.os.Bundle outState) {
		outState.putSerializable(ExtraKey.FEED.getKey(), feed);
		outState.putSerializable(ExtraKey.WISH_TYPE.getKey(), wishType);
		outState.putSerializable(ExtraKey.USER.getKey(), user);
		super.onSaveInstanceState(outState);
	}

}
