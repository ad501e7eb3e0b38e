/*
 * Builds the "mine" tab, which shows the user's avatar, check-in button, a review hint and the
 * company-registration label, and routes taps to the app's personal screens. Login state is the
 * "userId" string in the "user_login_info" preferences: any non-empty value counts as logged in,
 * and most taps are gated on it. onAttach loads the preferences, onCreate reads userId and starts
 * the user check, and onActivityCreated wires up the views and fires the profile and company
 * requests. Every request is an AQuery POST with an empty JSON body and userId in the query
 * string, and the UI is updated only in the callbacks. A MyInfoRefreshEvent reloads the profile,
 * and a result of 56789 from settings sends the user back to login.
 */
package com.garnodor.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.baidu.mobstat.StatService;
import com.garnodor.MVP.myIntegral.MyIntegralActivity;
import com.garnodor.Recruitment.CompanyRegisterActivity;
import com.garnodor.Recruitment.CompanyRegisterStatesActivity;
import com.garnodor.Recruitment.PushRecruitmentActivity;
import com.garnodor.Recruitment.entity.CompanyInfoEntity;
import com.garnodor.chuanwugong.R;
import com.garnodor.event.MyInfoRefreshEvent;
import com.garnodor.global.GlobalApplication;
import com.garnodor.ui.activity.AttendanceLoginActivity;
import com.garnodor.ui.activity.ChoiceWorkActivity;
import com.garnodor.ui.activity.EditPostsActivity;
import com.garnodor.ui.activity.FreeCallActivity;
import com.garnodor.ui.activity.LoginActivity;
import com.garnodor.ui.activity.MessageActivity;
import com.garnodor.ui.activity.MyInfoEditActivity;
import com.garnodor.ui.activity.MyInviteCodeActivity;
import com.garnodor.ui.activity.MyJobInfosActivity;
import com.garnodor.ui.activity.MyResumeActivity;
import com.garnodor.ui.activity.SettingActivity;
import com.garnodor.ui.activity.WeiQuanActivity;
import com.garnodor.utils.UiTools;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the clicks of the tiles wired in initViews through the onClick switch below, while the
 * avatar and the settings row use their own anonymous listeners.
 */
public class MineFragment extends Fragment implements View.OnClickListener {
    TextView tv_company_register_status;
    LinearLayout messageCenter;
    /**
     * Static, so every attach of any instance replaces the editor for all of them; it edits the
     * "all_version" preferences, not the login ones.
     */
    static SharedPreferences.Editor editor;
    TextView my_sign;
    ViewGroup my_posts;

    ViewGroup integral;
    ViewGroup freeCall;
    ViewGroup jobInfo;
    ViewGroup myInviteCode;
    ViewGroup weiquan;
    ViewGroup mine_award;
    ViewGroup the_test_system;
    LinearLayout settingLayout;
    RelativeLayout my_relative;
    ImageView photoId;
    private View view;
    boolean hasLogin = false;
    /**
     * Used only by checkCompanyRegister to turn the server's "company" JSON string into a
     * CompanyInfoEntity.
     */
    private Gson gson = new Gson();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Must run before onCreate, which reads sharedPreferences; the fragment lifecycle always
        // calls onAttach first, so the field is ready there.
        sharedPreferences = getActivity().getSharedPreferences("user_login_info", Activity.MODE_PRIVATE);
        sharedPreference_version = getActivity().getSharedPreferences("all_version", Activity.MODE_PRIVATE);
        editor = sharedPreference_version.edit();
    }

    private AQuery aQuery;

    String userId;
    SharedPreferences sharedPreference_version;
    SharedPreferences sharedPreferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        aQuery = new AQuery(getActivity());

        // An empty string is the default when no login has been saved, and it is the value
        // qualifyToken treats as logged out.
        userId = sharedPreferences.getString("userId", "");
        GlobalApplication.getDaoSession(getActivity());
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
            }
        };
        // The user check runs only for a logged-in user; its callback shows or hides textcheck,
        // which initViews assigns from the view.
        if (qualifyToken()) {
            check();
        }
    }

    /**
     * Re-reads the preference on every call rather than trusting the cached field, so a login or
     * logout done in another screen takes effect on the next tap. It also refreshes userId, which
     * the request URLs use, so calling it before a request keeps the query up to date.
     */
    private boolean qualifyToken() {
        userId = sharedPreferences.getString("userId", "");
        return !userId.equals("");
    }

    /**
     * Reads the separate "attdance_user" preferences and returns true only when a non-empty
     * "attdance_name" is stored.
     */
    private boolean attdanceToken() {
        SharedPreferences sp = getActivity().getSharedPreferences("attdance_user", Activity.MODE_PRIVATE);
        String userName = sp.getString("attdance_name", "");
        return !userName.equals("");
    }


    Handler handler;
    TextView textcheck;

    /**
     * 唤醒登陆页面
     */
    private void startSignUp() {
        Toast.makeText(getActivity(), "请先注册或登陆！", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        intent.putExtra("activity_relationship", "from_mine_fragment_to_sign_up");
        // Uses request code 0, which onActivityResult ignores, so this fragment does nothing when
        // the login screen returns.
        startActivityForResult(intent, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field so onActivityCreated can look up child views after the host activity
        // exists.
        view = inflater.inflate(R.layout.fragment_mine, container, false);
        return view;
    }

    @SuppressLint("CutPasteId")
    private void initViews() {
        // Looks up views through myview, so onActivityCreated must assign myview before it calls
        // this method.
        freeCall = (ViewGroup) myview.findViewById(R.id.mine_call);
        freeCall.setOnClickListener(this);
        integral = (ViewGroup) myview.findViewById(R.id.my_integral);
        integral.setOnClickListener(this);
        jobInfo = (ViewGroup) myview.findViewById(R.id.my_job_infos);
        jobInfo.setOnClickListener(this);
        messageCenter = (LinearLayout) myview.findViewById(R.id.messageCenter);
        messageCenter.setOnClickListener(this);
        myInviteCode = (ViewGroup) myview.findViewById(R.id.my_invite_code);
        myInviteCode.setOnClickListener(this);
        weiquan = (ViewGroup) myview.findViewById(R.id.my_weiquan);
        weiquan.setOnClickListener(this);
        mine_award = (ViewGroup) myview.findViewById(R.id.mine_award);
        mine_award.setOnClickListener(this);
        the_test_system = (ViewGroup) myview.findViewById(R.id.test_system);
        the_test_system.setOnClickListener(this);
        my_posts = (ViewGroup) myview.findViewById(R.id.my_posts);
        my_posts.setOnClickListener(this);
        my_resume = (TextView) myview.findViewById(R.id.my_resume);
        my_resume.setOnClickListener(this);
        tv_company_register_status = (TextView) myview.findViewById(R.id.tv_company_register_status);
        textcheck = (TextView) myview.findViewById(R.id.textcheck);
        my_sign = (TextView) myview.findViewById(R.id.my_sign);
        my_sign.setOnClickListener(this);
        // The profile is fetched only when logged in. The company-status request below runs either
        // way, with userId possibly empty.
        if (qualifyToken()) getNetInfo();

        myview.findViewById(R.id.ll_recruitment).setOnClickListener(this);

        // Fills tv_company_register_status, which is assigned a few lines above, so this call has
        // to stay after those lookups.
        getCompanyRegisterStatus();
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Pairs with the unregister in onDestroyView, so each created view registers once and a
        // rebuilt view does not register this subscriber twice.
        EventBus.getDefault().register(this);
        settingLayout = (LinearLayout) view.findViewById(R.id.setting_layout);
        settingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                // Request code 1001 is the one onActivityResult checks for the logout-style result
                // 56789.
                startActivityForResult(intent,1001);
            }
        });

        my_relative = (RelativeLayout) view.findViewById(R.id.my_relative);

        photoId=(ImageView)view.findViewById(R.id.photo_id);

        photoId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login state is checked at tap time, so a login done after the view was built
                // still opens the edit screen.
                if (!qualifyToken()) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("activity_relationship", "from_mine_fragment_to_sign_up");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), MyInfoEditActivity.class);
                    startActivity(intent);
                }
            }
        });

        // myview is an alias of the inflated view, which initViews relies on for its findViewById
        // calls.
        myview = view;
        initViews();



    }

    View myview;

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * EventBus calls methods named onEventMainThread on the main thread, so the profile reload
     * below can start from UI code; it is skipped when no user is logged in.
     */
    public void onEventMainThread(MyInfoRefreshEvent event) {
        if (qualifyToken()) {
            getNetInfo();
        }
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Posts a check-in for the cached userId. Response code "0" confirms it, greys out the button
     * with another drawable and makes it unclickable; any other code shows the server's message. A
     * JSON field missing from the body shows a data-error toast, and a non-200 HTTP status shows
     * the string resource checkInternet.
     */
    public void sign() {
        String url = "http://api.example/service/checkin.action?userId=" + userId;
        aQuery.post(url, new JSONObject(), JSONObject.class, new AjaxCallback<JSONObject>() {
            @SuppressLint("NewApi")
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                super.callback(url, object, status);
                if (status.getCode() == 200) {
                    try {
                        String code = object.getString("code");
                        String message = object.getString("message");
                        if (code.equals("0")) {
                            Toast.makeText(getActivity(), "签到成功", Toast.LENGTH_SHORT).show();
                            // View.setBackground needs API 16, which is why the callback carries
                            // the NewApi suppression.
                            my_sign.setBackground(getResources().getDrawable(R.drawable.button_left1));
                            my_sign.setClickable(false);

                        } else {
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        Toast.makeText(getActivity(), "网络数据异常", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Reports the share action for the user. Success is silent, and only a non-"0" code, bad JSON
     * or a non-200 status shows a toast.
     */
    public void sharesign() {
        String url = "http://api.example/service/share.action?userId=" + userId;
        aQuery.post(url, new JSONObject(), JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                super.callback(url, object, status);
                if (status.getCode() == 200) {
                    try {
                        String code = object.getString("code");
                        if (!code.equals("0")) {
                            String message = object.getString("message");

                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        Toast.makeText(getActivity(), "网络数据异常", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    TextView my_resume;

    /**
     * 获取当前用户信息
     */
    private void getNetInfo() {
        // Loads the profile and reads the top-level "ischeckin" flag and the nested user.icon.
        // Both drive the avatar and the check-in button, so a response missing either key goes to
        // the JSONException toast and leaves the view unchanged.
        String url = "http://api.example/service/getUser.action?userId=" + userId;
        aQuery.post(url, new JSONObject(), JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                super.callback(url, object, status);
                if (status.getCode() == 200) {

                    try {
                        String code = object.getString("code");
                        String message = object.getString("message");
                        if (code.equals("0")) {
                            // Read before "user", so a response without "ischeckin" fails before
                            // the avatar is touched.
                            String ischeckin = object.getString("ischeckin");

                            JSONObject obj = object.getJSONObject("user");
                            String icon = obj.getString("icon");
                            // 服务器根地址表示用户未上传头像
                            if(icon.equals("http://api.example/")){
                                // The AQuery was built with the activity, so id(R.id.photo_id)
                                // finds the avatar in the activity's view tree; image(...) with a
                                // drawable id sets the placeholder and with a string loads that
                                // URL.
                                aQuery.id(R.id.photo_id).image(R.drawable.upload);
                            }else{
                                aQuery.id(R.id.photo_id).image(icon);
                            }
                            // "0" means not yet checked in today: the button gets its active
                            // background and becomes clickable. Any other value, for example "1",
                            // only disables it and keeps whatever background it had.
                            if (ischeckin.equals("0")) {

                                my_sign.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_topleft));
                                my_sign.setClickable(true);
                            } else {
                                my_sign.setClickable(false);
                            }
                        } else {

                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {

                        Toast.makeText(getActivity(), "网络数据异常", Toast.LENGTH_SHORT).show();
                    }
                } else {

                    Toast.makeText(getActivity(), getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Asks the server whether the user passes its check. Only the exact string "true" in "isOk"
     * hides textcheck, and any other value, such as "false" or "1", shows it.
     */
    public void check() {
        String url = "http://api.example/service/checkUser.action?userId=" + userId;
        aQuery.post(url, new JSONObject(), JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                super.callback(url, object, status);
                if (status.getCode() == 200) {
                    try {
                        String code = object.getString("code");
                        if (code.equals("0")) {
                            String isOk = object.getString("isOk");
                            if (isOk.equals("true")) {
                                textcheck.setVisibility(View.GONE);
                            } else {
                                textcheck.setVisibility(View.VISIBLE);
                            }


                        } else {
                            String message = object.getString("message");
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        Toast.makeText(getActivity(), "网络数据异常", Toast.LENGTH_SHORT).show();
                    }

                } else {

                    // This request and the company requests show a plain network-failure text,
                    // unlike sign and getNetInfo, which use the checkInternet resource.
                    Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Blocks that need a user call qualifyToken and otherwise open login through startSignUp.
        // The test system, award and posts tiles open their screens without any login check.
        switch (v.getId()) {
            case R.id.my_sign: {
                if (qualifyToken()) {
                    sign();
                } else {
                    startSignUp();
                }
            }
            break;
            case R.id.my_resume:
                if (qualifyToken()) {
                    Intent intent_resume = new Intent(getActivity(), MyResumeActivity.class);
                    startActivity(intent_resume);
                } else {
                    startSignUp();
                }
                break;
            case R.id.ll_recruitment:
                if (qualifyToken()) {
                    checkCompanyRegister();
                } else {
                    startSignUp();
                }
                break;
            case R.id.my_integral:
                if (qualifyToken()) {
                    MobclickAgent.onEvent(getActivity(), "POINTS_MALL");
                    Intent intent = new Intent(getActivity(), MyIntegralActivity.class);
                    startActivity(intent);
                } else {
                    startSignUp();
                }
                break;

            case R.id.mine_call:
                if (qualifyToken()) {
                    // Checks through PackageManager whether READ_CONTACTS is granted to the named
                    // package. It never requests the permission, and when the permission is
                    // missing it only shows a dialog telling the user to enable it in settings.
                    boolean permission = getActivity().getPackageManager().checkPermission("android.permission.READ_CONTACTS", "com.garnodor.chuanwugong") == PackageManager.PERMISSION_GRANTED;
                    if (permission) {
                        Intent intent_phone = new Intent(getActivity(), FreeCallActivity.class);
                        startActivity(intent_phone);
                    } else {
                        showPermissionDialog();
                    }
                } else {
                    startSignUp();
                }
                break;

            case R.id.my_job_infos: {
                if (qualifyToken()) {
                    Intent intent = new Intent(getActivity(), MyJobInfosActivity.class);
                    startActivity(intent);
                } else {
                    startSignUp();
                }
            }
            break;

            case R.id.my_invite_code: {
                if (qualifyToken()) {
                    Intent intent = new Intent(getActivity(), MyInviteCodeActivity.class);
                    startActivity(intent);
                } else {
                    startSignUp();
                }
            }
            break;

            case R.id.messageCenter:
                if (qualifyToken()) {
                    Intent intent = new Intent(getActivity(), MessageActivity.class);
                    // The false "isSquare" extra tells MessageActivity how it was opened; this
                    // tile always passes false.
                    intent.putExtra("isSquare", false);
                    startActivity(intent);
                } else {
                    startSignUp();
                }
                break;

            // Opens the test screen directly, with no login check.
            case R.id.test_system: {
                Intent intent_test = new Intent(getActivity(), ChoiceWorkActivity.class);
                startActivity(intent_test);
            }
            break;

            //我的奖励（考勤）
            case R.id.mine_award: {
                // Opens the attendance login screen, which has its own account separate from
                // userId.
                Intent intent = new Intent(getActivity(), AttendanceLoginActivity.class);
                startActivity(intent);

            }
            break;

            case R.id.my_posts: {
                // Opens the posts editor directly; this tile is not gated on qualifyToken.
                Intent intent_posts = new Intent(getActivity(), EditPostsActivity.class);
                startActivity(intent_posts);

            }
            break;

            case R.id.my_weiquan: {
                if (qualifyToken()) {
                    Intent intent = new Intent(getActivity(), WeiQuanActivity.class);
                    startActivity(intent);
                } else {
                    startSignUp();
                }
            }
            break;


            default: {

                break;
            }
        }
    }

    /**
     * Fetches the same company check that checkCompanyRegister uses, but only maps the code to the
     * label text. For example "511", "512" and any unknown code all produce the "port open" text,
     * "0" the publish text, "513" under review and "514" rejected. A non-200 status shows a toast
     * and returns before parsing, and a body without "code" shows the data-error toast.
     */
    private void getCompanyRegisterStatus() {
        String url = "http://api.example/service/checkCompany.action?userId=" + userId;
        aQuery.post(url, new JSONObject(), JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                super.callback(url, object, status);
                if (status.getCode() != 200) {
                    Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    String code = object.getString("code");
                    String companyRegisterStatus;
                    switch (code) {
                        case "511":
                        case "512":
                            companyRegisterStatus = "企业发布端口开放啦！";
                            break;
                        case "0":
                            companyRegisterStatus = "发布招聘信息";
                            break;
                        case "513":
                            companyRegisterStatus = "企业信息审核中！";
                            break;
                        case "514":
                            companyRegisterStatus = "企业信息审核不通过！";
                            break;
                        default:
                            companyRegisterStatus = "企业发布端口开放啦！";
                            break;
                    }
                    tv_company_register_status.setText(companyRegisterStatus);
                } catch (JSONException e) {
                    Toast.makeText(getActivity(), "网络数据异常", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * 按企业注册状态跳转到对应页面
     */
    private void checkCompanyRegister() {
        // Calls the company check again at tap time rather than reusing the label, so the
        // navigation follows the server's current state.
        String url = "http://api.example/service/checkCompany.action?userId=" + userId;
        aQuery.post(url, new JSONObject(), JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                super.callback(url, object, status);

                if (status.getCode() != 200) {
                    Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
                    return;
                }

                try {
                    String code = object.getString("code");
                    Intent intent;
                    switch (code) {
                        case "511":
                            // "511" and "512" both open CompanyRegisterActivity and differ only in
                            // the toast text.
                            UiTools.showToast(getContext(), "您尚未创建公司，请先创建");
                            intent = new Intent(getActivity(), CompanyRegisterActivity.class);
                            startActivity(intent);
                            break;
                        case "512":
                            UiTools.showToast(getContext(), "您的公司已被删除，请重新创建");
                            intent = new Intent(getActivity(), CompanyRegisterActivity.class);
                            startActivity(intent);
                            break;
                        case "513":
                            intent = new Intent(getActivity(), CompanyRegisterStatesActivity.class);
                            // The "company" field is parsed only for codes "513" and "0"; if it is
                            // absent, getString throws and the data-error toast replaces the
                            // navigation.
                            CompanyInfoEntity infoEntity = gson.fromJson(object.getString("company"), CompanyInfoEntity.class);
                            // Sets the status on the entity before it is passed, so the status
                            // screen receives "513" whatever the parsed object held.
                            infoEntity.setStatus("513");
                            // putExtra with an object compiles only if CompanyInfoEntity is
                            // Serializable or Parcelable, and the receiver reads it back under the
                            // same "CompanyInfoEntity" key.
                            intent.putExtra("CompanyInfoEntity", infoEntity);
                            startActivity(intent);
                            break;
                        case "514":
                            // "514" shows only the server's message and opens no screen.
                            UiTools.showToast(getContext(), object.getString("message"));
                            break;
                        case "0":
                            intent = new Intent(getActivity(), PushRecruitmentActivity.class);
                            CompanyInfoEntity entity = gson.fromJson(object.getString("company"), CompanyInfoEntity.class);
                            intent.putExtra("CompanyInfoEntity", entity);
                            startActivity(intent);
                            break;
                        default:
                            // Codes outside 511 to 514 and "0" show the server's message. A body
                            // without "message" throws and falls back to the data-error toast.
                            Toast.makeText(getActivity(), object.getString("message"), Toast.LENGTH_SHORT).show();
                            break;

                    }
                } catch (JSONException e) {
                    Toast.makeText(getActivity(), "网络数据异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * 页面统计
     */
    @Override
    public void onResume() {
        super.onResume();
        // StatService page timing needs this call paired with onPause; removing either one breaks
        // the duration counted for this page.
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    //权限提醒对话框
    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("无读取联系人权限");
        builder.setMessage("请到设置中打开读取联系人权限");
        // The positive button has an empty listener, so tapping it only dismisses the dialog,
        // which AlertDialog does by default.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.create().show();
    }

    /**
     * 从设置页返回约定结果码时跳转登录界面
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the settings request 1001 with result 56789 is handled. The login screen is started
        // from the activity, and the host activity is then finished so that back does not return
        // to this tab.
        if (requestCode == 1001 && resultCode == 56789){
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            getActivity().startActivity(intent);
            getActivity().finish();
        }
    }
}
