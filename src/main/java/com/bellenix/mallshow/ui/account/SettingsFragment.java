package com.bellenix.mallshow.ui.account;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellenix.domain.AppInfo;
import com.bellenix.domain.City;
import com.bellenix.mallshow.AppConfig;
import com.bellenix.mallshow.R;
import com.bellenix.mallshow.model.MallShowType;
import com.bellenix.mallshow.model.ShowItem;
import com.bellenix.mallshow.interfaces.MessageRedPointChangedEventInterface;
import com.bellenix.mallshow.ui.base.BaseFragment;
import com.bellenix.mallshow.util.ApiClient;
import com.bellenix.mallshow.util.EventBusHolder;
import com.bellenix.mallshow.util.SessionState;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.mallshow.widgets.TopBarSettings;
import com.bellenix.user.domain.User;
import com.bellenix.user.domain.UserBellenixMember;
import com.bellenix.user.domain.UserLimit;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Account screen. It keeps one root view across onCreateView calls and listens on the EventBus for
 * message counts, which drive the unread dot in the top bar.
 */
public class SettingsFragment extends BaseFragment implements MessageRedPointChangedEventInterface {

    public static final String TAG = SettingsFragment.class.getSimpleName();
    TopBarSettings topBar;
    TextView nameText;
    private View rootView;
    private TextView cellphoneText;
    TextView sexText;
    TextView birthdayText;
    private TextView bellenixPointsText;
    private TextView questionnaireLeftText;
    private TextView myOrdersText;
    private TextView followRetailsText;
    private TextView contactText;
    private TextView feedbackText;
    private TextView resetPasswordText;
    private TextView cityText;
    private Button logoutButton;
    private Button loginButton;
    private TextView versionText;
    private ImageView moneyImage;
    boolean initialized = false;
    boolean hasNewVersion = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registering here pairs with the unregister in onDestroy. The bus therefore holds the
        // fragment for its whole life, not only while its view exists.
        super.onCreate(savedInstanceState);
        // 注册EventBus
        EventBusHolder.getBus().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The cached view may still be attached to the container from an earlier pass. A view can
        // have only one parent, so it is detached before being returned again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        } else {
            rootView = inflater.inflate(R.layout.fragment_settings, container, false);

            // Top bar listeners are bound only on the first inflate, because a reused view keeps
            // them.
            topBar = (TopBarSettings) rootView.findViewById(R.id.settings_top_bar);
            bindTopBarListeners();
        }

        Log.d(TAG, "" + System.currentTimeMillis());
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        SharedPreferences spf = getActivity().getSharedPreferences("bellenix", Context.MODE_PRIVATE);
        // The value defaults to true, so the login prompt appears only on the first resume without
        // a session. The flag is then stored as false whether or not login happened.
        boolean isFirstClickMine = spf.getBoolean("isFirstClickMine", true);
        // isLoggedIn is cleared on logout, so here it serves as the session check.
        if (isFirstClickMine && !SessionState.getInstance().isLoggedIn()) {
            UiHelper.startLoginOrRegister(this);
            SharedPreferences.Editor editor = spf.edit();
            editor.putBoolean("isFirstClickMine", false);
            editor.apply();
        }


        // User info is refetched on every resume while a session exists. On success,
        // UserInfoCallback refreshes the labels and the version text.
        if (SessionState.getInstance().isLoggedIn()) {
            Map<String, Object> params = new HashMap<>();
            //获取返回结果
            ApiClient.requestAsync(getActivity(), true, "userInfo", true, params, new UserInfoCallback(this));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    private void bindTopBarListeners() {
        this.topBar.init();
        BackClickListener2 listener1 = new BackClickListener2(this);
        this.topBar.backButton.setOnClickListener(listener1);
        this.topBar.backImage.setOnClickListener(listener1);
        MessagesClickListener listener2 = new MessagesClickListener(this);
        this.topBar.messageButton.setOnClickListener(listener2);
        this.topBar.messageImage.setOnClickListener(listener2);
    }

    /**
     * Only a non-empty name, a sex of 0 or more, and a non-empty birthday are sent. Callers pass
     * "" or -1 for fields they leave unchanged. Sex 1 means 男 and 0 means 女.
     */
    void updateUserInfo(String name, int sex, String birthday) {
        Map<String, Object> params = new HashMap<>();
        if (name != null && !name.isEmpty())
            params.put("name", name);
        if (sex >= 0)
            params.put("sex", sex);
        if (birthday != null && !birthday.isEmpty())
            params.put("birthday", birthday);
        //获取返回结果
        ApiClient.requestAsync(getActivity(), true, "user/update", true, params, new UpdateUserInfoCallback(this, name, sex, birthday));
    }

    /**
     * Versions are compared segment by segment, e.g. "1.10" is newer than "1.9.9". A null,
     * empty or unparsable string counts as 0. An unreadable latest version therefore never shows
     * as newer, while an unreadable installed version loses to any positive latest.
     */
    void refreshVersionText() {
        AppInfo appInfo = SessionState.getInstance().getAppInfo();
        if (appInfo != null) {
            String lastestVseion = appInfo.getLastestAndroidVersion();
            String currVesion = AppConfig.versionName;
            int lastest = 0;
            int current = 0;

            String s;
            if (lastestVseion != null && !lastestVseion.isEmpty()) {
                s = lastestVseion.replace(".", "");
                try {
                    lastest = Integer.parseInt(s);
                } catch (NumberFormatException e) {
                    Log.e(TAG, e.getMessage());
                }
            }

            if (currVesion != null && !currVesion.isEmpty()) {
                s = currVesion.replace(".", "");
                try {
                    current = Integer.parseInt(s);
                } catch (NumberFormatException e) {
                    Log.e(TAG, e.getMessage());
                }
            }

            // VersionClickListener reads hasNewVersion to decide between opening the store and
            // showing a toast.
            if (lastest > 0 && (current == 0 || compareVersions(lastestVseion, currVesion) > 0)) {
                this.versionText.setText("有新版本");
                this.versionText.setTextColor(this.getResources().getColor(R.color.red_button_normal_background_color));
                hasNewVersion = true;
            } else {
                this.versionText.setText(AppConfig.versionName);
                this.versionText.setTextColor(this.getResources().getColor(android.R.color.darker_gray));
                hasNewVersion = false;
            }
        } else {
            this.versionText.setText(AppConfig.versionName);
            this.versionText.setTextColor(this.getResources().getColor(android.R.color.darker_gray));
            hasNewVersion = false;
        }

    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        try {
            for (int i = 0; i < Math.max(x.length, y.length); i++) {
                int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
                int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
                if (p != q) return p < q ? -1 : 1;
            }
        } catch (NumberFormatException e) {
            Log.e(TAG, e.getMessage());
        }
        return 0;
    }

    void openAppStore() {
        Uri uri = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.bellenix.mallshow&g_f=991653");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        this.startActivity(intent);
    }

    /**
     * Resets every row to the logged-out state: login is visible, logout is hidden, and the
     * points, orders, questionnaire and feedback rows are disabled. It runs once per initialized
     * flag, and LogoutConfirmCallback clears that flag to run it again. It is called from
     * onActivityCreated, after onCreateView has supplied getView().
     */
    void initViews() {
        if (!this.initialized) {
            this.initialized = true;
            if (getView() != null) {
                //cellphone
                this.cellphoneText = (TextView) getView().findViewById(R.id.fragment_mine_text_cellphone);
                this.cellphoneText.setText("点击登录注册");
                this.cellphoneText.setEnabled(true);
                this.cellphoneText.setOnClickListener(new CellphoneClickListener(this));

                //name
                this.nameText = (TextView) getView().findViewById(R.id.fragment_mine_text_name);
                this.nameText.setText("");

                //sex
                this.sexText = (TextView) getView().findViewById(R.id.fragment_mine_text_sex);
                this.sexText.setText("");
                this.sexText.setOnClickListener(null);

                //birthday
                this.birthdayText = (TextView) getView().findViewById(R.id.fragment_mine_text_birthday);
                this.birthdayText.setText("");
                this.birthdayText.setOnClickListener(null);

                //point
                this.bellenixPointsText = (TextView) getView().findViewById(R.id.fragment_mine_text_imallpoints);
                this.bellenixPointsText.setText("");
                // The click listener is attached now, but taps only register once refreshUserInfo
                // enables the row.
                this.bellenixPointsText.setEnabled(false);
                this.bellenixPointsText.setOnClickListener(new PointsClickListener(this));

                //money image
                this.moneyImage = (ImageView) getView().findViewById(R.id.fragment_mine_img_money);
                this.moneyImage.setVisibility(View.INVISIBLE);

                //questionnarire
                this.questionnaireLeftText = (TextView) getView().findViewById(R.id.fragment_mine_text_questionnaireleftnumber);
                this.questionnaireLeftText.setText("");
                this.questionnaireLeftText.setEnabled(false);

                //feedback
                this.feedbackText = (TextView) getView().findViewById(R.id.fragment_mine_text_feedback);
                this.feedbackText.setText("");
                this.feedbackText.setEnabled(false);
                this.feedbackText.setOnClickListener(new FeedbackClickListener(this));

                this.contactText = (TextView) getView().findViewById(R.id.fragment_mine_text_contact);
                this.contactText.setOnClickListener(new ContactClickListener(this));

                //reset password
                this.resetPasswordText = (TextView) getView().findViewById(R.id.fragment_mine_text_resetpassword);
                this.resetPasswordText.setOnClickListener(new ResetPasswordClickListener(this));

                //version
                this.versionText = (TextView) this.getView().findViewById(R.id.fragment_mine_text_version);
                this.versionText.setText(AppConfig.versionName);
                this.versionText.setTextColor(this.getResources().getColor(android.R.color.darker_gray));
                this.versionText.setOnClickListener(new VersionClickListener(this));

                //city
                this.cityText = (TextView) this.getView().findViewById(R.id.fragment_mine_text_city);
                // When no city is available, the row keeps its layout text.
                City city = SessionState.getInstance().getCurrentCityOrDefault();
                if (city != null) {
                    this.cityText.setText(city.getName());
                }
                this.cityText.setOnClickListener(new CityClickListener(this));

                //my orders
                this.myOrdersText = (TextView) this.getView().findViewById(R.id.fragment_mine_text_myorders);
                this.myOrdersText.setText("");
                this.myOrdersText.setEnabled(false);
                this.myOrdersText.setOnClickListener(new MyOrdersClickListener(this));

                //follow retails
                this.followRetailsText = (TextView) this.getView().findViewById(R.id.fragment_mine_text_followretails);
                this.followRetailsText.setText("");
                this.followRetailsText.setOnClickListener(new FollowRetailsClickListener(this));

                //login
                this.loginButton = (Button) this.getView().findViewById(R.id.login_button);
                this.loginButton.setVisibility(View.VISIBLE);
                this.loginButton.setOnClickListener(new LoginClickListener(this));

                //logout
                this.logoutButton = (Button) this.getView().findViewById(R.id.logout_button);
                this.logoutButton.setVisibility(View.GONE);
                this.logoutButton.setOnClickListener(new LogoutClickListener(this));
            }
        }
    }

    /**
     * Switches the rows to the logged-in state only when both the user and the member record are
     * present; otherwise the views are left untouched. The fields bound by initViews must already
     * exist.
     */
    void refreshUserInfo() {
        User user = SessionState.getInstance().getUser();
        UserBellenixMember historyLimit = SessionState.getInstance().getBellenixMember();
        UserLimit ql = SessionState.getInstance().getLimit();
        if (user != null && historyLimit != null) {
            if (user.getCellphone() != null) {
                this.cellphoneText.setText("" + user.getCellphone());
            }
            this.cellphoneText.setEnabled(false);

            if (user.getName() != null) {
                this.nameText.setText(user.getName());
            } else if (user.getCellphone() != null) {
                this.nameText.setText(user.getCellphone());
            }

            if (user.getSex() != null) {
                // 1 maps to 男 and any other value to 女. This matches the option order {"女","男"} in
                // SexClickListener, where the index is the sex code.
                String sex = user.getSex() == 1 ? "男" : "女";
                this.sexText.setText("" + sex);
            } else {
                this.sexText.setText("点击修改");
            }

            if (user.getBirthday() != null) {
                // This is the same yyyy-MM-dd pattern that BirthdayClickListener parses back and
                // BirthdayDateSetListener produces.
                String birthDay = new SimpleDateFormat("yyyy-MM-dd").format(user.getBirthday());
                this.birthdayText.setText("" + birthDay);
            } else {
                this.birthdayText.setText("点击修改");
            }

            // Sex and birthday become editable only here, after login.
            this.sexText.setOnClickListener(new SexClickListener(this));
            this.birthdayText.setOnClickListener(new BirthdayClickListener(this));

            if (historyLimit.getBellenixPoints() != null) {
                this.bellenixPointsText.setText(historyLimit.getBellenixPoints() + "猫币");
                this.bellenixPointsText.setVisibility(View.VISIBLE);
            }

            if (historyLimit.getFollowRetailNumber() != null) {
                this.followRetailsText.setText(historyLimit.getFollowRetailNumber() + "个");
            }


            if (ql.getQuestionnaireLeftNumber() != null) {
                // The total of 10 is fixed text and does not come from the server.
                this.questionnaireLeftText.setText("剩余" + ql.getQuestionnaireLeftNumber() + "个,共10个");
                this.questionnaireLeftText.setOnClickListener(new QuestionnaireClickListener(this));
            }
            // The row is enabled even when the count is null, but in that case no listener is
            // attached.
            this.questionnaireLeftText.setEnabled(true);

            this.bellenixPointsText.setEnabled(true);

            //feedback
            this.feedbackText.setText("点击反馈");
            this.feedbackText.setEnabled(true);

            //my orders
            this.myOrdersText.setText("点击查看订单");
            this.myOrdersText.setEnabled(true);

            //money image
            this.moneyImage.setVisibility(View.VISIBLE);

            //city
            City city = SessionState.getInstance().getCurrentCityOrDefault();
            if (city != null) {
                this.cityText.setText(city.getName());
            }

            //login logout buttons
            this.logoutButton.setVisibility(View.VISIBLE);
            this.loginButton.setVisibility(View.GONE);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 取消注册EventBus
        EventBusHolder.getBus().unregister(this);
    }

    @Override
    public void onEvent(ShowItem showItem) {
        // topBar is null until the first onCreateView, so events arriving earlier are dropped.
        // Counts of 0 or less hide the dot.
        if (topBar != null && showItem.getType() == MallShowType.MESSAGE) {
            if (showItem.getCount() > 0) {
                // View.post runs the change on the UI thread, whatever thread delivered the event.
                topBar.post(new ShowUnreadDotTask(this));
            } else {
                topBar.post(new HideUnreadDotTask(this));
            }
        }
    }

}
