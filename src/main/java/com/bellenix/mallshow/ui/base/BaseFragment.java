/*
 * Common base for the app's fragments. It keeps the host as a context, records the inflater and
 * the user-visible hint, and reads params from fragment arguments and the last saved bundle.
 * Loading-dialog requests are forwarded to a BaseActivity host and do nothing when the fragment is
 * detached or hosted elsewhere.
 */
package com.bellenix.mallshow.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bellenix.mallshow.interfaces.LoadingDialogInterface;

import java.io.Serializable;

public class BaseFragment extends Fragment implements LoadingDialogInterface {

    public static String TAG = BaseFragment.class.getSimpleName();

    /**
     * Runnables posted here run on the looper of the thread that created the fragment.
     */
    protected Handler handler = new Handler();

    public void post2(Runnable r) {
        handler.post(r);
    }

    public void postDelayed(Runnable r, long delayMillis) {
        handler.postDelayed(r, delayMillis);
    }

    /**
     * Set in onAttach and used by showToast, so toasts depend on the fragment having been
     * attached.
     */
    public Context context;

    /** 保存参数的bundle */
    protected Bundle savedState;

    /** View显示标识 */
    protected boolean visible;

    protected LayoutInflater layoutInflater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutInflater = inflater;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public <T> T getTypedParam(ExtraKey extraKey) {
        return getParam(extraKey) == null ? null : (T) getParam(extraKey);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    private Object getParam(ExtraKey extraKey) {
        if (extraKey == null)
            return null;
        // Arguments are read first, then the saved bundle, so a valid saved value wins. Values the
        // key's isInstance rejects are skipped, and null means none was accepted.
        Object value = null;
        // search fragment arguments params
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey(extraKey.getKey())) {
            Object savedValue = bundle.getSerializable(extraKey.getKey());
            if (extraKey.isInstance(savedValue)) {
                value = bundle.getSerializable(extraKey.getKey());
            }
        }
        if (savedState != null && savedState.containsKey(extraKey.getKey())) {
            Object savedValue = savedState.getSerializable(extraKey.getKey());
            if (extraKey.isInstance(savedValue)) {
                value = savedState.getSerializable(extraKey.getKey());
            }
        }
        return value;
    }

    public boolean hasParam(ExtraKey extraKey) {
        return getParam(extraKey) != null;
    }

    public boolean hasNamedParam(String key) {
        return getNamedParam(key) != null;
    }

    public Serializable getNamedParam(String key) {
        // Here the saved bundle is read first; the arguments are used only when it gives no
        // non-null value, and there is no type check.
        Serializable value = null;
        if (savedState != null && savedState.containsKey(key))
            value = savedState.getSerializable(key);
        Bundle bundle = getArguments();
        return value != null ? value
                : bundle == null || !bundle.containsKey(key) ? value : bundle
                        .getSerializable(key);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // savedState is set only here, holding the framework's bundle, so the lookups see saved
        // values only after a save in this instance.
        savedState = outState;
        super.onSaveInstanceState(savedState);
    }

    public void showToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 获取BaseActivity
     * @return BaseActivity
     */
    protected BaseActivity getBaseActivity() {
        // A detached fragment has no activity and fails this check as well, so the exception is
        // thrown then too.
        if (!(getActivity() instanceof BaseActivity)) {
            throw new RuntimeException("Must be BaseActivity");
        }
        return (BaseActivity) getActivity();
    }

    /**
     * Set userVisibleHint attribute
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visible flag follows the hint after the superclass has stored it.
        if (getUserVisibleHint()) {
            visible = true;
        } else {
            visible = false;
        }
    }

    @Override
    public void showLoadingDialog() {
        FragmentActivity activity = getActivity();
        // Does nothing when the fragment is detached or its host is not a BaseActivity.
        if (activity != null && activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoadingDialog();
        }
    }

    @Override
    public void hideLoadingDialog() {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof BaseActivity) {
            ((BaseActivity) activity).hideLoadingDialog();
        }
    }
}
