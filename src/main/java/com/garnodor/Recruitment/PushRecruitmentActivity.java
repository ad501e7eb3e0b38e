/*
 * Runs the screen where a company user fills in a job posting and submits it. initView reads the
 * company from the launching intent and the user id from shared preferences, then builds four
 * selection popups whose lists are filled later through setJobData, setWageData, setWelfareData
 * and setNeedFileData. Picks made in those popups are kept in fields, and pushRecruitment checks
 * them in a fixed order before posting them as a query string. The screen registers with EventBus
 * when its layout is set and unregisters in onDestroy, and a FinishEvent or a result code of "0"
 * closes it.
 */
package com.garnodor.Recruitment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.garnodor.Recruitment.entity.CompanyInfoEntity;
import com.garnodor.Recruitment.model.PushRecruitmentModel;
import com.garnodor.chuanwugong.R;
import com.garnodor.ui.activity.SimpleBaseActivity;
import com.garnodor.utils.CircleImageView;
import com.garnodor.utils.UiTools;
import com.garnodor.wieget.SelectPopupWindow;
import com.garnodor.wieget.SelectPopupWindow.SelectEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布招聘
 */
public class PushRecruitmentActivity extends SimpleBaseActivity implements View.OnClickListener {
	private final String TAG = PushRecruitmentActivity.class.getSimpleName();
	private CircleImageView cimgUserHead;
	private TextView tvCompanyName;
	private TextView tvWorkType;
	private TextView tvWage;
	private TextView tvWelfare;
	private TextView tvNeedFile;
	private EditText etNeedNum;
	private EditText etClaim;
	private SelectPopupWindow selectJobPopup;
	private SelectPopupWindow selectWagePopup;
	private SelectPopupWindow selectWelfarePopup;
	private SelectPopupWindow selectNeedFilePopup;
	/**
	 * Holds the same SelectEntity objects from the welfare popup whose selected flag is true; it
	 * is filled and emptied by toggling items, not replaced.
	 */
	private List<SelectEntity> selectWelfareList = new ArrayList<SelectEntity>();// 选择的福利列表

	private AQuery aQuery;
	private Dialog loadingDialog;

	private SharedPreferences sharedPreferences;
	/**
	 * Falls back to an empty string when no login id is stored, and is then sent as-is in the
	 * createUserID parameter.
	 */
	private String userId;

	private PushRecruitmentModel pushRecruitmentModel;
	private CompanyInfoEntity companyInfoEntity;

	/** 招聘工种 **/
	private SelectEntity selectJobEntity;
	/** 选择工资 **/
	private SelectEntity selectWageEntity;
	/** 所需证书文件 **/
	private SelectEntity selectNeedFileEntity;

	/** 错误输入提示颜色 **/
	private int badHintColor = Color.RED;

	/**
	 * 设置布局内容
	 */
	@Override
	protected void setMyContentView() {
		setContentView(R.layout.activity_push_recruitment);
		// Registration happens here and is undone in onDestroy, so the activity receives
		// FinishEvent for its whole lifetime.
		EventBus.getDefault().register(this);// 注册EventBus
	}

	/**
	 * 初始化控件
	 */
	@Override
	protected void initView() {
		cimgUserHead = (CircleImageView) findViewById(R.id.cimg_user_head);
		tvCompanyName = (TextView) findViewById(R.id.tv_company_name);
		tvWorkType = (TextView) findViewById(R.id.tv_work_type);
		tvWage = (TextView) findViewById(R.id.tv_wage);
		tvWelfare = (TextView) findViewById(R.id.tv_welfare);
		tvNeedFile = (TextView) findViewById(R.id.tv_need_file);
		etNeedNum = (EditText) findViewById(R.id.et_need_num);
		etClaim = (EditText) findViewById(R.id.et_claim);

		findViewById(R.id.work_back).setOnClickListener(this);// 退出
		findViewById(R.id.btn_complete).setOnClickListener(this);// 完成
		findViewById(R.id.tv_company_detail).setOnClickListener(this);// 查看公司详情
		tvCompanyName.setOnClickListener(this);
		tvWorkType.setOnClickListener(this);
		tvWage.setOnClickListener(this);
		tvWelfare.setOnClickListener(this);
		tvNeedFile.setOnClickListener(this);

		// The extra must be present, because its picture and name are read a few lines below and
		// the object is sent again in the companyId parameter.
		companyInfoEntity = (CompanyInfoEntity) getIntent().getSerializableExtra("CompanyInfoEntity");
		sharedPreferences = getSharedPreferences("user_login_info", Context.MODE_PRIVATE);
		userId = sharedPreferences.getString("userId", "");
		aQuery = new AQuery(this);
		loadingDialog = UiTools.createLoadingDialog(PushRecruitmentActivity.this, "努力加载中...");
		aQuery.id(R.id.cimg_user_head).image(companyInfoEntity.getPic());
		tvCompanyName.setText(companyInfoEntity.getCompanyName());

		// The popups must exist before any set*Data method runs, since those methods call straight
		// into them.
		initPopup();

		pushRecruitmentModel = new PushRecruitmentModel(PushRecruitmentActivity.this);

		// Each watcher remembers the default hint for its field, so the red warning hint set by
		// pushRecruitment can be reset once the user starts typing.
		tvWorkType.addTextChangedListener(new mTextWatcher(tvWorkType, "请输入招聘工种"));
		tvWage.addTextChangedListener(new mTextWatcher(tvWage, "工资"));
		tvWelfare.addTextChangedListener(new mTextWatcher(tvWelfare, "福利待遇"));
		tvNeedFile.addTextChangedListener(new mTextWatcher(tvNeedFile, "所需证书"));
		etNeedNum.addTextChangedListener(new mTextWatcher(etNeedNum, "招聘人数"));
		etClaim.addTextChangedListener(new mTextWatcher(etClaim, "招聘要求（年龄、学历、技能）"));
	}

	/**
	 * 初始化选择窗口
	 */
	private void initPopup() {
		// Empties any earlier welfare picks so the list matches the freshly created popups, whose
		// items start unselected.
		if (selectWelfareList != null && selectWelfareList.size() > 0) {// 如果列表存在，先清空
			selectWelfareList.clear();
		}
		selectJobPopup = new SelectPopupWindow(PushRecruitmentActivity.this);
		selectJobPopup.setTitle("选择工种");
		selectJobPopup.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectJobPopup.dismiss();
				// Single-choice popup: it closes first, then the entity at the tapped position
				// becomes the current choice and its name fills the label.
				selectJobEntity = selectJobPopup.getListData().get(position);
				tvWorkType.setText(selectJobEntity.getName());
			}
		});
		selectWagePopup = new SelectPopupWindow(PushRecruitmentActivity.this);
		selectWagePopup.setTitle("选择工资");
		selectWagePopup.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectWagePopup.dismiss();
				selectWageEntity = selectWagePopup.getListData().get(position);
				tvWage.setText(selectWageEntity.getName());
			}
		});
		selectWelfarePopup = new SelectPopupWindow(PushRecruitmentActivity.this);
		selectWelfarePopup.setTitle("选择福利");
		selectWelfarePopup.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The welfare popup is multi-choice and stays open; each tap flips the item's
				// selected flag and adds or removes that same object in selectWelfareList, then
				// redraws the list so the flag shows.
				boolean isSelect = selectWelfarePopup.getListData().get(position).isSelected();
				selectWelfarePopup.getListData().get(position).setSelected(!isSelect);
				if (isSelect) {
					selectWelfareList.remove(selectWelfarePopup.getListData().get(position));
				} else {
					selectWelfareList.add(selectWelfarePopup.getListData().get(position));
				}
				selectWelfarePopup.getAdapter().notifyDataSetChanged();
			}
		});
		selectWelfarePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// The label is only rewritten when the popup closes, joining names with commas and
				// cutting the last one, e.g. picks A and B give "A,B," and then "A,B".
				if (selectWelfareList != null && !selectWelfareList.isEmpty()) {
					tvWelfare.setText("");
					StringBuilder sbWelfare = new StringBuilder();
					for (SelectEntity entity : selectWelfareList) {
						sbWelfare.append(entity.getName() + ",");
					}
					if (!TextUtils.isEmpty(sbWelfare.toString())) {
						tvWelfare.setText(sbWelfare.toString().substring(0, sbWelfare.toString().length() - 1));
					}
				}
			}
		});
		selectNeedFilePopup = new SelectPopupWindow(PushRecruitmentActivity.this);
		selectNeedFilePopup.setTitle("选择证书");
		selectNeedFilePopup.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectNeedFilePopup.dismiss();
				// An item whose name contains 其它 does not become the choice; it opens a dialog so
				// the certificate can be typed instead.
				if (selectNeedFilePopup.getListData().get(position).getName().contains("其它")) {
					showOtherFileDialog();
				} else {
					selectNeedFileEntity = selectNeedFilePopup.getListData().get(position);
					tvNeedFile.setText(selectNeedFileEntity.getName());
				}
			}
		});
	}

	/**
	 * 显示输入其它证书名称的dialog
	 */
	private void showOtherFileDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(PushRecruitmentActivity.this);
		builder.setTitle("请输入证书名称");
		View contentView = LayoutInflater.from(PushRecruitmentActivity.this).inflate(R.layout.dialog_modify_login_name, null);
		final EditText edit_text = (EditText) contentView.findViewById(R.id.edit_text);
		builder.setNegativeButton("取消", null);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String content = edit_text.getText().toString().trim();
				// Blank or whitespace-only input only shows a toast, and the earlier certificate
				// choice stays as it was.
				if (TextUtils.isEmpty(content)) {
					showToast("请输入内容");
				} else {
					// Builds a choice from the typed text alone, so the code later sent as the
					// certificate is the typed text itself.
					selectNeedFileEntity = new SelectEntity(content, content, content,"", "");
					tvNeedFile.setText(selectNeedFileEntity.getName());
				}
			}
		});
		builder.setView(contentView);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.work_back:
			finish();
			break;
		case R.id.btn_complete:
			pushRecruitment();
			break;
		case R.id.tv_company_detail:
			// Opens the company detail screen with the same entity this screen was started with.
			Intent intent = new Intent(this, CompanyRegisterActivity.class);
			intent.putExtra("CompanyInfoEntity", companyInfoEntity);
			startActivity(intent);
			break;
		case R.id.tv_work_type:
			// A popup only opens once its list holds data, so tapping a field before its data has
			// been added does nothing.
			if (selectJobPopup.getListData() != null && !selectJobPopup.getListData().isEmpty()) {
				selectJobPopup.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
			break;
		case R.id.tv_wage:
			if (selectWagePopup.getListData() != null && !selectWagePopup.getListData().isEmpty()) {
				selectWagePopup.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
			break;
		case R.id.tv_welfare:
			if (selectWelfarePopup.getListData() != null && !selectWelfarePopup.getListData().isEmpty()) {
				selectWelfarePopup.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
			break;
		case R.id.tv_need_file:
			if (selectNeedFilePopup.getListData() != null && !selectNeedFilePopup.getListData().isEmpty()) {
				selectNeedFilePopup.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 发布公司招聘
	 */
	private void pushRecruitment() {

		// Only the first missing field per tap gets a red hint, in this order: job, wage, head
		// count, welfare, certificate, requirements; no request is sent until all are filled.
		if (selectJobEntity == null) {// 招聘工种
			tvWorkType.setHintTextColor(badHintColor);
			tvWorkType.setHint("请输入招聘工种");
		} else if (selectWageEntity == null) {// 工资
			tvWage.setHintTextColor(badHintColor);
			tvWage.setHint("工资");
		} else if (TextUtils.isEmpty(etNeedNum.getText().toString())) {// 招聘人数
			etNeedNum.setHintTextColor(badHintColor);
			etNeedNum.setHint("招聘人数");
		} else if (selectWelfareList == null || selectWelfareList.isEmpty()) { // 福利待遇
			tvWelfare.setHintTextColor(badHintColor);
			tvWelfare.setHint("福利待遇");
		} else if (selectNeedFileEntity == null) {// 所需证书
			tvNeedFile.setHintTextColor(badHintColor);
			tvNeedFile.setHint("所需证书");
		} else if (TextUtils.isEmpty(etClaim.getText().toString())) {// 招聘要求（年龄、学历、技能）
			etClaim.setHintTextColor(badHintColor);
			etClaim.setHint("招聘要求（年龄、学历、技能）");
		} else {

			// Each welfare pick becomes value1,value2,name; with any # in value2 turned into *,
			// e.g. values "1" and "a#b" with name X give "1,a*b,X;".
			StringBuilder welfareParam = new StringBuilder();
			for (SelectEntity entity : selectWelfareList) {
				welfareParam.append(entity.getValue1() + "," + entity.getValue2().replaceAll("#", "*") + "," + entity.getName() + ";");
			}

			// The head count must parse as an int, or Integer.valueOf throws; only welfare,
			// certificate and requirement text go through Uri.encode, while the ids and wage value
			// are added raw.
			String param = "?bjob.stationId=" + selectJobEntity.getCode() + "&bjob.salaryDesc=" + selectWageEntity.getValue1() + "&bjob.enrollCount="
					+ Integer.valueOf(etNeedNum.getText().toString()) + "&bjob.welfare=" + Uri.encode(welfareParam.toString()) + "&bjob.certificate=" + Uri.encode(selectNeedFileEntity.getCode())
					+ "&bjob.jobRequire=" + Uri.encode(etClaim.getText().toString()) + "&bjob.createUserID=" + userId + "&bjob.companyId=" + companyInfoEntity.getId();

			// Prefixes the create-job endpoint to the query string; the POST body below is an
			// empty JSON object, so every value travels in the URL.
			String url = "http://app.example/service/createJob.action" + param;

			showLoadingDialog();
			// The loading dialog opened just above is closed first in every branch of this
			// callback.
			aQuery.post(url, new JSONObject(), JSONObject.class, new AjaxCallback<JSONObject>() {
				@Override
				public void callback(String url, JSONObject object, AjaxStatus status) {
					super.callback(url, object, status);
					closeLoadingDialog();
					// On HTTP 200 the server message is always shown, but the screen closes only
					// when code is "0"; a reply missing code or message falls into the
					// JSONException branch, and any other status shows the network error text.
					if (status.getCode() == 200) {
						try {
							String code = object.getString("code");
							String message = object.getString("message");
							Toast.makeText(PushRecruitmentActivity.this, message, Toast.LENGTH_SHORT).show();
							if (code.equals("0")) {
								finish();// 关闭本页面
							}
						} catch (JSONException e) {
							Toast.makeText(PushRecruitmentActivity.this, "网络数据异常", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(PushRecruitmentActivity.this, getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}

	/**
	 * 招聘工种
	 * 
	 * @param typeTab
	 *            选取的名称
	 * @param contentList
	 *            内容数据列表
	 */
	public void setJobData(SelectEntity typeTab, List<SelectEntity> contentList) {
		// Adds a tab and its item list to the job popup; the wage, welfare and certificate setters
		// below do the same for their own popups.
		selectJobPopup.addContentData(typeTab, contentList);
	}

	/**
	 * 招聘工资
	 * 
	 * @param typeTab
	 *            选取的名称
	 * @param contentList
	 *            内容数据列表
	 */
	public void setWageData(SelectEntity typeTab, List<SelectEntity> contentList) {
		selectWagePopup.addContentData(typeTab, contentList);
	}

	/**
	 * 福利待遇
	 * 
	 * @param typeTab
	 *            选取的名称
	 * @param contentList
	 *            内容数据列表
	 */
	public void setWelfareData(SelectEntity typeTab, List<SelectEntity> contentList) {
		selectWelfarePopup.addContentData(typeTab, contentList);
	}

	/**
	 * 所需证书
	 * 
	 * @param typeTab
	 *            选取的名称
	 * @param contentList
	 *            内容数据列表
	 */
	public void setNeedFileData(SelectEntity typeTab, List<SelectEntity> contentList) {
		selectNeedFilePopup.addContentData(typeTab, contentList);
	}

	/**
	 * 显示加载进度条
	 **/
	public void showLoadingDialog() {
		// Uses the dialog built in initView, so it must not be called before initView.
		loadingDialog.show();
	}

	/**
	 * 关闭加载进度条
	 **/
	public void closeLoadingDialog() {
		loadingDialog.dismiss();
	}

	/**
	 * 接收结束事件，关闭本页面
	 * 
	 * @param event
	 *            结束事件
	 */
	@Subscribe
	public void onEventMainThread(FinishEvent event) {
		// Any FinishEvent posted on the default EventBus closes this screen, whatever part of the
		// app posts it.
		finish();
	}

	@Override
	protected void onDestroy() {
		// Unregisters before the activity is torn down, so no event reaches a destroyed screen.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Restores a field's default gray hint and its original hint text once text is entered,
	 * undoing the red warning set by pushRecruitment.
	 */
	class mTextWatcher implements TextWatcher {
		private TextView editText;
		private String hint;
		private int hintColor;

		public mTextWatcher(TextView editText, String hint) {
			this.editText = editText;
			this.hint = hint;
			// The gray color is read once, when the watcher is created, and reused on every reset.
			hintColor = getResources().getColor(R.color.text_gray);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		/**
		 * 开始输入后恢复正常的提示颜色和提示文字
		 */
		@Override
		public void afterTextChanged(Editable s) {
			// Acts only when the text length is exactly 1, i.e. on the first typed character or
			// after deleting down to one, so the hint is not reset on every keystroke.
			if (!TextUtils.isEmpty(s) && s.toString().length() == 1) {
				editText.setHintTextColor(hintColor);
				editText.setHint(hint);
			}
		}

	}
}
