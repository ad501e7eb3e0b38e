/*
 * Lets the user attach a company head image, seven numbered images and an introduction, then
 * submits them as a new company or as an edit, depending on argumentEntity.isEdit(). A tap on a
 * slot stores its index in currentSelectFlag and asks SelectPhotoPresenter for an image.
 * onActivityResult then compresses the result into that slot's bitmap field. On submit each image
 * goes through CompanyRegisterImgModel.uploadImgToQiNiu, and the returned keys land on
 * argumentEntity or in sbImageKey. The counters needUploadImgCount and uploadedImgCount decide
 * when the final create or edit request goes out; on success the form gives way to a confirmation
 * layout, btn_complete becomes a close button and FinishEvent is posted.
 */
package com.garnodor.Recruitment;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.garnodor.Recruitment.SelectPhoto.ISelectPhotoContract;
import com.garnodor.Recruitment.SelectPhoto.SelectPhotoPresenter;
import com.garnodor.Recruitment.entity.CompanyDetailEntity;
import com.garnodor.Recruitment.entity.CompanyRegisterEntity;
import com.garnodor.Recruitment.model.CompanyRegisterImgModel;
import com.garnodor.chuanwugong.R;
import com.garnodor.ui.activity.SimpleBaseActivity;
import com.garnodor.utils.BitmapUtil;
import com.garnodor.utils.CircleImageView;
import com.garnodor.utils.HttpUtil;
import com.garnodor.utils.UiTools;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CompanyRegisterImgActivity extends SimpleBaseActivity implements View.OnClickListener {

    private final String TAG = "CompanyRegisterImg";
    private TextView tv_title_name;
    private CircleImageView cimg_user_head;
    /**
     * img_01 to img_07 preview either the images picked here or, in edit mode, the existing ones.
     * Slot n in these views matches bitmap0n, tvUpload0n and imgUploaded0n.
     */
    private ImageView img_01, img_02, img_03, img_04, img_05, img_06, img_07;
    private EditText etIntroduction;
    private ISelectPhotoContract.ISelectPhotoPresenter selectPhotoPresenter;
    private CompanyRegisterImgModel companyRegisterImgModel;
    /**
     * Per-slot progress labels. Each becomes visible when its slot's upload starts and is hidden
     * again only when that upload succeeds, so after a failure it stays visible.
     */
    private TextView tvUpload01,tvUpload02,tvUpload03,tvUpload04,tvUpload05,tvUpload06,tvUpload07;
    /**
     * Per-slot success marks, shown once that slot's upload has returned a key.
     */
    private ImageView imgUploaded01,imgUploaded02,imgUploaded03,imgUploaded04,
            imgUploaded05,imgUploaded06,imgUploaded07;
    /**
     * llInputLayout holds the form. After a successful create or edit it is hidden and
     * llCommitSuccess is shown in its place.
     */
    private ViewGroup llInputLayout,llCommitSuccess;

    /**
     * 选择图片按钮的标志，0：企业头头像  1~7：其它图片
     */
    private int currentSelectFlag = 0;
    /**
     * Company data the caller passes under the "argument" extra. It collects the uploaded image
     * keys and the description and is handed to the model's createCompany or editCompany.
     */
    private CompanyRegisterEntity argumentEntity;

    /**
     * Images picked on this screen; only onActivityResult sets them. In edit mode a null slot
     * means the existing image is kept. Every bitmap still held here is recycled in onDestroy.
     */
    private Bitmap bitmap01,bitmap02,bitmap03,bitmap04,bitmap05,bitmap06,bitmap07,companyIconBitmap;
    /**
     * Comma-terminated list of the keys for slots 4 to 7. Upload callbacks fill it, and in edit
     * mode so do reused keys. It is reset at the start of each submit and passed to setImages.
     */
    private StringBuffer sbImageKey = new StringBuffer();
    /**
     * 提交成功后，按钮变为完成按钮，isCommitted用来控制，true: 完成  false：提交
     */
    private boolean isCommitted = false;
    private SharedPreferences sharedPreferences;
    /**
     * 编辑店铺时用来标记店铺有没有编辑店铺头像，以及需要上传的图片数量，上传的图片数量，部分图片不重新上传
     */
    private boolean companyIsEdit = false;
    /**
     * needUploadImgCount counts uploads started, uploadedImgCount counts successful ones.
     */
    private int needUploadImgCount = 0,uploadedImgCount = 0;
    /**
     * Uploads of the create flow that have not answered yet.
     */
    private int pendingUploadCount = 0;
    /**
     * Created once in initView. It covers the create request alone, or a whole edit (uploads plus
     * request), and is dismissed on success or on any error.
     */
    private Dialog loadingDialog;

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_company_register_img);
    }

    @Override
    protected void initView() {
        cimg_user_head = (CircleImageView) findViewById(R.id.cimg_user_head);
        etIntroduction = (EditText) findViewById(R.id.et_introduction);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);

        tvUpload01 = (TextView) findViewById(R.id.tv_upload_01);
        tvUpload02 = (TextView) findViewById(R.id.tv_upload_02);
        tvUpload03 = (TextView) findViewById(R.id.tv_upload_03);
        tvUpload04 = (TextView) findViewById(R.id.tv_upload_04);
        tvUpload05 = (TextView) findViewById(R.id.tv_upload_05);
        tvUpload06 = (TextView) findViewById(R.id.tv_upload_06);
        tvUpload07 = (TextView) findViewById(R.id.tv_upload_07);

        imgUploaded01 = (ImageView) findViewById(R.id.img_uploaded_01);
        imgUploaded02 = (ImageView) findViewById(R.id.img_uploaded_02);
        imgUploaded03 = (ImageView) findViewById(R.id.img_uploaded_03);
        imgUploaded04 = (ImageView) findViewById(R.id.img_uploaded_04);
        imgUploaded05 = (ImageView) findViewById(R.id.img_uploaded_05);
        imgUploaded06 = (ImageView) findViewById(R.id.img_uploaded_06);
        imgUploaded07 = (ImageView) findViewById(R.id.img_uploaded_07);

        img_01 = (ImageView) findViewById(R.id.img_01);
        img_02 = (ImageView) findViewById(R.id.img_02);
        img_03 = (ImageView) findViewById(R.id.img_03);
        img_04 = (ImageView) findViewById(R.id.img_04);
        img_05 = (ImageView) findViewById(R.id.img_05);
        img_06 = (ImageView) findViewById(R.id.img_06);
        img_07 = (ImageView) findViewById(R.id.img_07);

        llInputLayout = (ViewGroup) findViewById(R.id.ll_input_layout);
        llCommitSuccess = (ViewGroup) findViewById(R.id.ll_commit_success);

        findViewById(R.id.fl_user_head_view).setOnClickListener(this);
        findViewById(R.id.work_back).setOnClickListener(this);
        findViewById(R.id.fl_img_01).setOnClickListener(this);
        findViewById(R.id.fl_img_02).setOnClickListener(this);
        findViewById(R.id.fl_img_03).setOnClickListener(this);
        findViewById(R.id.fl_img_04).setOnClickListener(this);
        findViewById(R.id.fl_img_05).setOnClickListener(this);
        findViewById(R.id.fl_img_06).setOnClickListener(this);
        findViewById(R.id.fl_img_07).setOnClickListener(this);
        findViewById(R.id.btn_complete).setOnClickListener(this);

        loadingDialog = UiTools.createLoadingDialog(this,"努力加载中...");
        // The creator id set a few lines below comes from the "userId" entry of this preferences
        // file.
        sharedPreferences = getSharedPreferences("user_login_info",MODE_PRIVATE);
        selectPhotoPresenter = new SelectPhotoPresenter(this);
        companyRegisterImgModel = new CompanyRegisterImgModel(this);
        // The caller must supply a CompanyRegisterEntity under "argument". The next line
        // dereferences it, so a missing extra fails right here.
        argumentEntity = (CompanyRegisterEntity) getIntent().getSerializableExtra("argument");
        argumentEntity.setCreateUserID(sharedPreferences.getString("userId",""));
        // The head image chosen on the previous screen is handed over through a static field. It
        // stays there (the previous screen recycles it when it is destroyed), so it is shown here
        // and counts as uploaded in checkInput.
        if(CompanyRegisterActivity.companyIconBitmap != null){
            cimg_user_head.setImageBitmap(CompanyRegisterActivity.companyIconBitmap);
        }
        tv_title_name.setText(argumentEntity.getCompanyName());
        // In edit mode the stored head image, introduction and images are loaded from their paths
        // via AQuery. The bitmap fields stay null, so editCompany uploads only the slots the user
        // picks again.
        if(argumentEntity.isEdit()){
            tv_title_name.setText(argumentEntity.getCompanyName());
            ((AQuery)new AQuery(this).id(R.id.cimg_user_head)).image(argumentEntity.getPic());
            etIntroduction.setText(argumentEntity.getCompanyDesc());
            ((AQuery)new AQuery(this).id(R.id.img_01)).image(argumentEntity.getImg1Path());
            ((AQuery)new AQuery(this).id(R.id.img_02)).image(argumentEntity.getImg2Path());
            ((AQuery)new AQuery(this).id(R.id.img_03)).image(argumentEntity.getImg3Path());
            // Only the first four list entries are shown, in img_04 to img_07. Further entries
            // have no matching case in the switch and are skipped.
            List<CompanyDetailEntity.Images> images = argumentEntity.getImgList();
            if(images != null && !images.isEmpty()){
                for (int i = 0; i < images.size(); i++) {
                    switch (i){
                        case 0:
                            ((AQuery)new AQuery(this).id(R.id.img_04)).image(images.get(i).getImgPath());
                            break;
                        case 1:
                            ((AQuery)new AQuery(this).id(R.id.img_05)).image(images.get(i).getImgPath());
                            break;
                        case 2:
                            ((AQuery)new AQuery(this).id(R.id.img_06)).image(images.get(i).getImgPath());
                            break;
                        case 3:
                            ((AQuery)new AQuery(this).id(R.id.img_07)).image(images.get(i).getImgPath());
                            break;
                    }
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Each image slot writes its index to currentSelectFlag before the presenter opens a
        // picker, because onActivityResult reads that field to know where the result belongs.
        // Index 0 is the head image and 1 to 7 are the slots.
        switch (v.getId()) {
            case R.id.work_back:
                finish();
                break;
            case R.id.fl_user_head_view:
                currentSelectFlag = 0;
                selectPhotoPresenter.selectImageFromDisk();
                break;
            case R.id.fl_img_01:
                currentSelectFlag = 1;
                selectPhotoPresenter.selectImageFromDisk();
                break;
            case R.id.fl_img_02:
                currentSelectFlag = 2;
                selectPhotoPresenter.selectImageFromDisk();
                break;
            case R.id.fl_img_03:
                currentSelectFlag = 3;
                selectPhotoPresenter.selectImageFromDisk();
                break;
            case R.id.fl_img_04:
                currentSelectFlag = 4;
                selectPhotoPresenter.selectImageFromDisk();
                break;
            case R.id.fl_img_05:
                currentSelectFlag = 5;
                selectPhotoPresenter.selectImageFromDisk();
                break;
            case R.id.fl_img_06:
                currentSelectFlag = 6;
                selectPhotoPresenter.selectImageFromDisk();
                break;
            case R.id.fl_img_07:
                currentSelectFlag = 7;
                selectPhotoPresenter.selectImageFromDisk();
                break;
            case R.id.btn_complete:
                // After a successful submit the same button only closes the screen.
                if (isCommitted) {
                    finish();
                    return;
                }
                // Create demands every image, while edit uploads only the slots that changed.
                if(argumentEntity.isEdit()){
                    editCompany();
                }else {
                    checkInput();
                }

                break;
        }
    }

    /**
     * Runs its checks in a fixed order and reports only the first missing item. For the head
     * image, either a new pick on this screen or the one handed over from the previous screen
     * passes the check.
     */
    private void checkInput() {
        if (CompanyRegisterActivity.companyIconBitmap == null && companyIconBitmap == null) {
            showToast("请上传企业门头图片");
        } else if (bitmap01 == null) {
            showToast("请添加营业执照");
        } else if (bitmap02 == null) {
            showToast("请添加企业法人身份证（正面）");
        } else if (bitmap03 == null) {
            showToast("请添加企业法人身份证（反面）");
        } else if (bitmap04 == null) {
            showToast("请添加企业照片1");
        } else if (bitmap05 == null) {
            showToast("请添加企业照片2");
        } else if (bitmap06 == null) {
            showToast("请添加企业照片3");
        } else if (bitmap07 == null) {
            showToast("请添加企业照片4");
        } else {
            // The introduction is checked only after all eight images are present, so its toast
            // comes last.
            String introduction = etIntroduction.getText().toString();
            if (TextUtils.isEmpty(introduction)) {
                showToast("请输入企业介绍");
            } else {
                // The head image upload runs alongside the others. Its key is set on the entity
                // only on success, and createCompany waits for it and for the seven photos.
                if (pendingUploadCount > 0) {
                    // Returning here keeps a second tap from starting duplicate uploads. Once
                    // every earlier upload has answered, a retry runs all slot uploads again with
                    // the counters reset to zero.
                    return;
                }
                // Example: with a new head image picked, eight uploads start and createCompany
                // runs on the eighth success. With only the handed-over head image there are
                // seven. Any failure leaves the count short, so nothing is created until the user
                // taps again.
                needUploadImgCount = companyIconBitmap != null ? 8 : 7;
                uploadedImgCount = 0;
                if (companyIconBitmap != null) {
                    pendingUploadCount ++;
                    companyRegisterImgModel.uploadImgToQiNiu(companyIconBitmap, new HttpUtil.OnDataCallbackListener<String>() {
                        @Override
                        public void onSuccess(String data) {
                            pendingUploadCount --;
                            argumentEntity.setQiniuKey(data);
                            // Clearing the field keeps a later tap from uploading the head image
                            // again; the key set just above stays on the entity.
                            companyIconBitmap = null;
                            uploadedImgCount ++;
                            if (uploadedImgCount == needUploadImgCount) {
                                createCompany();
                            }
                        }

                        @Override
                        public void onError(String error) {
                            pendingUploadCount --;
                            showToast(error);
                        }
                    });
                }

                // Cleared before the slot uploads start, so keys from an earlier failed attempt
                // are not sent twice.
                sbImageKey.setLength(0);
                // All seven slot uploads are started together rather than one after another.
                for (int i = 1; i < 8; i++) {
                    uploadImg(i);
                }
            }
        }
    }

    /**
     * Starts one slot's upload (positions 1 to 7) in the create flow. Slots 1 to 3 each store
     * their key in a separate entity field. Slots 4 to 7 append to sbImageKey in the order their
     * callbacks arrive: if keys a to d answer as d, a, b, c, the list reads "d,a,b,c,".
     */
    private void uploadImg(final int position) {
        Bitmap tmpBitmap = null;
        switch (position) {
            case 1:
                tmpBitmap = bitmap01;
                tvUpload01.setVisibility(View.VISIBLE);
                break;
            case 2:
                tmpBitmap = bitmap02;
                tvUpload02.setVisibility(View.VISIBLE);
                break;
            case 3:
                tmpBitmap = bitmap03;
                tvUpload03.setVisibility(View.VISIBLE);
                break;
            case 4:
                tmpBitmap = bitmap04;
                tvUpload04.setVisibility(View.VISIBLE);
                break;
            case 5:
                tmpBitmap = bitmap05;
                tvUpload05.setVisibility(View.VISIBLE);
                break;
            case 6:
                tmpBitmap = bitmap06;
                tvUpload06.setVisibility(View.VISIBLE);
                break;
            case 7:
                tmpBitmap = bitmap07;
                tvUpload07.setVisibility(View.VISIBLE);
                break;
        }
        // Counted before the request is sent, so the guard in checkInput sees it on the very next
        // tap.
        pendingUploadCount ++;
        companyRegisterImgModel.uploadImgToQiNiu(tmpBitmap, new HttpUtil.OnDataCallbackListener<String>() {
            @Override
            public void onSuccess(String data) {
                pendingUploadCount --;
                switch (position) {
                    case 1:
                        argumentEntity.setImg1(data);
                        tvUpload01.setVisibility(View.GONE);
                        imgUploaded01.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        argumentEntity.setImg2(data);
                        tvUpload02.setVisibility(View.GONE);
                        imgUploaded02.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        argumentEntity.setImg3(data);
                        tvUpload03.setVisibility(View.GONE);
                        imgUploaded03.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        sbImageKey.append(data + ",");
                        tvUpload04.setVisibility(View.GONE);
                        imgUploaded04.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        sbImageKey.append(data + ",");
                        tvUpload05.setVisibility(View.GONE);
                        imgUploaded05.setVisibility(View.VISIBLE);
                        break;
                    case 6:
                        sbImageKey.append(data + ",");
                        tvUpload06.setVisibility(View.GONE);
                        imgUploaded06.setVisibility(View.VISIBLE);
                        break;
                    case 7:
                        sbImageKey.append(data + ",");
                        tvUpload07.setVisibility(View.GONE);
                        imgUploaded07.setVisibility(View.VISIBLE);
                        break;
                }

                // Each key from slots 4 to 7 is stored as "key,". createCompany runs once every
                // upload started in checkInput (slots 1 to 7 and the head image) has succeeded.
                uploadedImgCount ++;
                if (uploadedImgCount == needUploadImgCount) {
                    createCompany();
                }

            }

            @Override
            public void onError(String error) {
                // On failure the slot keeps its progress label and gets no key. uploadedImgCount
                // does not rise, so createCompany will not run for this attempt.
                pendingUploadCount --;
                showToast(error);
            }
        });
    }

    /**
     * Called only from an upload callback, once every upload of the attempt has succeeded. It
     * copies the trimmed introduction and the slot 4 to 7 key list onto the entity, then sends it;
     * the loading dialog covers only this request.
     */
    private void createCompany() {
        argumentEntity.setCompanyDesc(etIntroduction.getText().toString().trim());
        argumentEntity.setImages(sbImageKey.toString());
        showLoadingDialog();
        companyRegisterImgModel.createCompany(argumentEntity, new HttpUtil.OnDataCallbackListener<String>() {
            @Override
            public void onSuccess(String data) {
                closeLoadingDialog();
                llCommitSuccess.setVisibility(View.VISIBLE);
                llInputLayout.setVisibility(View.GONE);
                // From here on btn_complete just finishes the screen.
                isCommitted = true;
                // Posted on the default EventBus for any subscribers once the company is accepted;
                // a successful edit posts the same event.
                EventBus.getDefault().post(new FinishEvent());
            }

            @Override
            public void onError(String error) {
                closeLoadingDialog();
                showToast(error);
            }
        });
    }

    /**
     * 编辑店铺信息：本地选择了新图片的，上传到七牛并使用返回的key，
     * 没有选择新图片的企业照片沿用店铺详情传过来的七牛key
     */
    private void editCompany() {
        String companyDesc = etIntroduction.getText().toString();
        // Counters and the key list are reset on every tap, since an edit may be retried after a
        // failed upload.
        needUploadImgCount = 0;
        uploadedImgCount = 0;
        sbImageKey.setLength(0);
        // Existing images from the detail data; entries 0 to 3 back slots 4 to 7.
        List<CompanyDetailEntity.Images> images = argumentEntity.getImgList();
        if (TextUtils.isEmpty(companyDesc)) {
            showToast("请输入企业介绍");
        }else {
            showLoadingDialog();
            if(bitmap01 != null){
                needUploadImgCount ++;
                uploadImgWithEdit(1);
            }
            if(bitmap02 != null){
                needUploadImgCount ++;
                uploadImgWithEdit(2);
            }
            if(bitmap03 != null){
                needUploadImgCount ++;
                uploadImgWithEdit(3);
            }

            // For slots 4 to 7, an unchanged slot appends its existing key at once, and a changed
            // slot's key is appended when its upload succeeds. Example: new images in slots 2 and
            // 5, with four existing entries k0 to k3, give needUploadImgCount 2. After both
            // uploads the list reads "k0,k2,k3,n5,".
            if (bitmap04 != null) {
                needUploadImgCount ++;
                uploadImgWithEdit(4);
            }else if(images != null && !images.isEmpty()){
                sbImageKey.append(images.get(0).getQiniuKey() + ",");
            }

            if(bitmap05 != null){
                needUploadImgCount ++;
                uploadImgWithEdit(5);
            }else if(images != null && images.size()>1){
                sbImageKey.append(images.get(1).getQiniuKey() + ",");
            }

            if(bitmap06 != null){
                needUploadImgCount ++;
                uploadImgWithEdit(6);
            }else if(images != null && images.size()>2){
                sbImageKey.append(images.get(2).getQiniuKey() + ",");
            }

            if(bitmap07 != null){
                needUploadImgCount ++;
                uploadImgWithEdit(7);
            }else if(images != null && images.size()>3){
                sbImageKey.append(images.get(3).getQiniuKey() + ",");
            }

            // Here the head image is position 8. CompanyRegisterActivity.companyIconBitmap is not
            // consulted in edit mode.
            if(companyIconBitmap != null){
                needUploadImgCount ++;
                uploadImgWithEdit(8);
            }

            // With nothing new picked, no callback would ever reach doEdit, so it is called
            // directly; the loading dialog is already showing.
            if(needUploadImgCount == 0){
                doEdit();
            }

        }
    }

    /**
     * 用户编辑店铺信息时需要上传图片
     * @param position
     */
    private void uploadImgWithEdit(final int position) {
        // Edit-flow counterpart of uploadImg. It also handles position 8, the head image, which
        // has no progress label, and it leaves pendingUploadCount untouched.
        Bitmap tmpBitmap = null;
        switch (position) {
            case 1:
                tmpBitmap = bitmap01;
                tvUpload01.setVisibility(View.VISIBLE);
                break;
            case 2:
                tmpBitmap = bitmap02;
                tvUpload02.setVisibility(View.VISIBLE);
                break;
            case 3:
                tmpBitmap = bitmap03;
                tvUpload03.setVisibility(View.VISIBLE);
                break;
            case 4:
                tmpBitmap = bitmap04;
                tvUpload04.setVisibility(View.VISIBLE);
                break;
            case 5:
                tmpBitmap = bitmap05;
                tvUpload05.setVisibility(View.VISIBLE);
                break;
            case 6:
                tmpBitmap = bitmap06;
                tvUpload06.setVisibility(View.VISIBLE);
                break;
            case 7:
                tmpBitmap = bitmap07;
                tvUpload07.setVisibility(View.VISIBLE);
                break;
            case 8:
                // companyIsEdit records that this edit sent a new head image.
                companyIsEdit = true;
                tmpBitmap = companyIconBitmap;
                break;
        }

        companyRegisterImgModel.uploadImgToQiNiu(tmpBitmap, new HttpUtil.OnDataCallbackListener<String>() {
            @Override
            public void onSuccess(String data) {
                // The count rises before the key is stored, but the completion check runs after
                // the switch, so doEdit always sees this slot's key.
                uploadedImgCount ++;
                switch (position) {
                    case 1:
                        argumentEntity.setImg1(data);
                        tvUpload01.setVisibility(View.GONE);
                        imgUploaded01.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        argumentEntity.setImg2(data);
                        tvUpload02.setVisibility(View.GONE);
                        imgUploaded02.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        argumentEntity.setImg3(data);
                        tvUpload03.setVisibility(View.GONE);
                        imgUploaded03.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        sbImageKey.append(data + ",");
                        tvUpload04.setVisibility(View.GONE);
                        imgUploaded04.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        sbImageKey.append(data + ",");
                        tvUpload05.setVisibility(View.GONE);
                        imgUploaded05.setVisibility(View.VISIBLE);
                        break;
                    case 6:
                        sbImageKey.append(data + ",");
                        tvUpload06.setVisibility(View.GONE);
                        imgUploaded06.setVisibility(View.VISIBLE);
                        break;
                    case 7:
                        sbImageKey.append(data + ",");
                        tvUpload07.setVisibility(View.GONE);
                        imgUploaded07.setVisibility(View.VISIBLE);
                        break;
                    case 8:
                        argumentEntity.setQiniuKey(data);
                        break;
                }

                //判断是否上传完成
                if(uploadedImgCount == needUploadImgCount){
                    doEdit();
                }

            }

            @Override
            public void onError(String error) {
                // A failed upload closes the dialog and leaves uploadedImgCount short. doEdit is
                // not reached until the user taps again and every changed slot uploads anew.
                closeLoadingDialog();
                showToast(error);
            }
        });
    }

    /**
     * Works like createCompany but sends through editCompany. editCompany opened the loading
     * dialog, and it is closed here on either result.
     */
    private void doEdit(){
        argumentEntity.setCompanyDesc(etIntroduction.getText().toString().trim());
        argumentEntity.setImages(sbImageKey.toString());
        companyRegisterImgModel.editCompany(argumentEntity, new HttpUtil.OnDataCallbackListener<String>() {
            @Override
            public void onSuccess(String data) {
                closeLoadingDialog();
                llCommitSuccess.setVisibility(View.VISIBLE);
                llInputLayout.setVisibility(View.GONE);
                isCommitted = true;
                EventBus.getDefault().post(new FinishEvent());
            }

            @Override
            public void onError(String error) {
                closeLoadingDialog();
                showToast(error);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 6113 leads to tackPhoto and 6114 to selectPhoto, each only when the first permission in
        // the result was granted. The 6114 case has no break, so it also reaches the super call.
        switch (requestCode){
            case 6113:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    selectPhotoPresenter.tackPhoto();
                }
                break;
            case 6114:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    selectPhotoPresenter.selectPhoto();
                }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 6112 with RESULT_OK is handled, so a cancelled pick leaves every slot as it
        // was.
        if (resultCode == RESULT_OK && requestCode == 6112) {
            try {
                Bitmap bitmap;
                // The presenter reports whether the image came from the camera, read from its
                // saved file path, or from a picker, read through the returned content Uri.
                if (selectPhotoPresenter.isTakePhoto()) {
                    bitmap = BitmapFactory.decodeFile(selectPhotoPresenter.getSelectImagePath());
                } else {
                    ContentResolver resolver = getContentResolver();
                    Uri imgUri = data.getData();
                    bitmap = MediaStore.Images.Media.getBitmap(resolver, imgUri);
                }

                //压缩图片
                bitmap = BitmapUtil.compressBitmapToTargetSize(bitmap, 5000);

                // currentSelectFlag, set in onClick before the picker opened, picks the slot; the
                // new bitmap takes the place of that slot's earlier one.
                switch (currentSelectFlag) {
                    case 0:
                        companyIconBitmap = bitmap;
                        cimg_user_head.setImageBitmap(companyIconBitmap);
                        break;
                    case 1:
                        bitmap01 = bitmap;
                        img_01.setImageBitmap(bitmap);
                        break;
                    case 2:
                        bitmap02 = bitmap;
                        img_02.setImageBitmap(bitmap);
                        break;
                    case 3:
                        bitmap03 = bitmap;
                        img_03.setImageBitmap(bitmap);
                        break;
                    case 4:
                        bitmap04 = bitmap;
                        img_04.setImageBitmap(bitmap);
                        break;
                    case 5:
                        bitmap05 = bitmap;
                        img_05.setImageBitmap(bitmap);
                        break;
                    case 6:
                        bitmap06 = bitmap;
                        img_06.setImageBitmap(bitmap);
                        break;
                    case 7:
                        bitmap07 = bitmap;
                        img_07.setImageBitmap(bitmap);
                        break;
                }

            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

        }
    }

    public void showLoadingDialog(){
        loadingDialog.show();
    }

    public void closeLoadingDialog(){
        loadingDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // The presenter is released first, then every bitmap this screen still holds is recycled
        // before the base class tears down.
        if (selectPhotoPresenter != null) {
            selectPhotoPresenter.onDestroy();
        }
        recycleBitmap();
        super.onDestroy();
    }

    private void recycleBitmap() {
        // Recycles only this screen's own fields; the handed-over
        // CompanyRegisterActivity.companyIconBitmap is left alone.
        recycle(companyIconBitmap);
        recycle(bitmap01);
        recycle(bitmap02);
        recycle(bitmap03);
        recycle(bitmap04);
        recycle(bitmap05);
        recycle(bitmap06);
        recycle(bitmap07);
    }

    private void recycle(Bitmap bitmap) {
        // The isRecycled check lets this run on a bitmap already recycled elsewhere without a
        // second recycle call.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
