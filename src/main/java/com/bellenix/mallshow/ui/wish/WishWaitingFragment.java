/*
 * Waiting screen shown while a wish group's task runs. It counts down to the group's end time,
 * offers buttons to browse or to create, and for DAILY_DOZEN shows fourteen vote stars whose
 * filled state follows the host's feeds. The group and the feed list come from the WishFragment
 * host, which must be set through setHost before the view is created; without a host the fragment
 * shows an empty layout. The package's countdown, listeners and runnables reach into its
 * package-private views and host. It stays on the event bus from onCreate to onDestroy and
 * re-marks the stars when a feed event arrives.
 */
package com.bellenix.mallshow.ui.wish;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellenix.mallshow.R;
import com.bellenix.mallshow.interfaces.FeedVoteChangeEventInterface;
import com.bellenix.mallshow.model.FeedHolder;
import com.bellenix.mallshow.ui.base.BaseFragment;
import com.bellenix.mallshow.ui.base.ExtraKey;
import com.bellenix.mallshow.util.EventBusHolder;
import com.bellenix.mallshow.util.SessionState;
import com.bellenix.mallshow.widgets.VoteStarButton;
import com.bellenix.wish.domain.GroupFeed;

import java.util.ArrayList;
import java.util.List;

public class WishWaitingFragment extends BaseFragment implements FeedVoteChangeEventInterface {

    public static String TAG = WishWaitingFragment.class.getSimpleName();

    /**
     * Package-private so WishCountDownTimer's runnables and RefreshClickListener can read and
     * write it. It stays null when the empty layout is used.
     */
    TextView remainTimeText;
    TextView tipText;
    private View rootView;
    private Button lookingForwardButton;
    private Button createWishButton;
    private WishType wishType;
    private CountDownTimer countDownTimer;
    /**
     * Set through setHost. Its group decides whether a countdown runs, and its feeds drive the
     * vote stars.
     */
    WishFragment host;
    /**
     * Filled by refreshVotesLayout in star order, so index i here matches feed i in
     * refreshVoteStates.
     */
    private List<VoteStarButton> voteButtons = new ArrayList<>();

    public static WishWaitingFragment newInstance(WishType type) {

        WishWaitingFragment fragment = new WishWaitingFragment();

        Bundle args = new Bundle();
        // The type is stored under the key that onCreate checks with hasParam.
        args.putSerializable(ExtraKey.WISH_TYPE.getKey(), type);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Needs rootView, and for DAILY_DOZEN a non-null host. onCreateView calls it only after
     * inflating the waiting layout with a host set. Each call adds fourteen new buttons to the
     * rows and to voteButtons.
     */
    public void refreshVotesLayout() {

        LinearLayout allLayout = (LinearLayout) rootView.findViewById(R.id.votes_layout);
        if (wishType == WishType.DAILY_DOZEN) {

            // 显示投票控件
            TextView tip = (TextView) rootView.findViewById(R.id.votes_tip);
            allLayout.setVisibility(View.VISIBLE);
            List<GroupFeed> feeds = host.feeds;
            LinearLayout row1 = (LinearLayout) rootView.findViewById(R.id.votes_layout_1);
            LinearLayout row2 = (LinearLayout) rootView.findViewById(R.id.votes_layout_2);
            LinearLayout row3 = (LinearLayout) rootView.findViewById(R.id.votes_layout_bonus);
            // Without a group the layout is made INVISIBLE rather than GONE, so it still takes up
            // space and the rest of the screen does not shift.
            if (host.group != null) {
                tip.setText("您的" + host.group.getTitle());
                // 星星投票
                for (int i = 0; i < 14; i++) {
                    VoteStarButton button = new VoteStarButton(this.context);
                    button.setButtonText("" + (i + 1));
                    button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
                    button.setOnClickListener(new VoteClickListener(this, i));
                    if (i >= 0 && i < 6) {
                        row1.addView(button);
                    } else if (i >= 6 && i < 12) {
                        row2.addView(button);
                    } else {
                        if (i >= 12 && i < 14) {
                            row3.addView(button);
                        }
                    }
                    voteButtons.add(button);
                }
                // Sets each star's initial filled state as soon as the buttons exist.
                refreshVoteStates();
            } else {
                tip.setText("您的任务");
                allLayout.setVisibility(View.INVISIBLE); // 留个空位
            }
        } else if (wishType == WishType.COMMUNITY) {
            // 隐藏投票控件
            allLayout.setVisibility(View.INVISIBLE); // 留个空位
        }
    }

    public void setHost(WishFragment host) {
        this.host = host;
    }

    /**
     * Reads voteButtons indexes 0 to 13, so it relies on refreshVotesLayout having added the
     * fourteen stars. The isEmpty check makes it do nothing before that, and it also does nothing
     * without a host.
     */
    public void refreshVoteStates() {
        if (host != null && !voteButtons.isEmpty()) {
            if (wishType == WishType.DAILY_DOZEN) {
                List<GroupFeed> feeds = host.feeds;
                for (int i = 0; i < 14; i++) {
                    VoteStarButton button = voteButtons.get(i);
                    // A star is filled when its feed is the user's own or the user has already
                    // voted on it. Stars past the end of the feed list are cleared; with 10 feeds,
                    // for example, stars 11 to 14 are unfilled.
                    if (i < feeds.size()) {
                        if (feeds.get(i).getFeed().getSelf() || feeds.get(i).getFeed().getUserVoted() != null) {
                            button.setVoted(true);
                        } else {
                            button.setVoted(false);
                        }
                    } else {
                        button.setVoted(false);
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (hasParam(ExtraKey.WISH_TYPE)) {
            wishType = (WishType) getTypedParam(ExtraKey.WISH_TYPE);
        }
        // Registered here and unregistered in onDestroy, so events reach the fragment for its
        // whole lifetime, including while its view is gone.
        EventBusHolder.getBus().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A cached view is detached from any earlier parent and returned as it is, so the timer
        // and the stars are not rebuilt.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            // Without a host no views are looked up, which leaves remainTimeText and tipText null.
            if (host == null) {
                rootView = inflater.inflate(R.layout.fragment_empty, container, false);
            } else {

                rootView = inflater.inflate(R.layout.fragment_waiting, container, false);

                remainTimeText = (TextView) rootView.findViewById(R.id.remain_time);
                tipText = (TextView) rootView.findViewById(R.id.tip);

                // 随便看看的按钮
                lookingForwardButton = (Button) rootView.findViewById(R.id.looking_forward);
                lookingForwardButton.setOnClickListener(new LookingForwardClickListener(this));

                // 创作的按钮
                createWishButton = (Button) rootView.findViewById(R.id.create_wish);
                createWishButton.setOnClickListener(new CreateWishClickListener(this));

                // 显示“请刷新”时点击可刷新
                remainTimeText.setOnClickListener(new RefreshClickListener(this));

                if (host.group != null) {
                    // 倒计时到任务结束
                    long remain = host.group.getValidToTime().getTime() - SessionState.getInstance().currentTimestamp().getTime();
                    countDownTimer = new WishCountDownTimer(this, remain, 1000);
                    countDownTimer.start();
                } else {
                    // The refresh prompt set here is the value RefreshClickListener waits for, so
                    // tapping the time text reloads when there is no group.
                    tipText.setText("任务列表为空");
                    remainTimeText.setText("请刷新");
                }
                refreshVotesLayout();
            }

        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further tick and finish callbacks into a fragment that is being
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        EventBusHolder.getBus().unregister(this);
    }

    @Override
    public void onEvent(FeedHolder feedHolder) {
        if (feedHolder.getFeed() != null) {
            refreshVoteStates();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(ExtraKey.WISH_TYPE.getKey(), wishType);
        super.onSaveInstanceState(outState);
    }
}
