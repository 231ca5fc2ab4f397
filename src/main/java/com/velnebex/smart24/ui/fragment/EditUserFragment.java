/*
 * Lets the signed-in user edit their name, surname, phone, password and profile photo. The fields
 * are seeded from PrefManager, and changes are sent through EditUserPresenter. A new photo comes
 * from a dialog choice that starts either a camera capture into a fresh file or a gallery pick.
 * onActivityResult turns the result into a path in mPath and asks the presenter to load it, and
 * editPersonPhoto receives a bitmap through EditUserView, rotates it and keeps it in mPhotoBitmap.
 * Saving packs the fields and the base64 photo into a PersonResponse. The progress, error and
 * success dialogs all share the mDialog field.
 */
package com.velnebex.smart24.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.widget.EditText;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.velnebex.smart24.R;
import com.velnebex.smart24.common.Constants;
import com.velnebex.smart24.common.Utils;
import com.velnebex.smart24.common.Utils_;
import com.velnebex.smart24.manager.PrefManager;
import com.velnebex.smart24.model.api.PersonResponse;
import com.velnebex.smart24.ui.activity.HomeActivity;
import com.velnebex.smart24.ui.dialog.InformationDialog;
import com.velnebex.smart24.ui.dialog.InformationDialog_;
import com.velnebex.smart24.ui.presenter.EditUserPresenter;
import com.velnebex.smart24.ui.presenter.view.EditUserView;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment
public class EditUserFragment
        extends
        BaseFragment<EditUserView, EditUserPresenter>
        implements
        EditUserView {

    /**
     * These request codes tell the two startActivityForResult calls apart in onActivityResult, so
     * they only need to differ from each other.
     */
    private static final int LOAD_IMAGE_REQUEST_CODE = 100;

    private static final int CAMERA_REQUEST_CODE = 101;

    /**
     * Used as the fragment-manager tag for every dialog this fragment shows.
     */
    private final String TAG = getClass().getName();

    @Inject
    EditUserPresenter mEditUserPresenter;

    @Bean
    PrefManager mPrefManager;

    @Bean
    Utils mUtils;

    @ViewById(R.id.toolbar)
    Toolbar mToolbar;

    @ViewById(R.id.toolbar_title_text_view)
    TextView mTitleToolbar;

    @ViewById(R.id.fragment_edit_account_add_photo)
    CircularImageView mUserPhoto;

    @ViewById(R.id.fragment_edit_name_edit_text)
    EditText mNameEditText;

    @ViewById(R.id.fragment_edit_surname_edit_text)
    EditText mSurnameEditText;

    @ViewById(R.id.fragment_edit_phone_edit_text)
    EditText mPhoneEditText;

    @ViewById(R.id.fragment_edit_passwd_edit_text)
    EditText mPasswordEditText;

    @ViewById(R.id.fragment_edit_repeat_passwd_edit_text)
    EditText mRepeatPasswordEditText;

    /**
     * The file URI handed to the camera as its output target. It is set just before the capture
     * starts and read back in onActivityResult, because the camera result intent is not used for
     * the path.
     */
    private Uri mPhotoUri;

    private InformationDialog mDialog;

    /**
     * The path of the last picked or captured image. editPersonPhoto reads its orientation from
     * this path.
     */
    private String mPath;

    /**
     * The bitmap sent on save. It is null until a photo is loaded, the Picasso reload succeeds, or
     * onClickSave reads it from the view.
     */
    private Bitmap mPhotoBitmap;

    @Click(R.id.fragment_edit_account_add_photo_button)
    void onClickSave(){
        // checkPhone only requires a non-empty phone. The two password fields go to the
        // presenter unchecked here.
        if (checkPhone()) {
            // If no photo has been chosen or loaded yet, the image currently drawn in the view is
            // used. This cast assumes the view holds a BitmapDrawable.
            if (mPhotoBitmap == null) {
                mPhotoBitmap = ((BitmapDrawable) mUserPhoto.getDrawable()).getBitmap();
            }

            PersonResponse personResponse = new PersonResponse();
            personResponse.setUid(mPrefManager.getUid());
            personResponse.setName(mNameEditText.getText().toString());
            personResponse.setSurname(mSurnameEditText.getText().toString());
            personResponse.setTelephone(mPhoneEditText.getText().toString());
            // The photo travels as a base64 string built from the bitmap.
            personResponse.setUser_photo(Utils_.encodeTobase64(mPhotoBitmap));

            getPresenter().changeDataUser(personResponse, mPasswordEditText.getText().toString(), mRepeatPasswordEditText.getText().toString());
        }
    }

    @Click(R.id.fragment_edit_account_add_photo)
    void onClickAddPhoto(){
        InformationDialog photoDialog = InformationDialog_.builder()
                .dialogEnum(Constants.DialogEnum.GET_PHOTO_MODE)
                .build();
        // The dialog's choice of photo source comes back to onDialogResultGetPhoto.
        photoDialog.setOnDialogResult((dialogResult, result) -> onDialogResultGetPhoto(dialogResult, result));
        photoDialog.show(getFragmentManager(), TAG);
    }

    @AfterViews
    void initViews() {
        // Starts the load of the stored photo through the presenter, using the photo value saved
        // in preferences.
        getPresenter().setImageFromPath(mUtils, mPrefManager.getUserPhoto());

        mNameEditText.setText(mPrefManager.getName());
        mSurnameEditText.setText(mPrefManager.getSurname());
        mPhoneEditText.setText(mPrefManager.getTelephone());
        // Both password fields start with the stored password, so leaving them untouched sends the
        // same value again.
        mPasswordEditText.setText(mPrefManager.getPasswd());
        mRepeatPasswordEditText.setText(mPrefManager.getPasswd());

        initToolbar();
        // Turns on onPrepareOptionsMenu, where the save item is shown and wired.
        setHasOptionsMenu(true);
    }

    @Override protected void initToolbar() {
        mToolbar.setTitle("");
        mTitleToolbar.setText(getString(R.string.edit_user_title));
        ((HomeActivity) getActivity()).setNavigationToolbar(mToolbar, true);
    }

    public void onDialogResultGetPhoto(Constants.DialogResult dialogResult, Object... result) {

        // Any result other than CANCEL must carry the photo source as its first extra, because
        // result[0] is cast to GET_PHOTO without a check.
        if (dialogResult != Constants.DialogResult.CANCEL) {
            Constants.DialogResult.GET_PHOTO photoSource = (Constants.DialogResult.GET_PHOTO) result[0];

            switch (photoSource) {

                case LOAD_FROM_CAMERA:

                    startCameraActivity();
                    break;

                case LOAD_FROM_GALERY:

                    startPickUpImage();
                    break;

            }
        }
    }

    public void startCameraActivity() {

        // Without camera permission, this only asks for it and returns without starting the
        // capture.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 0);
        } else {

            Calendar cal = Calendar.getInstance();

            // The file name is the current time in milliseconds, for example 1234567890123.jpg,
            // placed in the external storage root.
            File file = new File(Environment.getExternalStorageDirectory(), cal.getTimeInMillis() + "" + ".jpg");

            // An existing file with the same name is deleted and created again, so the capture
            // always starts from an empty file. Creation failures are only printed.
            if (!file.exists()) {

                try {

                    file.createNewFile();

                } catch (IOException e) {

                    e.printStackTrace();
                }
            } else {

                file.delete();

                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            // ownerOnly false makes the file writable by every app, so the camera app can write
            // into it.
            file.setWritable(true, false);

            mPhotoUri = Uri.fromFile(file);

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);

            startActivityForResult(intent, CAMERA_REQUEST_CODE);
        }
    }

    public void startPickUpImage() {

        // This follows the same pattern as the camera: without read permission, it only asks for
        // it.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
        } else {

            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(intent, LOAD_IMAGE_REQUEST_CODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results other than RESULT_OK, such as a cancelled capture, are ignored.
        if (resultCode == Activity.RESULT_OK) {

            String path = "";

            Uri uri;

            switch (requestCode) {

                case LOAD_IMAGE_REQUEST_CODE:

                    uri = data.getData();

                    // For a picked image, the content URI is resolved to a file path through
                    // mUtils.getPath.
                    path = mUtils.getPath(getActivity(), uri);

                    break;

                case CAMERA_REQUEST_CODE:

                    // Without a saved output URI there is no file to read, so the camera result is
                    // dropped.
                    if (mPhotoUri == null) {

                        return;
                    }

                    path = mPhotoUri.getPath();

                    break;
            }

            // mPath is set before the presenter loads the image, so that editPersonPhoto rotates
            // by the new file's orientation.
            mPath = path;

            // An empty path leaves the current photo as it is.
            if (!TextUtils.isEmpty(path)) {

                getPresenter().setImageFromPath(mUtils, path);
            }
        }
    }

    @Override public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Hides the security item and shows the save item, whose click runs onClickSave directly.
        menu.findItem(R.id.menu_main_toolbar_security).setVisible(false);
        menu.findItem(R.id.menu_main_toolbar_save_account).setVisible(true)
                .setOnMenuItemClickListener(item -> {
                    onClickSave();
                    return true;
                });
    }

    @Override
    public EditUserPresenter createPresenter() {
        return mEditUserPresenter;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_edit_account;
    }

    @Override protected void injectDependencies() {
        super.injectDependencies();
        getActivityComponent().inject(this);
    }

    @Override
    public void showLoading(boolean progress) {
        // true builds and shows a new progress dialog in mDialog. false dismisses whichever dialog
        // mDialog holds at that moment.
        if (progress) {
            mDialog = InformationDialog_.builder()
                    .dialogEnum(Constants.DialogEnum.PROGRESS_MODE)
                    .build();
            mDialog.show(getFragmentManager(), TAG);
        } else {
            mDialog.dismiss();
        }
    }

    @Override
    public void showError(String error) {
        String message = null;

        // An empty error string falls back to the generic text for a failed send.
        if (error.isEmpty()){

            message = getString(R.string.error_sending_data);
        } else {

            message = error;
        }

        mDialog = InformationDialog_.builder()
                .dialogEnum(Constants.DialogEnum.ONE_BUTTON_MODE)
                .informationMessage(message)
                .build();
        mDialog.show(getFragmentManager(), TAG);
    }

    @Override
    public void showError(Throwable error) {
        ((HomeActivity) getActivity()).showError(error);
    }

    @Override
    public void showSuccessDialog() {

        // The account now has the password that was sent. Empty fields keep the old one.
        if (!mPasswordEditText.getText().toString().isEmpty()) {
            mPrefManager.setPasswd(mPasswordEditText.getText().toString());
        }
        mDialog = InformationDialog_.builder()
                .dialogEnum(Constants.DialogEnum.ONE_BUTTON_MODE)
                .informationMessage(getString(R.string.success_edited_user_info))
                .build();
        // Only the OK result triggers saveNewUserInfo with the stored uid; any other result does
        // nothing here.
        mDialog.setOnDialogResult((dialogResult, result) -> {
            if (dialogResult == Constants.DialogResult.OK) {
                getPresenter().saveNewUserInfo(mPrefManager.getUid());
            }
        });
        mDialog.show(getFragmentManager(), TAG);

    }

    @Override
    @UiThread
    public void editPersonPhoto(Bitmap bitmap){

        // The bitmap is turned by the angle read from mPath with filtering on. For example, 90
        // gives a quarter turn clockwise and swaps the width and the height.
        if (bitmap != null){

            Matrix matrix = new Matrix();
            matrix.postRotate(Utils.getImageOrientation(mPath));
            Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

            mUserPhoto.setImageBitmap(rotatedBitmap);

            // The rotated copy is both shown and kept as the photo to send.
            mPhotoBitmap = rotatedBitmap;
        } else {

            // With no bitmap, the stored photo address is loaded again, if there is one. The photo
            // to send is taken once the load has put it in the view.
            if (!mPrefManager.getUserPhoto().isEmpty()) {

                Picasso.with(getContext()).load(mPrefManager.getUserPhoto()).into(mUserPhoto, new Callback.EmptyCallback() {
                    @Override
                    public void onSuccess() {
                        mPhotoBitmap = ((BitmapDrawable) mUserPhoto.getDrawable()).getBitmap();
                    }
                });
            }
        }
    }

    private boolean checkPhone(){

        boolean check = false;

        // Only emptiness is tested, so any non-empty text passes. An empty field gets an inline
        // error and blocks the save.
        if (mPhoneEditText.getText().toString().isEmpty()){

            check = false;

            mPhoneEditText.setError(getString(R.string.empty_text));

        } else {

            check = true;
        }

        return check;
    }

    @Override public void onDestroy() {
        // Hides the soft keyboard and stops the presenter before the base class tears the fragment
        // down.
        mUtils.hideSoftKeyboard(getActivity());
        getPresenter().onStop();
        super.onDestroy();
    }
}
