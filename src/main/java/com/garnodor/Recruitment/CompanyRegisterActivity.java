/*
 * Collects a company's name, scale, industry, city, street address, phone and an optional icon. It
 * checks them and hands a CompanyRegisterEntity to CompanyRegisterImgActivity.
 * CompanyRegisterModel feeds the pick lists back through setProvinceData, setJobData and
 * setScaleData, and in edit mode the stored record through setCompanyDetail. Lists and record can
 * arrive in either order, so saved codes are kept and matched whenever both sides are present. The
 * chosen icon sits in a static bitmap that companyRegisterModel.uploadImgToQiNiu uploads before
 * moving on, and a FinishEvent on EventBus closes the screen.
 */
package com.garnodor.Recruitment;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.garnodor.Recruitment.SelectPhoto.ISelectPhotoContract;
import com.garnodor.Recruitment.SelectPhoto.SelectPhotoPresenter;
import com.garnodor.Recruitment.entity.CompanyDetailEntity;
import com.garnodor.Recruitment.entity.CompanyInfoEntity;
import com.garnodor.Recruitment.entity.CompanyRegisterEntity;
import com.garnodor.Recruitment.model.CompanyRegisterModel;
import com.garnodor.chuanwugong.R;
import com.garnodor.ui.activity.SimpleBaseActivity;
import com.garnodor.utils.CircleImageView;
import com.garnodor.utils.HttpUtil;
import com.garnodor.utils.UiTools;
import com.garnodor.wieget.SelectPopupWindow;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CompanyRegisterActivity extends SimpleBaseActivity implements View.OnClickListener {
    private final String TAG = CompanyRegisterActivity.class.getSimpleName();

    private EditText etName;
    private EditText etPhone;
    private EditText etAddressDetail;
    private CircleImageView cimgUserHead;
    private TextView tvJob;
    private TextView tvScale;
    private TextView tv_title_name;

    /**
     * Static, so every instance of this activity shares it. It is set in onActivityResult,
     * uploaded by the next button, and recycled and nulled in onDestroy. Null means no new icon
     * was picked, and the next button then skips the upload.
     */
    static Bitmap companyIconBitmap = null;//公司图标
    private TextView tvAddress;

    private Dialog loadingDialog;
    private CompanyRegisterModel companyRegisterModel;
    private List<SelectPopupWindow.SelectEntity> provinceList;
    /**
     * Kept so that setCompanyDetail can resolve the saved industry and scale codes when these
     * lists arrived before the detail.
     */
    private List<SelectPopupWindow.SelectEntity> industryList;
    private List<SelectPopupWindow.SelectEntity> scaleList;
    private SelectPopupWindow selectCityPopup;
    private SelectPopupWindow selectJobPopup;
    private SelectPopupWindow selectScalePopup;
    /**
     * The three chosen entries are null until picked or matched from saved codes, and the next
     * button refuses to continue while any of them is null.
     */
    private SelectPopupWindow.SelectEntity selectCityEntity;
    private SelectPopupWindow.SelectEntity selectJobEntity;
    private SelectPopupWindow.SelectEntity selectScaleEntity;
    private CompanyInfoEntity companyInfoEntity;
    private CompanyDetailEntity companyDetail;
    /**
     * Codes from the stored company detail, held so that setJobData and setScaleData can select
     * the matching entry if their lists arrive after the detail.
     */
    private String selectIndustryCode;
    private String selectScaleCode;
    private String selectProvinceCode;
    private String selectCityCode;
    private List<CompanyDetailEntity.Images> images;

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_company_register);
    }

    @Override
    protected void initView() {
        // Paired with the unregister in onDestroy; it lets a posted FinishEvent close this screen.
        EventBus.getDefault().register(this);
        cimgUserHead = (CircleImageView) findViewById(R.id.cimg_user_head);
        etName = (EditText) findViewById(R.id.et_name);
        etAddressDetail = (EditText) findViewById(R.id.et_address_detail);
        etPhone = (EditText) findViewById(R.id.et_phone);
        tvJob = (TextView) findViewById(R.id.tv_job);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvScale = (TextView) findViewById(R.id.tv_scale);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tvJob.setOnClickListener(this);
        tvAddress.setOnClickListener(this);
        tvScale.setOnClickListener(this);
        findViewById(R.id.work_back).setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
        findViewById(R.id.fl_user_head_view).setOnClickListener(this);
        loadingDialog = UiTools.createLoadingDialog(this, "努力加载中...");
        companyRegisterModel = new CompanyRegisterModel(this);
        selectPhotoPresenter = new SelectPhotoPresenter(this);
        // Each watcher restores the gray label hint that the next-button checks turn red.
        etName.addTextChangedListener(new mTextWatcher(etName, "公司名称"));
        etAddressDetail.addTextChangedListener(new mTextWatcher(etAddressDetail, "详细地址"));
        etPhone.addTextChangedListener(new mTextWatcher(etPhone, "联系电话"));
        tvScale.addTextChangedListener(new mTextWatcher(tvScale, "企业规模"));
        tvJob.addTextChangedListener(new mTextWatcher(tvJob, "所属行业"));
        tvAddress.addTextChangedListener(new mTextWatcher(tvAddress, "企业地址"));
        // Edit mode: an existing company is passed in and its detail is requested. The next button
        // waits until setCompanyDetail has filled companyDetail.
        if (getIntent().hasExtra("CompanyInfoEntity")) {
            companyInfoEntity = (CompanyInfoEntity) getIntent().getExtras().getSerializable("CompanyInfoEntity");
            companyRegisterModel.getCompanyInfo(companyInfoEntity.getId());
            tv_title_name.setText(companyInfoEntity.getCompanyName());
        }

        initPopup();
    }

    private void initPopup() {
        selectCityPopup = new SelectPopupWindow(this);
        selectCityPopup.setTitle("选择公司地址");
        selectCityPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With a single tab the list holds provinces, so a tap asks the model for that
                // province's cities. Otherwise the list holds cities and the tap is the final
                // choice.
                if (selectCityPopup.getTypeSize() == 1) {
                    companyRegisterModel.getCity(selectCityPopup.getListData().get(position));
                } else {
                    selectCityPopup.dismiss();
                    selectCityEntity = selectCityPopup.getListData().get(position);
                    // value2 is the text shown for the city; the next button later reads value3 as
                    // the province and code as the city.
                    tvAddress.setText(selectCityEntity.getValue2());
                }
            }
        });

        selectJobPopup = new SelectPopupWindow(this);
        selectJobPopup.setTitle("选择行业");
        selectJobPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectJobPopup.dismiss();
                // The chosen entry's value1 is what the next button sends as the industry code.
                selectJobEntity = selectJobPopup.getListData().get(position);
                tvJob.setText(selectJobEntity.getName());
            }
        });

        selectScalePopup = new SelectPopupWindow(this);
        selectScalePopup.setTitle("选择规模");
        selectScalePopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectScalePopup.dismiss();
                // The chosen entry's value1 becomes the scale code sent by the next button.
                selectScaleEntity = selectScalePopup.getListData().get(position);
                tvScale.setText(selectScaleEntity.getName());
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.work_back: {
                this.finish();
                break;
            }
            case R.id.fl_user_head_view: {
                selectPhotoPresenter.selectImageFromDisk();
                break;
            }
            case R.id.tv_scale: {
                // Taps are ignored until the model has delivered a non-empty list for this popup.
                if (selectScalePopup.getListData() != null && !selectScalePopup.getListData().isEmpty()) {
                    selectScalePopup.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
            }
            case R.id.tv_job: {
                if (selectJobPopup.getListData() != null && !selectJobPopup.getListData().isEmpty()) {
                    selectJobPopup.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
            }
            case R.id.tv_address: {
                if (selectCityPopup.getListData() != null && !selectCityPopup.getListData().isEmpty()) {
                    selectCityPopup.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
            }
            // Checks the fields in screen order and stops at the first gap, turning that field's
            // hint red; its watcher restores the hint once the user types.
            case R.id.btn_next: {
                String companyName = etName.getText().toString();
                String addressDetail = etAddressDetail.getText().toString();
                String phone = etPhone.getText().toString();
                if (TextUtils.isEmpty(companyName)) {
                    etName.setHint("请输入公司名称");
                    etName.setHintTextColor(Color.RED);
                    return;
                }
                if (selectScaleEntity == null) {
                    tvScale.setHint("请选择企业规模");
                    tvScale.setHintTextColor(Color.RED);
                    return;
                }
                if (selectJobEntity == null) {
                    tvJob.setHint("请选择行业");
                    tvJob.setHintTextColor(Color.RED);
                    return;
                }
                if (selectCityEntity == null) {
                    tvAddress.setHint("请选择企业地址");
                    tvAddress.setHintTextColor(Color.RED);
                    return;
                }
                if (TextUtils.isEmpty(addressDetail)) {
                    etAddressDetail.setHint("请输入详细地址");
                    etAddressDetail.setHintTextColor(Color.RED);
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    etPhone.setHint("请输入联系电话");
                    etPhone.setHintTextColor(Color.RED);
                    return;
                }

                // Accepts only 11 characters beginning with 1. For example, a 10-digit entry, or
                // one starting with 0, shows the toast and stops here.
                if (phone.length() == 11 && phone.startsWith("1")) {
                } else {
                    showToast("请输入正确的联系电话");
                    return;
                }

                final Intent intent = new Intent(this, CompanyRegisterImgActivity.class);
                final CompanyRegisterEntity entity = new CompanyRegisterEntity();
                entity.setCompanyName(companyName);
                entity.setCompanyScale(selectScaleEntity.getValue1());
                entity.setCompanyIndustry(selectJobEntity.getValue1());
                // Province comes from the city entry's value3 and city from its code, not from the
                // province list.
                entity.setProvince(selectCityEntity.getValue3());
                entity.setCity(selectCityEntity.getCode());
                entity.setCompanyAddr(addressDetail);
                entity.setTelephone(phone);
                // Edit mode carries the stored images, id and key along, so the next screen can
                // keep them. This relies on setCompanyDetail having already run; until then the
                // form does not continue.
                if (companyInfoEntity != null && companyDetail == null) {
                    showToast("数据加载中，请稍候");
                    return;
                }
                // Carries the stored id, picture, description and the three images with their
                // paths, so the next screen receives them unchanged.
                if (companyInfoEntity != null) {
                    entity.setEdit(true);
                    entity.setImgList(images);
                    entity.setId(companyDetail.getId());
                    entity.setQiniuKey(companyDetail.getQiniuKey());
                    entity.setPic(companyDetail.getPic());
                    entity.setCompanyDesc(companyDetail.getCompanyDesc());
                    entity.setImg1(companyDetail.getImg1());
                    entity.setImg2(companyDetail.getImg2());
                    entity.setImg3(companyDetail.getImg3());
                    entity.setImg1Path(companyDetail.getImg1Path());
                    entity.setImg2Path(companyDetail.getImg2Path());
                    entity.setImg3Path(companyDetail.getImg3Path());
                }
                // With a new icon, the next screen opens only after the upload succeeds, and the
                // returned key replaces any key copied from companyDetail. On failure the error is
                // shown and the user stays here.
                if (companyIconBitmap != null) {
                    showLoadingDialog();
                    companyRegisterModel.uploadImgToQiNiu(companyIconBitmap, new HttpUtil.OnDataCallbackListener<String>() {
                        @Override
                        public void onSuccess(String data) {
                            closeLoadingDialog();
                            entity.setQiniuKey(data);
                            intent.putExtra("argument", entity);
                            startActivity(intent);
                        }

                        @Override
                        public void onError(String error) {
                            showToast(error);
                            closeLoadingDialog();
                        }
                    });
                } else {
                    intent.putExtra("argument", entity);
                    startActivity(intent);
                }

                break;
            }

            default:
                break;
        }

    }

    /**
     * Model callback for the province tab. provinceList is stored, while matching the saved city
     * goes through getCityAndFindEntity and setSelectCityEntity instead.
     */
    public void setProvinceData(SelectPopupWindow.SelectEntity typeTab, List<SelectPopupWindow.SelectEntity> contentList) {
        provinceList = contentList;
        selectCityPopup.addContentData(typeTab, contentList);
    }

    /**
     * Model callback for the industry tab. If setCompanyDetail already supplied a code, the entry
     * whose value1 equals it is selected now; no match leaves the field unselected.
     */
    public void setJobData(SelectPopupWindow.SelectEntity typeTab, List<SelectPopupWindow.SelectEntity> contentList) {
        industryList = contentList;
        selectJobPopup.addContentData(typeTab, industryList);
        if (!TextUtils.isEmpty(selectIndustryCode)) {
            selectJobEntity = findEntityFromList(selectIndustryCode, industryList);
            if (selectJobEntity != null) {
                tvJob.setText(selectJobEntity.getName());
            }
        }
    }

    /**
     * Same as setJobData, for the company scale list and the saved scale code.
     */
    public void setScaleData(SelectPopupWindow.SelectEntity typeTab, List<SelectPopupWindow.SelectEntity> contentList) {
        scaleList = contentList;
        selectScalePopup.addContentData(typeTab, scaleList);
        if (!TextUtils.isEmpty(selectScaleCode)) {
            selectScaleEntity = findEntityFromList(selectScaleCode, scaleList);
            if (selectScaleEntity != null) {
                tvScale.setText(selectScaleEntity.getName());
            }
        }
    }

    /**
     * Shown around the icon upload started by the next button.
     */
    public void showLoadingDialog() {
        loadingDialog.show();
    }

    public void closeLoadingDialog() {
        loadingDialog.dismiss();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 6113 continues to tackPhoto and 6114 to selectPhoto, each only when the
        // first result is a grant; a denial starts nothing.
        switch (requestCode) {
            case 6113: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    selectPhotoPresenter.tackPhoto();
                }
                break;
            }
            case 6114: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    selectPhotoPresenter.selectPhoto();
                }
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }


    private ISelectPhotoContract.ISelectPhotoPresenter selectPhotoPresenter;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Handles only a successful pick with request code 6112. The presenter reports whether
            // the image came from the camera, which is read from its saved file path, or from the
            // gallery, which is read through the returned content URI.
            if (resultCode == RESULT_OK && requestCode == 6112) {
                if (selectPhotoPresenter.isTakePhoto()) {
                    companyIconBitmap = BitmapFactory.decodeFile(selectPhotoPresenter.getSelectImagePath());
                } else {
                    ContentResolver resolver = getContentResolver();
                    //照片的原始资源地址
                    Uri imgUri = data.getData();
                    //使用ContentProvider通过URI获取原始图片
                    companyIconBitmap = MediaStore.Images.Media.getBitmap(resolver, imgUri);
                }
                // The preview now shows the new bitmap, replacing any picture loaded from
                // companyDetail.getPic.
                cimgUserHead.setImageBitmap(companyIconBitmap);

            }
        } catch (Exception e) {
            // A failed decode is only logged; companyIconBitmap keeps its previous value if the
            // exception occurs before the assignment.
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Receives the stored record in edit mode: it fills the text fields and icon and keeps the
     * codes. Scale and industry are resolved now if those lists already arrived; otherwise
     * setScaleData and setJobData do it later.
     */
    public void setCompanyDetail(CompanyDetailEntity companyDetail, List<CompanyDetailEntity.Images> images) {
        this.companyDetail = companyDetail;
        this.images = images;
        this.selectIndustryCode = companyDetail.getCompanyIndustry();
        this.selectScaleCode = companyDetail.getCompanyScale();
        this.selectProvinceCode = companyDetail.getProvince();
        this.selectCityCode = companyDetail.getCity();
        etName.setText(companyDetail.getCompanyName());
        etAddressDetail.setText(companyDetail.getCompanyAddr());
        etPhone.setText(companyDetail.getTelephone());
        // AQuery loads the stored picture by URL into the view the picker also writes to.
        // companyIconBitmap stays null, so the next button reuses the stored key instead of
        // uploading.
        new AQuery(this).id(R.id.cimg_user_head).image(companyDetail.getPic());
        if (!TextUtils.isEmpty(selectProvinceCode) && !TextUtils.isEmpty(selectCityCode)) {
            // Runs only when both the province and city codes are non-empty.
            companyRegisterModel.getCityAndFindEntity(selectProvinceCode, selectCityCode);
        }
        if (this.scaleList != null && !this.scaleList.isEmpty()) {
            selectScaleEntity = findEntityFromList(selectScaleCode, this.scaleList);
            if (selectScaleEntity != null) {
                tvScale.setText(selectScaleEntity.getName());
            }
        }

        if (this.industryList != null && !this.industryList.isEmpty()) {
            selectJobEntity = findEntityFromList(selectIndustryCode, industryList);
            if (selectJobEntity != null) {
                tvJob.setText(selectJobEntity.getName());
            }
        }
    }

    /**
     * Sets the city as if it had been picked in the popup, so the next button can read it.
     */
    public void setSelectCityEntity(SelectPopupWindow.SelectEntity selectCityEntity) {
        this.selectCityEntity = selectCityEntity;
        tvAddress.setText(selectCityEntity.getValue2());
    }

    /**
     * Linear scan returning the first entry whose value1 equals id. Returns null for an empty id,
     * a null or empty list, or no match.
     */
    private SelectPopupWindow.SelectEntity findEntityFromList(String id, List<SelectPopupWindow.SelectEntity> list) {
        SelectPopupWindow.SelectEntity en = null;
        if (!TextUtils.isEmpty(id) && list != null && !list.isEmpty()) {
            for (SelectPopupWindow.SelectEntity entity : list) {
                if (TextUtils.equals(id, entity.getValue1())) {
                    en = entity;
                    break;
                }
            }
        }
        return en;
    }

    /**
     * Restores a field's gray label hint once text is entered again; initView builds one watcher
     * per input.
     */
    class mTextWatcher implements TextWatcher {
        private TextView editText;
        private int hintColor;
        private String hint;

        public mTextWatcher(TextView editText, String hint) {
            this.editText = editText;
            this.hint = hint;
            // Read once per watcher from resources as the normal label color.
            this.hintColor = getResources().getColor(R.color.text_gray);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Acts only when the content is exactly one character, as when typing into an empty
            // field, so later keystrokes skip the reset.
            if (!TextUtils.isEmpty(s) && s.toString().length() == 1) {
                editText.setHintTextColor(hintColor);
                editText.setHint(hint);
            }
        }
    }

    /**
     * Any FinishEvent posted on the default bus closes this screen.
     */
    @Subscribe
    public void onEventMainThread(FinishEvent event) {
        this.finish();
    }

    @Override
    protected void onDestroy() {
        if (selectPhotoPresenter != null) {
            selectPhotoPresenter.onDestroy();
        }
        EventBus.getDefault().unregister(this);
        // Recycling frees the static bitmap's pixels, and nulling it keeps the next instance from
        // uploading or showing a recycled icon.
        if (companyIconBitmap != null) {
            if (!companyIconBitmap.isRecycled()) {
                companyIconBitmap.recycle();
            }
            companyIconBitmap = null;
        }
        super.onDestroy();
    }
}
