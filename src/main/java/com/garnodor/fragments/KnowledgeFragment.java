/*
 * Hosts two child screens, a work list and a video list, and switches between them with a radio
 * group while the tab host's own tab bar stays hidden. The tab host registers both fragments under
 * the tags choicework and videolist and opens on the first; later switches are done by hand
 * through child fragment transactions that find the fragments by those same tags.
 */
package com.garnodor.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.androidquery.AQuery;
import com.garnodor.chuanwugong.R;

public class KnowledgeFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {
	public FragmentTabHost mTabHost;
	private View view;
	private RadioButton one, two;
	private RadioGroup radioGroup;
	private AQuery aQuery;
	private SharedPreferences sharedPreferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sharedPreferences = getActivity().getSharedPreferences("user_login_info",
				Context.MODE_PRIVATE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.knowledgefragment, container, false);
		aQuery = new AQuery(getActivity());
		initView();

		// initView runs first because it needs view assigned; the radio widgets come from the same
		// layout.
		radioGroup = (RadioGroup) view.findViewById(R.id.radio_group);
		one = (RadioButton) view.findViewById(R.id.one);
		two = (RadioButton) view.findViewById(R.id.two);
		// Checked before the listener is attached, so the initial selection runs no transaction.
		radioGroup.check(R.id.one);
		radioGroup.setOnCheckedChangeListener(this);
		return view;
	}

	private void initView() {
		mTabHost = (FragmentTabHost) view.findViewById(android.R.id.tabhost);
		// The child fragment manager makes the tabs' fragments belong to this fragment, which
		// onCheckedChanged relies on.
		mTabHost.setup(getActivity(), getChildFragmentManager(),
				android.R.id.tabcontent);
		mTabHost.getTabWidget().setVisibility(View.GONE);
		mTabHost.addTab(
				mTabHost.newTabSpec("choicework").setIndicator("ChoiceWork"),
				ChoiceWorkFragment.class, null);
		mTabHost.addTab(
				mTabHost.newTabSpec("videolist").setIndicator("VideoList"),
				VideoListFragment.class, null);
		mTabHost.setCurrentTabByTag("choicework");

	}

	@Override
	public void onCheckedChanged(RadioGroup arg0, int checkedId) {
		FragmentManager fm = getChildFragmentManager();
		ChoiceWorkFragment index = (ChoiceWorkFragment) fm
				.findFragmentByTag("choicework");
		VideoListFragment monitor = (VideoListFragment) fm
				.findFragmentByTag("videolist");

		// ChoiceWorkFragment is only hidden and later shown again, keeping its state, while
		// VideoListFragment is removed and a new one added each time the second button is chosen.
		FragmentTransaction ft = fm.beginTransaction();
		// 隐藏或移除已有的fragment
		if (index != null)
			ft.hide(index);
		if (monitor != null)
			ft.remove(monitor);

		switch (checkedId) {
		case R.id.one:
			if (index == null) {
				ft.add(android.R.id.tabcontent, new ChoiceWorkFragment(),
						"choicework");
			} else {
				ft.show(index);
			}
			break;

		case R.id.two:
			ft.add(android.R.id.tabcontent, new VideoListFragment(),
					"videolist");
			break;
		}
		ft.commit();
	}
}
