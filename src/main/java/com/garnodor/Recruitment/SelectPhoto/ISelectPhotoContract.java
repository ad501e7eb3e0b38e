/*
 * Declares the contract for a photo-picker presenter: request codes for the picker result and for
 * the two permission requests, plus launch methods, state queries and cleanup.
 */
package com.garnodor.Recruitment.SelectPhoto;

public interface ISelectPhotoContract {



    public interface ISelectPhotoPresenter{

        // 选择图片/拍照的请求码
        int CAMERA_SELECT = 6112;
        // 申请摄像头权限的请求码
        int REQUEST_CODE_ASK_CAMERA = 6113;
        // 申请手机存储权限的请求码
        int REQUEST_CODE_ASK_SELECT_PHOTO = 6114;


        void selectImageFromDisk();

        void selectPhoto();

        void tackPhoto() ;

        /**
         * 用户是否选择摄影
         */
        boolean isTakePhoto();

        /**
         * 选择图片/拍照，存在本地的路径
         */
        String getSelectImagePath();

        void onDestroy();
    }
}
