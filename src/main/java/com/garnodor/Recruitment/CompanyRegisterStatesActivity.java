/*
 * Shows a company's registration as under review. The icon, name and submission time come from the
 * CompanyInfoEntity passed in the intent, while the title and review text are fixed. The complete
 * and back buttons both just finish the screen.
 */
package com.garnodor.Recruitment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.garnodor.Recruitment.entity.CompanyInfoEntity;
import com.garnodor.chuanwugong.R;
import com.garnodor.ui.activity.SimpleBaseActivity;
import com.garnodor.utils.CircleImageView;

public class CompanyRegisterStatesActivity extends SimpleBaseActivity {

    private AQuery aQuery;
    private CircleImageView cimgUserHead;
    private TextView tvCompanyName;
    private CompanyInfoEntity companyInfoEntity;
    private ImageView imgStatus;
    private TextView tvTitle;
    private TextView tvDesc;


    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_company_register_states);

    }

    @Override
    protected void initView() {
        cimgUserHead = (CircleImageView) findViewById(R.id.cimg_user_head);
        tvCompanyName = (TextView) findViewById(R.id.tv_company_name);
        imgStatus = (ImageView) findViewById(R.id.img_status);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        findViewById(R.id.btn_complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.work_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        aQuery = new AQuery(this);
        // The extra is required; the lines below read it without a null check.
        companyInfoEntity = (CompanyInfoEntity) getIntent().getSerializableExtra("CompanyInfoEntity");
        aQuery.id(R.id.cimg_user_head).image(companyInfoEntity.getPic());
        tvCompanyName.setText(companyInfoEntity.getCompanyName());
        tvTitle.setText("资料审核中");
        // The submission time is inserted as getCreateTime returns it, and the embedded line
        // breaks set the wrapping.
        String desc = "您的资料于 " + companyInfoEntity.getCreateTime() + " 提交，\n目前正在审核中，1-2个工作日内对您\n的提交内容进行审核\n如有疑问请咨询：400-000-000";
        tvDesc.setText(desc);
    }
}
