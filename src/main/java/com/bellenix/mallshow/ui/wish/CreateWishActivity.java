/*
 * Screen where the user builds a wish from a left image, a right image and a question title, then
 * uploads it. Tapping a tick picks a side and opens an AddPicturePopup whose option listener holds
 * this activity; openGallery and openCamera set up the chooser for each source. The chooser
 * reports through onActivityResult and the a(...) callbacks, which post runnables back to this
 * activity. Chooser type, media path, pending side and the result flag are saved and restored so a
 * pick can finish after the activity is recreated. On submit both image panels are rendered to
 * bitmaps, written as JPEG files on external storage and sent with the title through ApiClient.
 */
package com.bellenix.mallshow.ui.wish;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bellenix.mallshow.R;
import com.bellenix.mallshow.interfaces.ImageSelectedEventInterface;
import com.bellenix.mallshow.model.ImageSelectedEvent;
import com.bellenix.mallshow.ui.base.BaseActivity;
import com.bellenix.mallshow.util.ApiClient;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.mallshow.widgets.AddPicturePopup;
import com.bellenix.mallshow.widgets.TopBarCreateWish;
import com.solrator.turboimageview.TurboImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreateWishActivity extends BaseActivity implements View.OnClickListener, com.a.a.a.f,
        ImageSelectedEventInterface, com.solrator.turboimageview.g {

    /**
     * When restored as true, onRestoreInstanceState reloads the image at originalPath into the
     * pending side.
     */
    boolean activityResultOver;
    String logTag;
    /**
     * Set by the chooser success callback; while true, onClick ignores every tap.
     */
    boolean submitting;
    /**
     * Image slot the next loaded image fills; NONE makes loadImage do nothing.
     */
    ImageSide pendingSide;
    LinearLayout imagesPanel;
    TurboImageView secondImageView;
    private ImageView firstTickView;
    private ImageView secondTickView;
    /**
     * Chooser for the current pick, rebuilt for each source and by reopenChooser when it is null
     * after recreation.
     */
    private com.a.a.a.g uploader;
    /**
     * Path returned by the chooser's d(), saved across recreation so reopenChooser can hand it
     * back.
     */
    private String mediaPath;
    /**
     * Request code of the last chooser, 291 from openGallery and 294 from openCamera, matched in
     * onActivityResult.
     */
    private int chooserType;
    /**
     * Image path reloaded by populateData; restored under "orig" only when activity_result_over is
     * present.
     */
    String originalPath;
    private TopBarCreateWish topBar;
    private Button createButton;
    private EditText titleInput;
    AddPicturePopup imageChooserPopup;
    TextView firstTipView;
    TextView secondTipView;
    TurboImageView firstImageView;

    /**
     * Defaults here are overwritten by onRestoreInstanceState when the activity is recreated.
     */
    public CreateWishActivity() {
        logTag = getClass().getSimpleName();
        activityResultOver = false;
        submitting = false;
        pendingSide = ImageSide.NONE;
    }

    /**
     * Launches this screen from any activity with no extras.
     */
    public static void start(final Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, CreateWishActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initContent(final Bundle savedInstanceState) {
    }

    @Override
    public void d() {
    }

    @Override
    public void b() {
    }

    @Override
    public void a(final com.solrator.turboimageview.c imageObject) {
    }

    /**
     * Chooser success: sets submitting first so onClick ignores taps, then defers handling of the
     * image to UploadSuccessRunnable through post.
     */
    @Override
    public void a(final com.a.a.a.c image) {
        submitting = true;
        post(new UploadSuccessRunnable(this, image));
    }

    /**
     * Chooser failure: the reason goes to UploadErrorRunnable through post, and submitting is left
     * unchanged.
     */
    @Override
    public void a(String reason) {
        post(new UploadErrorRunnable(this, reason));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(logTag, "OnActivityResult");
        Log.i(logTag, "File Path : " + mediaPath);
        Log.i(logTag, "Chooser Type: " + chooserType);
        // -1 is Activity.RESULT_OK; cancelled picks and other request codes fall through with
        // nothing done.
        if (resultCode == -1) {
            if (requestCode == 291 || requestCode == 294) {
                // A null uploader means the activity was recreated during the pick, so the chooser
                // is rebuilt from the restored type and path before the result is passed on.
                if (uploader == null) {
                    reopenChooser();
                }
                uploader.a(requestCode, data);
                return;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With both slots empty and no title text, back leaves at once; otherwise a confirm dialog
        // asks before discarding the changes.
        if (!hasUnsavedContent()) {
            super.onBackPressed();
            return;
        }
        UiHelper.showConfirmCancelDialog(this, new PhotoDialogCallback(this), "提示", "亲, 确定放弃改动吗?", "确认", "取消");
    }

    @Override
    public void onClick(final View view) {
        // While submitting, taps on both ticks and the create button are all ignored.
        if (submitting) {
            return;
        }
        // Reset first, so a create button tap leaves no side pending for a later image load.
        pendingSide = ImageSide.NONE;
        if (view.getId() == R.id.imageTickFirst) {
            pendingSide = ImageSide.LEFT;
            showImageChooser();
            return;
        }
        if (view.getId() == R.id.imageTickSecond) {
            pendingSide = ImageSide.RIGHT;
            showImageChooser();
            return;
        }
        if (view.getId() == R.id.create_button) {
            // All three inputs must be present; the checks below report only the first missing
            // one, left image before right image before title.
            if (firstImageView.getObjectCount() <= 0 ||
                    secondImageView.getObjectCount() <= 0 || TextUtils.isEmpty(titleInput.getText())) {
                if (firstImageView.getObjectCount() <= 0) {
                    UiHelper.showConfirmDialog(this, null, "提示", "亲, 请添加左边图片~", "确认");
                    return;
                }
                if (secondImageView.getObjectCount() <= 0) {
                    UiHelper.showConfirmDialog(this, null, "提示", "亲, 请添加右边图片~", "确认");
                    return;
                }
                if (TextUtils.isEmpty(titleInput.getText())) {
                    UiHelper.showConfirmDialog(this, null, "提示", "亲, 请输入您的问题~", "确认");
                    return;
                }
            }
            else {
                // Valid input: render both panels to files and upload them.
                captureImages();
            }
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_wish);
        topBar = (TopBarCreateWish)findViewById(R.id.create_wish_top_bar);
        setupTopBar();
        firstImageView = (TurboImageView)findViewById(R.id.imgFirst);
        secondImageView = (TurboImageView)findViewById(R.id.imgSecond);
        titleInput = (EditText)findViewById(R.id.textLabel);
        imagesPanel = (LinearLayout)findViewById(R.id.pnlImages);
        post(new ImageHeightUpdater(this));
        firstTipView = (TextView)findViewById(R.id.create_wish_tip_add1);
        secondTipView = (TextView)findViewById(R.id.create_wish_tip_add2);
        (createButton = (Button)findViewById(R.id.create_button)).setOnClickListener(this);
        this.firstTickView = (ImageView)this.findViewById(R.id.imageTickFirst);
        this.secondTickView = (ImageView)this.findViewById(R.id.imageTickSecond);
        this.firstTickView.setOnClickListener(this);
        this.secondTickView.setOnClickListener(this);
    }

    @Override
    public void onEvent(final ImageSelectedEvent event) {

    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("chooser_type")) {
                chooserType = savedInstanceState.getInt("chooser_type");
            }
            if (savedInstanceState.containsKey("media_path")) {
                mediaPath = savedInstanceState.getString("media_path");
            }
            if (savedInstanceState.containsKey("pending_side")) {
                pendingSide = (ImageSide) savedInstanceState.getSerializable("pending_side");
            }
            if (savedInstanceState.containsKey("activity_result_over")) {
                activityResultOver = savedInstanceState.getBoolean("activity_result_over");
                originalPath = savedInstanceState.getString("orig");
            }
        }
        Log.i(logTag, "Restoring Stuff");
        Log.i(logTag, "File Path: " + mediaPath);
        Log.i(logTag, "Chooser Type: " + chooserType);
        Log.i(logTag, "Activity Result Over: " + activityResultOver);
        // Reloads the picked image only if a result was handled before recreation; pendingSide is
        // restored above first, since loadImage ignores NONE.
        if (activityResultOver) {
            populateData();
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        Log.i(logTag, "Saving Stuff");
        Log.i(logTag, "File Path: " + mediaPath);
        Log.i(logTag, "Chooser Type: " + chooserType);

        // These five keys are exactly what onRestoreInstanceState reads back.
        outState.putBoolean("activity_result_over", activityResultOver);
        outState.putSerializable("pending_side", pendingSide);
        outState.putInt("chooser_type", chooserType);
        outState.putString("media_path", mediaPath);
        outState.putString("orig", originalPath);
        super.onSaveInstanceState(outState);
    }

    private void setupTopBar() {
        this.topBar.init();
        this.topBar.setTitle("创建您自己的微愿");
        final BackClickListener listener = new BackClickListener(this);
        this.topBar.backButton.setOnClickListener(listener);
        this.topBar.backLabel.setOnClickListener(listener);
    }

    /**
     * Null checks let this run before onCreate has found the views; any image in either slot or
     * any title text counts as unsaved.
     */
    private boolean hasUnsavedContent() {
        return (firstImageView != null && firstImageView.getObjectCount() > 0) ||
                (secondImageView != null && secondImageView.getObjectCount() > 0) ||
                (titleInput != null && !TextUtils.isEmpty(titleInput.getText().toString()));
    }

    /**
     * Gallery pick: records 291 for onActivityResult and a later restore, registers this activity
     * for results, calls c() and then stores the path from d().
     */
    final void openGallery() {
        chooserType = 291;
        uploader = new com.a.a.a.g(this, 291, true);
        uploader.a(this);
        uploader.c();
        // Exceptions from d() are only logged, leaving mediaPath with its earlier value.
        try {
            mediaPath = uploader.d();
        }
        catch (IllegalArgumentException e2) {
            e2.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as openGallery with code 294, except c() is not called before d().
     */
    final void openCamera() {
        chooserType = 294;
        uploader = new com.a.a.a.g(this, 294, true);
        uploader.a(this);
        try {
            mediaPath = uploader.d();
        }
        catch (IllegalArgumentException e2) {
            e2.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    // rebuilds the chooser after the activity was recreated while picking
    private void reopenChooser() {
        // Rebuilt from the restored chooser type, and the restored media path is handed back
        // through a(mediaPath), so both must be restored before this runs.
        uploader = new com.a.a.a.g(this, chooserType, true);
        uploader.a(this);
        uploader.a(mediaPath);
    }

    /**
     * Runs from onRestoreInstanceState and loads originalPath into the pending side.
     */
    private void populateData() {
        Log.i(logTag, "Populating Data");
        loadImage(originalPath);
    }

    /**
     * Shows the popup at the bottom centre of the window holding the create button.
     */
    private void showImageChooser() {
        imageChooserPopup = new AddPicturePopup(this, new PhotoOptionClickListener(this));
        imageChooserPopup.showAtLocation((View) this.findViewById(R.id.create_button),
                Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
    }

    /**
     * Left image goes first and right second; the title is read now, and the result callback keeps
     * both files.
     */
    private void uploadWish(final File leftImage, final File rightImage) {
        final List<File> files = new ArrayList<File>();
        files.add(leftImage);
        files.add(rightImage);
        final Map<String, Object> data = new HashMap<String, Object>();
        data.put("title", this.titleInput.getText().toString());
        showLoadingDialog();
        ApiClient.requestAsyncWithFiles(this, false, "wish/feed/create", false, data, new CreateWishResultCallback(this, leftImage, rightImage), files);
    }

    /**
     * Does nothing unless a side is pending; the file is loaded as a bitmap bounded to 800 by 800
     * and passed to BitmapTarget with this activity and two Integer.MIN_VALUE sizes.
     */
    void loadImage(final String s) {
        if (pendingSide != ImageSide.NONE) {
            showLoadingDialog();
            Glide.with(CreateWishActivity.this).load(Uri.fromFile(new File(s))).asBitmap().override(800,
                    800).into(new BitmapTarget(this,Integer.MIN_VALUE, Integer.MIN_VALUE));
        }
    }

    private void captureImages() {
        // Ticks are hidden before the panels are drawn so they are left out of the captured
        // images; each failure path below shows them again.
        this.firstTickView.setVisibility(View.GONE);
        this.secondTickView.setVisibility(View.GONE);
        final RelativeLayout imgOnePanel = (RelativeLayout)this.findViewById(R.id.PnlImageOne);
        imgOnePanel.setDrawingCacheEnabled(true);
        imgOnePanel.buildDrawingCache(true);
        // The drawing cache is copied into a new immutable ARGB_8888 bitmap, so later cache
        // rebuilds do not change what gets written.
        final Bitmap bmOne = imgOnePanel.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
        final RelativeLayout imgTwoPanel = (RelativeLayout)this.findViewById(R.id.PnlImageTwo);
        imgTwoPanel.setDrawingCacheEnabled(true);
        imgTwoPanel.buildDrawingCache(true);
        final Bitmap bmTwo = imgTwoPanel.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
        // Without mounted external storage nothing is written or uploaded and the ticks reappear.
        if (Environment.getExternalStorageState().equals("mounted")) {
            final File packageDir = new File(Environment.getExternalStorageDirectory(), this.getPackageName());
            final File tempDir = new File(Environment.getExternalStorageDirectory(), this.getPackageName() + "/temp");
            try {
                // create package directory
                if (!packageDir.exists()) {
                    packageDir.mkdir();
                }
                // create image directory
                if (!tempDir.exists()) {
                    tempDir.mkdir();
                }
                final File leftImageFile = new File(tempDir, "left.jpg");
                final File rightImageFile = new File(tempDir, "right.jpg");
                // Files from an earlier submit are removed before writing.
                leftImageFile.delete();
                rightImageFile.delete();
                // get output stream
                final FileOutputStream leftOutput = new FileOutputStream(leftImageFile);
                final FileOutputStream rightOutput = new FileOutputStream(rightImageFile);
                try {
                    // Both panels are written as JPEG at quality 80.
                    bmOne.compress(Bitmap.CompressFormat.JPEG, 80, leftOutput);
                    bmTwo.compress(Bitmap.CompressFormat.JPEG, 80, rightOutput);
                    leftOutput.flush();
                    rightOutput.flush();
                } finally {
                    leftOutput.close();
                    rightOutput.close();
                }
                // Recycled only after both files are written, since compress still needs the
                // pixels.
                bmOne.recycle();
                bmTwo.recycle();
                uploadWish(leftImageFile, rightImageFile);
            }
            catch (FileNotFoundException e) {
                e.printStackTrace();
                showTickViews();
            }
            catch (IOException e2) {
                e2.printStackTrace();
                showTickViews();
            }
        }
        else {
            showTickViews();
        }
    }

    /**
     * Makes the two tick buttons that captureImages hid visible again.
     */
    private void showTickViews() {
        this.firstTickView.setVisibility(View.VISIBLE);
        this.secondTickView.setVisibility(View.VISIBLE);
    }
}
