/*
 * Menu for practising wrongly answered questions: three rows open the true/false, single-choice
 * and multiple-choice activities, each passed worktype_id as a string. A spinner of the numbers 1
 * to 5 sets type, and the set button stores that value in the "all_version" preferences under
 * "wro_selectnumber", which is also read at start to preselect the spinner. onResume and onPause
 * forward to two analytics SDKs.
 */
package com.garnodor.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.garnodor.activitytest.WroMultipleActivity;
import com.garnodor.activitytest.WroSingSelectActivity;
import com.garnodor.activitytest.WroTrueFalseActivity;
import com.garnodor.chuanwugong.R;
import com.garnodor.utils.UiTools;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class WrongQuestionActivity extends Activity  implements View.OnClickListener{
	
	private LinearLayout wrong_truefalse,wrong_single_selection,wrong_multiple_choice,work_back;
	private ArrayAdapter<String> adapter;
	private List<String> list = new ArrayList<>();
	private Spinner myaward_type;
	private TextView set_number;
	private String type;
	private int worktype_id;
	SharedPreferences sharedPreference_version;
	private String sharepre_numer;
	/**
	 * The editor is static, so it is shared by every instance and is reassigned in each onCreate.
	 */
	static SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题
		setContentView(R.layout.wrong_quelayout);
		UiTools.setWindow(this);
		sharedPreference_version = getSharedPreferences("all_version", MODE_PRIVATE);  
		// Stored as a string from "1" to "5"; unset, it is "1", the spinner's first choice.
		sharepre_numer=sharedPreference_version.getString("wro_selectnumber", "1");
		editor=sharedPreference_version.edit();
		// The "worktype_id" extra must be a numeric string, since Integer.valueOf throws
		// NumberFormatException otherwise; it is turned back into a string for each child
		// activity.
		worktype_id=Integer.valueOf(getIntent().getStringExtra("worktype_id"));
		initView();
		
	}

	//初始化控件
	private void initView() {
		wrong_truefalse=(LinearLayout) findViewById(R.id.wrong_truefalse);
		wrong_truefalse.setOnClickListener(this);
		wrong_single_selection=(LinearLayout) findViewById(R.id.wrong_single_selection);
		wrong_single_selection.setOnClickListener(this);
		wrong_multiple_choice=(LinearLayout) findViewById(R.id.wrong_multiple_choice);
		wrong_multiple_choice.setOnClickListener(this);
		work_back=(LinearLayout) findViewById(R.id.work_back);
		work_back.setOnClickListener(this);
		
		set_number=(TextView) findViewById(R.id.set_number);
		set_number.setOnClickListener(this);
		list.add("1");
		list.add("2");
		list.add("3");
		list.add("4");
		list.add("5");
		
		

		myaward_type=(Spinner) findViewById(R.id.myaward_type);
		adapter=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,list);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		myaward_type.setAdapter(adapter);
		// Maps the stored value to a spinner index, e.g. "3" gives index 2; a stored value outside
		// "1" to "5" would not match any item.
		myaward_type.setSelection(Integer.valueOf(sharepre_numer)-1);
		myaward_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Log.v("dc","你点击的事"+arg2+"   __   "+adapter.getItem(arg2));
				// Maps the position back to the stored value, e.g. index 2 gives "3".
				type=String.valueOf(arg2+1);
				arg0.setVisibility(View.VISIBLE);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				arg0.setVisibility(View.VISIBLE);
			}
		});
		
		myaward_type.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				return false;
			}
		});


		myaward_type.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.work_back:
			finish();
			break;
		case R.id.wrong_truefalse:
			Intent intent_truefalse = new Intent(WrongQuestionActivity.this,WroTrueFalseActivity.class);
			intent_truefalse.putExtra("worktype_id", String.valueOf(worktype_id));
			startActivity(intent_truefalse);
			break;
		case R.id.wrong_single_selection:
			Intent intent_single = new Intent(WrongQuestionActivity.this,WroSingSelectActivity.class);
			intent_single.putExtra("worktype_id", String.valueOf(worktype_id));
			startActivity(intent_single);
			break;
		case R.id.wrong_multiple_choice:
			Intent intent_multiple = new Intent(WrongQuestionActivity.this,WroMultipleActivity.class);
			intent_multiple.putExtra("worktype_id", String.valueOf(worktype_id));
			startActivity(intent_multiple);
			break;
		case R.id.set_number:
			// Saves the current type; commit writes synchronously before the toast appears.
			editor.putString("wro_selectnumber", type);
			editor.commit();
			Toast.makeText(WrongQuestionActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
			break;
		}
			
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}
}
