/*
 * Lets the user get an image either from the camera or from a gallery app, starting from a
 * bottom-sheet menu. Menu choices first check the runtime permission on API 23 and above. If the
 * permission is missing, only the permission request is sent; nothing here retries, so the public
 * tackPhoto or selectPhoto must be called once it is granted. Both routes report through
 * startActivityForResult with the same request code. The Activity tells them apart with
 * isTakePhoto, and for camera shots it reads the fixed file at getSelectImagePath.
 */
package com.garnodor.Recruitment.SelectPhoto;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.garnodor.chuanwugong.R;

import java.io.File;

/**
 * 拍照/手机相册 选择图片
 */
public class SelectPhotoPresenter implements ISelectPhotoContract.ISelectPhotoPresenter {


    /**
     * Rebuilt on every selectImageFromDisk call; the click listeners cancel whichever instance is
     * current.
     */
    private BottomSheetDialog photoDialog;

    private Activity activity;
    /**
     * Set by selectPhoto and tackPhoto just before launching; it stays false until one of them
     * runs.
     */
    private boolean isTakePhoto = false;

    /**
     * 选择图片/拍照，存在本地的路径
     */
    private String selectImagePath ;

    public SelectPhotoPresenter(Activity activity) {
        this.activity = activity;

        // One fixed path under the app's external files directory; every camera shot overwrites it
        // and onDestroy removes it.
        selectImagePath = activity.getExternalFilesDir(null).getPath() + "/tmp.jpg";
    }

    @Override
    public void selectImageFromDisk() {

        // Each of the three buttons cancels the sheet before acting, so the sheet does not stay
        // open behind the camera or gallery screen.
        photoDialog = new BottomSheetDialog(activity);
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_select_photo, null);
        view.findViewById(R.id.tv_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoDialog.cancel();
                onTackPhoto();
            }
        });
        view.findViewById(R.id.tv_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                photoDialog.cancel();
                onSelectPhoto();
            }
        });
        view.findViewById(R.id.tv_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoDialog.cancel();
            }
        });
        photoDialog.setContentView(view);
        photoDialog.show();
    }


    /**
     * 打开照相机，首先判断版本 6.0以下版本 可以跳过申请摄像头权限
     */
    private void onTackPhoto() {
        // Below API 23 permissions are granted at install, so the camera opens at once. Otherwise
        // a missing CAMERA grant only sends the request with REQUEST_CODE_ASK_CAMERA and returns,
        // and no photo is taken in this call.
        if (Build.VERSION.SDK_INT >= 23) {
            // 先判断是否有权限。
            if (ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // 申请权限。
                activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, ISelectPhotoContract.ISelectPhotoPresenter.REQUEST_CODE_ASK_CAMERA);

            } else {
                // 有权限了，去放肆吧。
                tackPhoto();
            }
        } else {
            tackPhoto();
        }
    }

    /**
     * 打开相册 6.0 以下版本没有运行时权限
     */
    private void onSelectPhoto() {
        // Same pattern as onTackPhoto, but it checks WRITE_EXTERNAL_STORAGE and requests it with
        // REQUEST_CODE_ASK_SELECT_PHOTO.
        if (Build.VERSION.SDK_INT >= 23) {
            // 获取权限 WRITE_EXTERNAL_STORAGE
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // 申请权限。
                activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        ISelectPhotoContract.ISelectPhotoPresenter.REQUEST_CODE_ASK_SELECT_PHOTO);

            } else {
                // 有权限了，去放肆吧。
                selectPhoto();
            }
        } else {
            selectPhoto();
        }
    }

    /**
     * 点击 我要相册
     * 进入系统相册
     */
    @Override
    public void selectPhoto() {
        // Cleared so the result handler treats the returned data as a picked image rather than the
        // temp file.
        isTakePhoto = false ;

        // ACTION_GET_CONTENT with an image MIME type lets any content-provider app supply the
        // picture; its Uri comes back in the result Intent, not in selectImagePath.
        Intent cameraIntent = new Intent(Intent.ACTION_GET_CONTENT);
        cameraIntent.setType("image/*");// 开启Pictures画面Type设定为image
        activity.startActivityForResult(cameraIntent, ISelectPhotoContract.ISelectPhotoPresenter.CAMERA_SELECT);
    }

    /**
     * 点击 我要拍照
     * 进入相机
     */
    @Override
    public void tackPhoto() {
        isTakePhoto = true ; //选择拍照

        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Any old file is deleted first, so a leftover from an earlier shot cannot be mistaken for
        // a new one if the camera is cancelled.
        File file = new File(selectImagePath);
        if (file.exists()) {
            file.delete();
        }
        // The file Uri goes to the camera via EXTRA_OUTPUT, so the full image is written to
        // selectImagePath instead of being returned in the Intent.
        Uri uri = Uri.fromFile(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Uses the same request code as the gallery route; isTakePhoto is what distinguishes them.
        activity.startActivityForResult(intent, ISelectPhotoContract.ISelectPhotoPresenter.CAMERA_SELECT);

    }

    @Override
    public boolean isTakePhoto() {
        return isTakePhoto;
    }

    @Override
    public String getSelectImagePath() {
        return selectImagePath;
    }

    @Override
    public void onDestroy() {
        // Removes the shared temp image. Call it only after the result has been consumed, since
        // getSelectImagePath then points at a missing file.
        File file = new File(selectImagePath);
        if (file.exists()) {
            file.delete();
        }
    }



}
