/*
 * Loads a user's profile from getUser and fills the name field, phone, sex, station and avatar.
 * The type extra picks the mode. For another user, the id comes from the intent, the name field is
 * disabled and no right button is requested. Otherwise the saved login userId is used, and the
 * title's right button, if setTitle returns one, saves the trimmed nickname through updateUser. A
 * successful save shows the server's message, posts MyInfoRefreshEvent for its subscribers and
 * closes the screen.
 */
package com.garnodor.ui.activity;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.garnodor.chuanwugong.R;
import com.garnodor.event.MyInfoRefreshEvent;
import com.garnodor.utils.SimpleAQuery;
import com.garnodor.utils.UiTools;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * 个人资料：头像、昵称、手机号、性别、工种（getUser.action）。本人可改昵称并保存；
 * 带 type="OtherInfo" 和 userId 打开时只看别人的资料
 */
public class MyInfoEditActivity extends MyBaseActivity {
	private SimpleAQuery simpleAQuery;
	private String userId;
	private EditText et_user_name;

	@Override
	protected void setMyContentView() {
		setContentView(R.layout.my_info_edit_activity);
	}

	@Override
	protected void initView() {
		// Any type other than OtherInfo, including a missing one, means the user's own profile.
		boolean other = "OtherInfo".equals(getIntent().getStringExtra("type"));
		userId = other ? getIntent().getStringExtra("userId")
				: getSharedPreferences("user_login_info", Context.MODE_PRIVATE).getString("userId", "");
		// The last argument requests the right-hand button only in edit mode. The returned view is
		// null-checked below, so save is wired only when a view comes back.
		TextView ok = setTitle(other ? "个人资料" : "编辑资料", true, true, !other);
		et_user_name = (EditText) findViewById(R.id.et_user_name);
		et_user_name.setEnabled(!other);
		simpleAQuery = new SimpleAQuery(this);
		if (ok != null) {
			ok.setText("保存");
			ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					save();
				}
			});
		}
		simpleAQuery.simplePost("http://api.example/service/getUser.action?userId=" + userId, new SimpleAQuery.OnCallbackListener() {
			@Override
			public void onFinish(JSONObject json) throws Exception {
				JSONObject user = json.getJSONObject("user");
				et_user_name.setText(user.getString("userName"));
				((TextView) findViewById(R.id.tv_mobilephone)).setText(user.getString("mobilephone"));
				((TextView) findViewById(R.id.tv_sex)).setText(user.getString("sex"));
				((TextView) findViewById(R.id.tv_station)).setText(user.getString("stationName"));
				String icon = user.getString("icon");
				// 服务器根地址表示用户未上传头像
				if (icon.equals("http://api.example/")) {
					((ImageView) findViewById(R.id.photo)).setImageResource(R.drawable.upload);
				} else {
					// AQuery loads the avatar without the memory cache but with the file cache, at
					// full width, and shows default_userhead if loading fails.
					new AQuery(MyInfoEditActivity.this).id(R.id.photo).image(icon, false, true, 0, R.drawable.default_userhead);
				}
			}

			@Override
			public void onError() {
			}
		});
	}

	private void save() {
		String name = et_user_name.getText().toString().trim();
		// The name is trimmed, so one made only of spaces is refused before any request is sent.
		if (name.isEmpty()) {
			UiTools.showToast(this, "昵称不能为空");
			return;
		}
		// The nickname is URI-encoded because it goes into the query string. userId is the one
		// chosen in initView.
		simpleAQuery.simplePost("http://api.example/service/updateUser.action?userId=" + userId + "&userName=" + android.net.Uri.encode(name),
				new SimpleAQuery.OnCallbackListener() {
					@Override
					public void onFinish(JSONObject json) throws Exception {
						UiTools.showToast(MyInfoEditActivity.this, json.getString("message"));
						// Posted before finish so subscribers can reload the changed nickname.
						EventBus.getDefault().post(new MyInfoRefreshEvent());
						finish();
					}

					@Override
					public void onError() {
					}
				});
	}
}
