/*
 * Profile editor for a User passed as the USER extra, or for the session user when none is passed.
 * onCreate binds the fields, shows the user's current values through updateViews and attaches
 * click listeners to each field and image. Chooser results come back through onActivityResult, and
 * a(result) posts an ImageProcessRunnable; the static callSaveImage lets helper classes reach
 * saveImage, which writes a JPEG and uploads it. Names and introductions returned by the edit
 * screens only change the labels and set profileChanged, which makes back-press ask first.
 * updateProfile sends the edited fields to user/update.
 */
package com.bellenix.mallshow.ui.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bellenix.mallshow.R;
import com.bellenix.mallshow.ui.base.BaseActivity;
import com.bellenix.mallshow.ui.base.ExtraKey;
import com.bellenix.mallshow.util.ApiClient;
import com.bellenix.mallshow.util.SessionState;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.mallshow.widgets.AddPicturePopup;
import com.bellenix.mallshow.widgets.CircleTransformation;
import com.bellenix.mallshow.widgets.SelectableRoundedImageView;
import com.bellenix.mallshow.widgets.TopBarEditProfile;
import com.bellenix.user.domain.User;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditProfileActivity extends BaseActivity implements com.a.a.a.f {

    String tag = getClass().getSimpleName();

    /**
     * Kept so that initImageChooser can rebuild the chooser from the same type and file path when
     * onActivityResult finds imageChooser null.
     */
    private com.a.a.a.g imageChooser;
    private String filePath;
    private int chooserType;
    String tempPath;
    AddPicturePopup avatarPopup;
    ScrollView scrollView;

    User user;

    private TopBarEditProfile topBar6;
    TextView nameText;
    TextView introductionText;
    TextView sexText;
    TextView birthdayText;
    SelectableRoundedImageView headImage;
    ImageView backgroundImage;

    boolean imageSelected = false;
    /**
     * True when the screen shows the session user, false when a User was passed in; set only in
     * onCreate.
     */
    private boolean isSelf = false;
    /**
     * Request codes for the name and introduction editors, matched in onActivityResult; they
     * differ from the 291 and 294 codes so the branches there never overlap.
     */
    static int REQUEST_NAME = 1001;
    static int REQUEST_INTRODUCTION = 1002;

    /**
     * Set only when a non-empty name or introduction comes back from an editor; onBackPressed
     * reads it to decide whether to confirm.
     */
    boolean profileChanged = false;
    boolean pendingFlag = false;

    ImageType imageType = ImageType.NONE;

    /**
     * Does nothing unless external storage is mounted. It writes into <external>/<package
     * name>/temp, as background.jpg for BACKGROUND and head.jpg for any other type. The parent
     * folder is created before temp because mkdir makes only one level. Errors are printed and
     * stop the upload.
     */
    private void saveImage(Bitmap bitmap, ImageType type){
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String fileName = "head.jpg";
            if (type == ImageType.BACKGROUND) {
                fileName = "background.jpg";
            }

            String dirName = getPackageName();
            java.io.File dirFile = new java.io.File(android.os.Environment.getExternalStorageDirectory(), dirName);
            String dirTempName = getPackageName() + "/temp";
            java.io.File dirTempFile = new java.io.File(android.os.Environment.getExternalStorageDirectory(), dirTempName);
            java.io.File uploadFile = null;

            try{
                if (!dirFile.exists()) {
                    dirFile.mkdir();
                }

                if (!dirTempFile.exists()) {
                    dirTempFile.mkdir();
                }

                uploadFile = new java.io.File(dirTempFile, fileName);

                //Clear
                uploadFile.delete();

                FileOutputStream fos = new FileOutputStream(uploadFile);
                try {
                    // JPEG at quality 80; the stream is closed in finally even when compress or
                    // flush throws.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                    fos.flush();
                } finally {
                    fos.close();
                }
                // The bitmap is recycled once written, so the caller must not draw or reuse it
                // after this call.
                bitmap.recycle();

                uploadImage(uploadFile, type);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Static bridge that gives helper classes access to the private saveImage.
     */
    static void callSaveImage(EditProfileActivity activity, Bitmap bitmap, ImageType type) {
        activity.saveImage(bitmap, type);
    }

    /**
     * Chooses the endpoint from the type: BACKGROUND goes to uploadProfileImage, while HEAD and
     * anything else, including NONE, go to uploadHeadImage. The params map is empty, so the file
     * is the only payload. The loading dialog is shown before the request, and
     * AvatarUploadCallback gets the uploaded file.
     */
    private void uploadImage(java.io.File uploadFile, ImageType type) {
        String path = "user/uploadHeadImage";
        List<java.io.File> files = new ArrayList<>();
        files.add(uploadFile);
        Map<String, Object> params = new HashMap<>();

        if (type == ImageType.HEAD) {
            path = "user/uploadHeadImage";
        } else if (type == ImageType.BACKGROUND) {
            path = "user/uploadProfileImage";
        }

        // Logs the file size in bytes.
        Log.d(tag, uploadFile.length() + "");

        showLoadingDialog();
        ApiClient.requestAsyncWithFiles(this, false, path, false, params,  new AvatarUploadCallback(this, uploadFile), files);
    }

    /**
     * Only non-empty strings and a sex of 0 or more are sent. For example, updateProfile("Ann",
     * null, -1, "") sends only name. SaveProfileCallback still receives all four raw values.
     */
    final void updateProfile(String name, String introduction, int sex, String birthday) {
        Map<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(name)) {
            params.put("name", name);
        }

        // sex值为-1时无效
        if (sex >= 0) {
            params.put("sex", sex);
        }

        if (!TextUtils.isEmpty(birthday)) {
            params.put("birthday", birthday);
        }

        if (!TextUtils.isEmpty(introduction)) {
            params.put("introduction", introduction);
        }

        showLoadingDialog();
        ApiClient.requestAsync(this, true, "user/update", true, params, new SaveProfileCallback(this, name, sex, birthday, introduction));
    }

    /**
     * Called from onActivityResult when imageChooser is null; it rebuilds the chooser from the
     * stored chooserType and filePath and registers this activity.
     */
    private void initImageChooser() {
        imageChooser = new com.a.a.a.g(this, chooserType, true);
        imageChooser.a(this);
        imageChooser.a(filePath);
    }

    private void initTopBar() {
        topBar6.init();

        View.OnClickListener backListener = new BackClickListener3(this);
        topBar6.backButton.setOnClickListener(backListener);

        View.OnClickListener saveListener = new SaveClickListener(this);
        topBar6.saveButton.setOnClickListener(saveListener);
    }

    /**
     * With no user nothing changes. A null name, sex or birthday shows "点击修改" (tap to edit), and a
     * null introduction keeps the layout's text. Sex 1 shows 男; any other value, such as 0 or 2,
     * shows 女.
     */
    private void updateViews() {
        if (user == null) return;

        if (user.getName() != null) {
            nameText.setText(user.getName());
        } else {
            nameText.setText("点击修改");
        }

        if (user.getIntroduction() != null) {
            introductionText.setText(user.getIntroduction());
        }

        if (user.getSex() != null) {
            String sexString = user.getSex() == 1 ? "男":"女";
            sexText.setText("" + sexString);
        } else {
            sexText.setText("点击修改");
        }

        if (user.getBirthday() != null) {
            // Formats the birthday as yyyy-MM-dd, for example 1990-05-04.
            String birthday = new SimpleDateFormat("yyyy-MM-dd").format(user.getBirthday());
            birthdayText.setText("" + birthday);
        } else {
            birthdayText.setText("点击修改");
        }


        // Images load only for non-empty URLs; the head image is cropped to a circle, the
        // background is not.
        if (!TextUtils.isEmpty(user.getHeadImageUrl())) {
            Glide.with(this)
                    .load(user.getHeadImageUrl())
                    .asBitmap()
                    .transform(new CircleTransformation(this))
                    .placeholder(R.drawable.product_logo_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(headImage);
        }

        if (!TextUtils.isEmpty(user.getProfileImageUrl())) {
            Glide.with(this)
                    .load(user.getProfileImageUrl())
                    .asBitmap()
                    .placeholder(R.drawable.place_holder_1)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(backgroundImage);
        }


    }

    /**
     * chooserType is set to 291 before the chooser is built, so the same number later matches the
     * request code in onActivityResult. filePath takes the chooser's path; on an exception the
     * trace is printed and filePath keeps its earlier value.
     */
    final void pickPhoto() {
        chooserType = 291;
        imageChooser = new com.a.a.a.g(this, 291, true);
        imageChooser.a(this);
        imageChooser.c();
        try {
            filePath = imageChooser.d();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like pickPhoto but with 294, the other request code that onActivityResult passes back
     * to the chooser.
     */
    final void takePhoto() {
        chooserType = 294;
        imageChooser = new com.a.a.a.g(this, 294, true);
        imageChooser.a(this);

        try {
            filePath = imageChooser.d();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A new popup is built on each call and anchored to the bottom center of the scroll view;
     * PhotoOptionClickListener receives this activity.
     */
    final void showAvatarPopup() {
        avatarPopup = new AddPicturePopup(this, new PhotoOptionClickListener(this));
        avatarPopup.showAtLocation(scrollView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    // Goes back without the unsaved-changes check.
    static void callSuperOnBackPressed(EditProfileActivity activity) {
        activity.superOnBackPressed();
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // onCreate reads the same extra again and also falls back to the session user, so user is
        // set in both places.
        if (hasParam(ExtraKey.USER)) {
            this.user = (User)getTypedParam(ExtraKey.USER);
        }
    }

    /**
     * Marks a selection, shows the loading dialog and hands ImageProcessRunnable to post, so the
     * image work runs after this callback returns.
     */
    @Override
    public void a(com.a.a.a.c result) {
        imageSelected = true;
        showLoadingDialog();

        Runnable task = new ImageProcessRunnable(this, result);
        post(task);
    }

    /**
     * Errors are only logged; no loading dialog was shown on this path, so there is none to
     * dismiss.
     */
    @Override
    public void a(String s) {
        Log.i(tag, "OnError: " + s);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(tag, "OnActivityResult");
        Log.i(tag, "File Path : " + filePath);
        Log.i(tag, "Chooser Type: " + chooserType);

        // Needs RESULT_OK and one of the two chooser codes; the chooser is rebuilt first if it was
        // lost.
        if (resultCode == RESULT_OK && (requestCode == 291 || requestCode == 294)) {
            if (imageChooser == null) {
                initImageChooser();
            }

            imageChooser.a(requestCode, data);
        }

        // The emptiness check runs before trim, so a returned "  " passes, trims to "" and blanks
        // the label while still setting profileChanged.
        if (resultCode == RESULT_OK && data != null && requestCode == EditProfileActivity.REQUEST_NAME) {
            String name = data.getStringExtra("name");
            if (!TextUtils.isEmpty(name)) {
                name = name.trim();
                nameText.setText(name);
                profileChanged = true;
            }
        }

        if (resultCode == RESULT_OK && data != null && requestCode == EditProfileActivity.REQUEST_INTRODUCTION) {
            String introduction = data.getStringExtra("introduction");
            if (!TextUtils.isEmpty(introduction)) {
                introduction = introduction.trim();
                introductionText.setText(introduction);
                profileChanged = true;
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Only profileChanged decides; a picked image alone does not set it, so it never brings up
        // the dialog here.
        if (profileChanged) {
            UiHelper.showConfirmCancelDialog(this, new ProfileDialogListener(this), "提示", "亲, 确定放弃改动吗?", "确认", "取消");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_profile);

        if (hasParam(ExtraKey.USER)) {
            this.user = (User)getTypedParam(ExtraKey.USER);
            isSelf = false;
        } else {
            this.user = SessionState.getInstance().getUser();
            isSelf = true;
        }

        topBar6 = (TopBarEditProfile) findViewById(R.id.edit_profile_top_bar);
        initTopBar();

        scrollView = (ScrollView) findViewById(R.id.scroll_view);

        nameText = (TextView)findViewById(R.id.fragment_edit_profile_text_name);
        introductionText = (TextView)findViewById(R.id.fragment_edit_profile_text_introduction);
        sexText = (TextView)findViewById(R.id.fragment_edit_profile_text_sex);
        birthdayText = (TextView)findViewById(R.id.fragment_edit_profile_text_birthday);

        headImage = (SelectableRoundedImageView)findViewById(R.id.user_head_image);
        backgroundImage = (ImageView)findViewById(R.id.user_background_image);

        // Runs before the listeners are attached, so the labels show stored values before any
        // edit.
        updateViews();

        nameText.setOnClickListener(new NameEditClickListener(this));
        introductionText.setOnClickListener(new IntroductionClickListener(this));
        headImage.setOnClickListener(new HeadClickListener(this));
        backgroundImage.setOnClickListener(new BackgroundClickListener(this));

        sexText.setOnClickListener(new SexClickListener2(this));
        birthdayText.setOnClickListener(new BirthdayClickListener2(this));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 保存USER对象
        outState.putSerializable(ExtraKey.USER.getKey(), this.user);

        super.onSaveInstanceState(outState);
    }

    /**
     * Private bridge to super.onBackPressed for the static helper.
     */
    private void superOnBackPressed() {
        super.onBackPressed();
    }
}
