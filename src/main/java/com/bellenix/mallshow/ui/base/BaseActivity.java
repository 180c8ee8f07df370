/*
 * Common base for the app's fragment activities. It sets up shared services and a private
 * preferences file, and routes back presses through the selected BackHandledFragment. It also
 * wires the optional common top bar, hides the soft keyboard on touches outside the focused
 * EditText, and manages a single loading-dialog fragment. Subclasses build their content in
 * initContent, which onCreate calls once these services exist. Params come from the launching
 * intent and the last saved bundle, through two lookups with opposite precedence.
 */
package com.bellenix.mallshow.ui.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.bellenix.mallshow.R;
import com.bellenix.mallshow.interfaces.BackHandledInterface;
import com.bellenix.mallshow.interfaces.LoadingDialogInterface;
import com.bellenix.mallshow.widgets.BackHandledFragment;
import com.bellenix.mallshow.widgets.LoadingDialogFragment;
import com.bellenix.mallshow.widgets.TopBarCommon;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.io.Serializable;

public abstract class BaseActivity extends FragmentActivity implements BackHandledInterface, LoadingDialogInterface  {

    public SharedPreferences preferences;
    protected FragmentManager fragmentManager;
    protected InputMethodManager inputMethodManager;
    protected LayoutInflater layoutInflater;
    protected Bundle savedState;
    /**
     * The handler is created at construction, so posted runnables run on that thread's looper,
     * which is the main thread for system-created activities.
     */
    protected Handler handler = new Handler();
    private static final String TAG = BaseActivity.class.getSimpleName();

    protected BackHandledFragment selectedFragment;
    protected TopBarCommon topBar;

    protected SystemBarTintManager tintManager;

    protected LoadingDialogFragment loadingDialog;

    public void post(Runnable r) {
        handler.post(r);
    }

    public void postDelayed(Runnable r, long delayMillis) {
        handler.postDelayed(r, delayMillis);
    }

    protected abstract void initContent(Bundle bundle);

    @Override
    public void setSelectedFragment(BackHandledFragment selectedFragment) {
        this.selectedFragment = selectedFragment;
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs only when no fragment is selected or the selected fragment
        // returns false.
        if (selectedFragment == null || !selectedFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getSupportFragmentManager();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        layoutInflater = getLayoutInflater();
        // Everything initContent may need is created before it runs; the tint manager is created
        // afterwards.
        preferences = getSharedPreferences("bellenix", Context.MODE_PRIVATE);
        loadingDialog = createLoadingDialog();
        initContent(savedInstanceState);

        tintManager = new SystemBarTintManager(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            tintManager.setStatusBarTintEnabled(true);
        }
    }

    protected LoadingDialogFragment createLoadingDialog() {
        return LoadingDialogFragment.newInstance(false);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The top bar is looked up after onCreate, so the layout set in initContent is present. A
        // layout without this id gets no top bar wiring.
        topBar = (TopBarCommon) findViewById(R.id.common_top_bar);
        if(topBar != null){
            topBar.initViews();
            // The back button and the back icon share one listener that calls onBackPressed, so
            // the selected fragment still sees the press.
            View.OnClickListener backClick = new BaseBackClickListener(this);// topBar返回事件
            topBar.backButton.setOnClickListener(backClick);

            topBar.backIcon.setOnClickListener(backClick);

            // The default empty title keeps the layout's title; subclasses override getTopBarTitle
            // to set their own.
            if(!TextUtils.isEmpty(getTopBarTitle())){
                topBar.setTitle(getTopBarTitle());
            }
        }

    }

    public SystemBarTintManager getTintManager() {
        return tintManager;
    }

    /** 判断是否需要隐藏软键盘 **/
    private boolean isTouchOutsideEditText(View v, MotionEvent event) {
        // True only when the focused view is an EditText and the touch lies outside its rectangle
        // in the window. Edges are excluded. Example: an EditText at left 100, top 200, 300 wide
        // and 50 high spans x 100 to 400. A touch at (50, 220) or at (100, 220) counts as outside.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = { 0, 0 };
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            boolean flag = event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom;
            return !flag;
        }
        return false;
    }

    /**
     * 点击如果是EditText外部，隐藏软键盘
     **/
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only a down event can hide the keyboard, and it still goes through the normal activity
        // dispatch.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, event)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(event);
        }
        // Other actions go to the window and then to onTouchEvent, the same path the default
        // activity dispatch takes for them.
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any loading dialog still attached when the activity resumes is removed.
        hideLoadingDialog();
    }

    /**
     * @return param's value if param not exists returns null
     */
    private Object getParam(ExtraKey extraKey) {
        if (extraKey == null)
            return null;
        // Intent extras are read first, then the saved bundle, so a valid saved value overrides
        // the intent's. Values the key's isInstance rejects are skipped, and null means neither
        // source had an accepted value.
        Object value = null;
        // search intent params
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null && bundle.containsKey(extraKey.getKey())) {
                Object savedValue = bundle.getSerializable(extraKey.getKey());
                if (extraKey.isInstance(savedValue))
                    value = bundle.getSerializable(extraKey.getKey());
            }
        }
        // search saved instance
        if (savedState != null && savedState.containsKey(extraKey.getKey())) {
            Object savedValue = savedState.getSerializable(extraKey.getKey());
            if (extraKey.isInstance(savedValue))
                value = savedState.getSerializable(extraKey.getKey());
        }

        return value;
    }


    /** @return is saved instance or intent params contains param */
    public boolean hasParam(ExtraKey extraKey) {
        return getParam(extraKey) != null;
    }

    /** @return param's value (with expected type) */
    @SuppressWarnings("unchecked")
    public <T> T getTypedParam(ExtraKey extraKey) {
        // The cast is unchecked, so a wrong T fails only where the caller uses the result.
        return getParam(extraKey) == null ? null : (T) getParam(extraKey);
    }


    /** @return is saved instance or intent params contains param */
    public boolean hasNamedParam(String key) {
        return getNamedParam(key) != null;
    }


    public Serializable getNamedParam(String key) {
        // Precedence is the reverse of getParam: a non-null saved value wins, otherwise the intent
        // extras are used, with no type check.
        Serializable value = null;
        if (savedState != null && savedState.containsKey(key))
            value = savedState.getSerializable(key);
        Bundle bundle = getIntent().getExtras();
        return value != null ? value
                : bundle == null || !bundle.containsKey(key) ? value : bundle
                        .getSerializable(key);
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoadingDialog() {
        // Checking both the tag and isAdded stops the one shared dialog fragment from being added
        // twice.
        if (fragmentManager.findFragmentByTag("LoadingDialogFragment") == null
                            && !loadingDialog.isAdded()) {
            try {
                // Running pending transactions at once makes the dialog findable by tag right
                // away, so an immediate hide can remove it. An IllegalStateException is logged and
                // then ignored.
                fragmentManager.beginTransaction().add(android.R.id.content, loadingDialog, "LoadingDialogFragment").commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
            } catch (IllegalStateException e) {
                Log.d(TAG, e.getMessage());
            }
        }
    }

    @Override
    public void hideLoadingDialog() {
        // The lookup is by tag, so whatever fragment holds the tag is removed.
        Fragment dialog = fragmentManager.findFragmentByTag("LoadingDialogFragment");
        if (dialog != null) {
            try {
                fragmentManager.beginTransaction().remove(dialog).commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
            } catch (IllegalStateException e) {
                Log.d(TAG, e.getMessage());
            }
        }
    }

    /**
     * 获取BaseActivity
     * @return BaseActivity
     */
    protected BaseActivity getBaseActivity() {
        return this;
    }

    protected String getTopBarTitle() {
        return "";
    }

    @Override
    public BackHandledFragment getSelectedFragment() {
        return selectedFragment;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps the framework's own bundle, so entries the super call writes are visible to the
        // param lookups.
        savedState = outState;
        super.onSaveInstanceState(savedState);
    }
}
