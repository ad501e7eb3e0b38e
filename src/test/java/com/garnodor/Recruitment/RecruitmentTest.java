/*
 * Robolectric tests that drive the company registration, company state, job posting and company
 * editing screens against the backend started in setUp. They seed its Store, then read back the
 * rows the screens wrote. Screens are chained by taking the intent one screen started from its
 * shadow and building the next activity from it. Answers, popups and uploads arrive
 * asynchronously, so the tests poll with Wait.until instead of asserting at once. checkCompany
 * asks the backend directly for the user's state: 511 with no company row, 513 after creation, and
 * 0 for a row with status 0.
 */
package com.garnodor.Recruitment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import backend.BackendServer;
import backend.Store;

import com.garnodor.Wait;
import com.garnodor.bean.NewJobBean;
import com.garnodor.ui.activity.MainActivity;
import com.garnodor.Recruitment.entity.CompanyInfoEntity;
import com.garnodor.chuanwugong.R;
import com.garnodor.wieget.SelectPopupWindow;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

/** Register a company with its photos, the under-review screen, post a job (then in the Home list), edit the company. */
@RunWith(RobolectricTestRunner.class)
public class RecruitmentTest {

	/**
	 * Tables returned by BackendServer.start in each setUp; the screens load rows inserted here,
	 * and the asserts read back the rows the screens store.
	 */
	private Store store;
	/**
	 * Counts the photos picked within one test, so each pick gets its own URI and bytes; JUnit
	 * makes a new instance per test, so the count restarts at zero.
	 */
	private int photoNo;

	@Before
	public void setUp() throws Exception {
		// Given null rather than a sample data path; the pickers' lists come from the rows
		// inserted next.
		store = BackendServer.start(null);
		// One province with one city, so position 0 of each address list is 江苏 and then 南京, which
		// pickCity depends on.
		row("provinces", "id", "320000", "cityName", "江苏省", "shortName", "江苏", "mergerName", "江苏");
		row("cities", "id", "320100", "parentId", "320000", "cityName", "南京市", "shortName", "南京", "mergerName", "江苏,南京");
		// Dictionary rows are grouped by dictTypeNo and feed the scale, industry, wage, welfare
		// and certificate pickers. Their order sets the positions: industry position 1 is I02, as
		// the create test expects.
		row("dicts", "dictTypeNo", "Scale_Code", "dictName", "50人以下", "dictNo", "S01");
		row("dicts", "dictTypeNo", "Industry_Code", "dictName", "建筑业", "dictNo", "I01");
		row("dicts", "dictTypeNo", "Industry_Code", "dictName", "制造业", "dictNo", "I02");
		row("dicts", "dictTypeNo", "Wages_Code", "dictName", "5000-8000元", "dictNo", "W02");
		// The colours reach the stored job as '*' plus the hex digits, so #F5A623 is stored as
		// *F5A623.
		row("dicts", "dictTypeNo", "Welfare_Code", "dictName", "包吃住", "dictNo", "F01", "color", "#F5A623");
		row("dicts", "dictTypeNo", "Welfare_Code", "dictName", "五险一金", "dictNo", "F02", "color", "#2A8CE6");
		row("dicts", "dictTypeNo", "Cerftficate_Code", "dictName", "电工证", "dictNo", "C01");
		// The only work type: picking position 0 stores stationId 101.
		row("stations", "id", "101", "stationName", "焊工", "stationCode", "HG");
		// The logged-in user id that the screens read; commit writes it synchronously before any
		// screen starts, and createUserID and updateUserID are expected to equal it.
		RuntimeEnvironment.getApplication().getSharedPreferences("user_login_info", Context.MODE_PRIVATE).edit()
				.putString("userId", "7").commit();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Static, so it outlives a single activity; clearing it makes each test start with no head
		// photo, which the step 2 checks rely on.
		CompanyRegisterActivity.companyIconBitmap = null;
	}

	@Test
	public void createCompanyWithPhotosThenUnderReview() throws Exception {
		// No company row exists yet.
		assertEquals("511", checkCompany().getString("code"));
		CompanyRegisterActivity step1 = Robolectric.buildActivity(CompanyRegisterActivity.class).setup().get();
		// The head photo is picked on step 1 and has to still count when step 2 submits.
		pickPhoto(step1, R.id.fl_user_head_view);
		type(step1, R.id.et_name, "南京建工有限公司");
		// Scale position 0 and industry position 1 become S01 and I02 on the stored row.
		pick(step1, R.id.tv_scale, 0);
		pick(step1, R.id.tv_job, 1);
		pickCity(step1);
		// The field shows the city's merger name, while the stored row gets the ids 320000 and
		// 320100.
		assertEquals("江苏,南京", text(step1, R.id.tv_address));
		type(step1, R.id.et_address_detail, "中山路1号");
		type(step1, R.id.et_phone, "13800000000");
		// The next screen may start after the click returns, so the shadow is polled until an
		// intent is queued.
		final ShadowActivity shadow1 = shadowOf(step1);
		step1.findViewById(R.id.btn_next).performClick();
		Wait.until(new Wait.Condition() {
			@Override
			public boolean holds() {
				return shadow1.peekNextStartedActivity() != null;
			}
		});
		// Built from the exact intent step 1 sent, so step 2 gets every extra step 1 put.
		CompanyRegisterImgActivity step2 = Robolectric
				.buildActivity(CompanyRegisterImgActivity.class, shadow1.getNextStartedActivity()).setup().get();
		// Seven slots plus the head photo make the eight uploads counted below: three keys end up
		// in img1 to img3 and four in images.
		int[] slots = { R.id.fl_img_01, R.id.fl_img_02, R.id.fl_img_03, R.id.fl_img_04, R.id.fl_img_05, R.id.fl_img_06,
				R.id.fl_img_07 };
		for (int slot : slots) {
			pickPhoto(step2, slot);
		}
		// The empty introduction is caught even with every photo picked.
		step2.findViewById(R.id.btn_complete).performClick();
		assertEquals("请输入企业介绍", ShadowToast.getTextOfLatestToast());
		type(step2, R.id.et_introduction, "专业建筑施工");
		step2.findViewById(R.id.btn_complete).performClick();
		// The success panel appears only after the uploads and the save finish, so its visibility
		// is polled.
		final View success = step2.findViewById(R.id.ll_commit_success);
		Wait.until(new Wait.Condition() {
			@Override
			public boolean holds() {
				return success.getVisibility() == View.VISIBLE;
			}
		});
		// Completing step 2 also finishes step 1.
		assertTrue(step1.isFinishing());

		assertEquals(1, store.rows("companies").size());
		JsonObject company = store.rows("companies").get(0);
		assertEquals("南京建工有限公司", Store.str(company, "companyName"));
		assertEquals("S01", Store.str(company, "companyScale"));
		assertEquals("I02", Store.str(company, "companyIndustry"));
		assertEquals("320000", Store.str(company, "province"));
		assertEquals("320100", Store.str(company, "city"));
		assertEquals("7", Store.str(company, "createUserID"));
		assertEquals("专业建筑施工", Store.str(company, "companyDesc"));
		// split drops a trailing empty entry, so a list that ends in a comma still counts four
		// keys.
		String[] photos = Store.str(company, "images").split(",");
		assertEquals(4, photos.length);
		// Every key stored on the company has to name a row in uploads, so no stored key points at
		// a file that was never sent.
		for (String key : new String[] { Store.str(company, "qiniuKey"), Store.str(company, "img1"),
				Store.str(company, "img2"), Store.str(company, "img3"), photos[0], photos[1], photos[2], photos[3] }) {
			assertNotNull("uploaded " + key, store.find("uploads", "key", key));
		}
		// Exactly eight rows, so no photo was uploaded twice.
		assertEquals(8, store.rows("uploads").size());
		JSONObject state = checkCompany();
		// Creation moves the state to 513, and the answer carries the stored company.
		assertEquals("513", state.getString("code"));
		assertEquals("南京建工有限公司", state.getJSONObject("company").getString("companyName"));
	}

	@Test
	public void missingFieldsShowTheHints() {
		CompanyRegisterActivity step1 = Robolectric.buildActivity(CompanyRegisterActivity.class).setup().get();
		View next = step1.findViewById(R.id.btn_next);
		next.performClick();
		// An empty name is reported by swapping the hint and colouring it red, not by a toast.
		EditText name = (EditText) step1.findViewById(R.id.et_name);
		assertEquals("请输入公司名称", name.getHint().toString());
		assertEquals(Color.RED, name.getCurrentHintTextColor());
		type(step1, R.id.et_name, "A");
		// Typing any text restores the normal hint.
		assertEquals("公司名称", name.getHint().toString());
		next.performClick();
		assertEquals("请选择企业规模", ((TextView) step1.findViewById(R.id.tv_scale)).getHint().toString());
		pick(step1, R.id.tv_scale, 0);
		pick(step1, R.id.tv_job, 0);
		pickCity(step1);
		type(step1, R.id.et_address_detail, "中山路1号");
		// A landline-style number fails the phone check, and no next screen is queued.
		type(step1, R.id.et_phone, "025-1234567");
		next.performClick();
		assertEquals("请输入正确的联系电话", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(step1).peekNextStartedActivity());

		// step 2 of a create needs the head photo (picked on step 1 or here) and all seven photos
		type(step1, R.id.et_phone, "13800000000");
		// With a valid phone number, step 1 now starts step 2.
		next.performClick();
		CompanyRegisterImgActivity step2 = Robolectric
				.buildActivity(CompanyRegisterImgActivity.class, shadowOf(step1).getNextStartedActivity()).setup().get();
		step2.findViewById(R.id.btn_complete).performClick();
		// With no head photo from either step, this complaint comes first.
		assertEquals("请上传企业门头图片", ShadowToast.getTextOfLatestToast());
		// Once the head photo and the first slot are filled, the complaint moves on to the next
		// empty slot, so the photos are checked one by one in order.
		pickPhoto(step2, R.id.fl_user_head_view);
		pickPhoto(step2, R.id.fl_img_01);
		step2.findViewById(R.id.btn_complete).performClick();
		assertEquals("请添加企业法人身份证（正面）", ShadowToast.getTextOfLatestToast());
		// None of the rejected submits uploaded anything.
		assertEquals(0, store.rows("uploads").size());
	}

	@Test
	public void underReviewScreenShowsTheStoredCompany() throws Exception {
		// Inserted directly with status 513 and a fixed createTime, which the screen's description
		// has to quote.
		row("companies", "companyName", "南京建工有限公司", "createUserID", "7", "status", "513", "createTime",
				"2026-12-01 09:30:00", "qiniuKey", "k0");
		// as MineFragment opens it on code 513
		JSONObject state = checkCompany();
		assertEquals("513", state.getString("code"));
		// The company arrives as a JSON string and is parsed into the entity type that the screen
		// takes as its extra.
		CompanyInfoEntity info = new Gson().fromJson(state.getString("company"), CompanyInfoEntity.class);
		// The code from the check is copied onto the entity before it is passed on.
		info.setStatus("513");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompanyRegisterStatesActivity.class);
		intent.putExtra("CompanyInfoEntity", info);
		Activity states = Robolectric.buildActivity(CompanyRegisterStatesActivity.class, intent).setup().get();
		assertEquals("南京建工有限公司", text(states, R.id.tv_company_name));
		assertEquals("资料审核中", text(states, R.id.tv_title));
		// contains, because the time is only part of a longer sentence.
		assertTrue(text(states, R.id.tv_desc).contains("2026-12-01 09:30:00"));
	}

	@Test
	public void postJobWithApprovedCompany() throws Exception {
		// Status 0 makes checkCompany answer 0, the only code openPushRecruitment accepts.
		row("companies", "companyName", "南京建工有限公司", "createUserID", "7", "status", "0", "qiniuKey", "k0");
		PushRecruitmentActivity push = openPushRecruitment();
		assertEquals("南京建工有限公司", text(push, R.id.tv_company_name));
		pick(push, R.id.tv_work_type, 0);
		pick(push, R.id.tv_wage, 0);
		// The welfare picker takes several choices: position 0 through pick, then position 1 in
		// the same popup; the exit icon closes it.
		pick(push, R.id.tv_welfare, 0);
		ListView welfare = (ListView) latestPopup().getContentView().findViewById(R.id.list_view);
		welfare.performItemClick(null, 1, 1);
		latestPopup().getContentView().findViewById(R.id.img_exit).performClick();
		// The chosen names are joined with commas in list order.
		assertEquals("包吃住,五险一金", text(push, R.id.tv_welfare));
		// Position 1 lies past the one stored certificate and opens a dialog for a typed name.
		pick(push, R.id.tv_need_file, 1);
		AlertDialog other = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) other.findViewById(R.id.edit_text)).setText("叉车证");
		other.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		final Activity screen = push;
		// The typed name reaches the field after the dialog closes, so the field is polled.
		Wait.until(new Wait.Condition() {
			@Override
			public boolean holds() {
				return text(screen, R.id.tv_need_file).equals("叉车证");
			}
		});
		type(push, R.id.et_need_num, "12");
		// Spaces, a full-width comma and an ampersand check that the text is stored exactly as
		// typed.
		type(push, R.id.et_claim, "年龄 18-45 岁，有证 & 经验");
		push.findViewById(R.id.btn_complete).performClick();
		// The screen finishes once the post has gone through.
		Wait.until(new Wait.Condition() {
			@Override
			public boolean holds() {
				return screen.isFinishing();
			}
		});
		assertEquals(1, store.rows("jobs").size());
		JsonObject job = store.rows("jobs").get(0);
		assertEquals("101", Store.str(job, "stationId"));
		assertEquals("W02", Store.str(job, "salaryDesc"));
		assertEquals("12", Store.str(job, "enrollCount"));
		// Each welfare choice is stored as dictNo, '*' colour and name, separated by commas and
		// ended by a semicolon.
		assertEquals("F01,*F5A623,包吃住;F02,*2A8CE6,五险一金;", Store.str(job, "welfare"));
		assertEquals("叉车证", Store.str(job, "certificate"));
		assertEquals("年龄 18-45 岁，有证 & 经验", Store.str(job, "jobRequire"));
		// The job points at the company by the id the store gave its row.
		assertEquals(Store.str(store.rows("companies").get(0), "id"), Store.str(job, "companyId"));

		// the job shows in the Home tab's list (热门 lists every job)
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Runs the looper's pending work so the tab fragments are attached before they are looked
		// up by tag.
		shadowOf(Looper.getMainLooper()).idle();
		Fragment home = main.getSupportFragmentManager().findFragmentByTag("tab0");
		home.getView().findViewById(R.id.popular_radioButton).performClick();
		final ListView list = (ListView) home.getView().findViewById(R.id.homeWorkList);
		final String jobId = Store.str(job, "id");
		// The list fills asynchronously; a match needs the job's id plus its station and company
		// names, so the list has to show the linked station and company.
		Wait.until(new Wait.Condition() {
			@Override
			public boolean holds() {
				for (int i = 0; i < list.getCount(); i++) {
					Object item = list.getItemAtPosition(i);
					// The instanceof check skips items of any other type.
					if (item instanceof NewJobBean.JobSet && jobId.equals(((NewJobBean.JobSet) item).getId())) {
						NewJobBean.JobSet shown = (NewJobBean.JobSet) item;
						return "焊工".equals(shown.getBstation().getStationName())
								&& "南京建工有限公司".equals(shown.getBcompany().getCompanyName());
					}
				}
				return false;
			}
		});
	}

	@Test
	public void editCompanyChangesAFieldAndOnePhoto() throws Exception {
		// insert returns the stored row, and its fields are read again at the end and expected to
		// show the edits, so the screens' save changes this row in place.
		JsonObject company = row("companies", "companyName", "南京建工", "companyScale", "S01", "companyIndustry", "I01",
				"province", "320000", "city", "320100", "companyAddr", "中山路1号", "telephone", "13800000000",
				"companyDesc", "专业建筑施工", "img1", "a1", "img2", "a2", "img3", "a3", "qiniuKey", "k0", "images",
				"p1,p2,p3,p4,", "createUserID", "7", "status", "0");
		PushRecruitmentActivity push = openPushRecruitment();
		push.findViewById(R.id.tv_company_detail).performClick();
		final Activity step1 = Robolectric
				.buildActivity(CompanyRegisterActivity.class, shadowOf(push).getNextStartedActivity()).setup().get();
		// The pickers' labels are filled from the stored codes only once their lists arrive, so
		// the wait checks all three.
		Wait.until(new Wait.Condition() {
			@Override
			public boolean holds() {
				return text(step1, R.id.tv_address).equals("江苏,南京") && text(step1, R.id.tv_job).equals("建筑业")
						&& text(step1, R.id.tv_scale).equals("50人以下");
			}
		});
		assertEquals("南京建工", text(step1, R.id.et_name));
		type(step1, R.id.et_name, "南京建工集团");
		step1.findViewById(R.id.btn_next).performClick();
		CompanyRegisterImgActivity step2 = Robolectric
				.buildActivity(CompanyRegisterImgActivity.class, shadowOf(step1).getNextStartedActivity()).setup().get();
		assertEquals("专业建筑施工", text(step2, R.id.et_introduction));
		// Only slot 5 is replaced, so exactly one new file is uploaded.
		pickPhoto(step2, R.id.fl_img_05);
		step2.findViewById(R.id.btn_complete).performClick();
		final View success = step2.findViewById(R.id.ll_commit_success);
		Wait.until(new Wait.Condition() {
			@Override
			public boolean holds() {
				return success.getVisibility() == View.VISIBLE;
			}
		});
		// Still one row: the edit updated the company rather than adding a second one.
		assertEquals(1, store.rows("companies").size());
		assertEquals("南京建工集团", Store.str(company, "companyName"));
		// Unchanged photos keep their keys: img1 and qiniuKey stay as stored.
		assertEquals("a1", Store.str(company, "img1"));
		assertEquals("k0", Store.str(company, "qiniuKey"));
		// The only upload row holds the key of the new photo.
		String newKey = Store.str(store.rows("uploads").get(0), "key");
		// The replaced key p2 is dropped and the new key is appended last with the trailing comma,
		// so "p1,p2,p3,p4," becomes "p1,p3,p4,<new>,".
		assertEquals("p1,p3,p4," + newKey + ",", Store.str(company, "images"));
		assertEquals("7", Store.str(company, "updateUserID"));
		// The edit leaves status at 0.
		assertEquals("0", Store.str(company, "status"));
	}

	/** Opens the job posting screen as MineFragment does when checkCompany answers 0. */
	private PushRecruitmentActivity openPushRecruitment() throws Exception {
		// Any code other than 0 stops the test here.
		JSONObject state = checkCompany();
		assertEquals("0", state.getString("code"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushRecruitmentActivity.class);
		// The company's JSON string becomes the entity extra, as for the state screen.
		intent.putExtra("CompanyInfoEntity", new Gson().fromJson(state.getString("company"), CompanyInfoEntity.class));
		return Robolectric.buildActivity(PushRecruitmentActivity.class, intent).setup().get();
	}

	private static JSONObject checkCompany() throws Exception {
		// api.example is a reserved example domain, so the answer has to come from the backend
		// started in setUp.
		HttpURLConnection conn = (HttpURLConnection) new URL("http://api.example/service/checkCompany.action?userId=7")
				.openConnection();
		// POST with the user id in the query string and no body.
		conn.setRequestMethod("POST");
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int n;
		// Reads in 1 KB chunks until end of stream, then decodes all the bytes at once, so a UTF-8
		// character split across two chunks still decodes whole.
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return new JSONObject(out.toString("UTF-8"));
	}

	/** Taps a picker field once its list has arrived, then the option at position. */
	private static void pick(Activity activity, int fieldId, int position) {
		final View field = activity.findViewById(fieldId);
		Wait.until(new Wait.Condition() {
			@Override
			public boolean holds() {
				// Taps on every poll: until the list has arrived no popup shows, so each tap
				// retries.
				field.performClick();
				return latestPopup() != null && latestPopup().isShowing();
			}
		});
		ListView list = (ListView) latestPopup().getContentView().findViewById(R.id.list_view);
		// The row view is passed as null; only the position and id are given.
		list.performItemClick(null, position, position);
	}

	/** The address picker: the province, then (once its cities have arrived) its city. */
	private static void pickCity(Activity activity) {
		pick(activity, R.id.tv_address, 0);
		// The list in the latest popup should switch to the province's cities; the wait polls
		// until 南京市 is its first entry.
		final ListView cities = (ListView) latestPopup().getContentView().findViewById(R.id.list_view);
		Wait.until(new Wait.Condition() {
			@Override
			public boolean holds() {
				return "南京市".equals(((SelectPopupWindow.SelectEntity) cities.getAdapter().getItem(0)).getName());
			}
		});
		cities.performItemClick(null, 0, 0);
	}

	/** Taps a photo slot, chooses the album in the bottom sheet and answers the pick with a new image. */
	private void pickPhoto(Activity activity, int slotId) {
		activity.findViewById(slotId).performClick();
		// The latest dialog is the bottom sheet the tap opened.
		Dialog sheet = ShadowDialog.getLatestDialog();
		sheet.findViewById(R.id.tv_album).performClick();
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		// The album request is also queued as a plain started activity; removing it keeps later
		// getNextStartedActivity calls pointed at the screen's next step.
		shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
		// Each pick gets a distinct URI and distinct bytes, so the third pick reads "photo 3".
		Uri uri = Uri.parse("content://media/external/images/media/" + (++photoNo));
		shadowOf(activity.getContentResolver()).registerInputStream(uri,
				new ByteArrayInputStream(("photo " + photoNo).getBytes()));
		// Delivers the album result as RESULT_OK carrying the registered URI.
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
	}

	private static PopupWindow latestPopup() {
		// The popup the app showed most recently, or null if none has been shown.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Takes name/value pairs in order and returns the row as insert gives it back; the edit test
	 * keeps that row.
	 */
	private JsonObject row(String table, String... fields) {
		JsonObject row = new JsonObject();
		for (int i = 0; i < fields.length; i += 2) {
			row.addProperty(fields[i], fields[i + 1]);
		}
		return store.insert(table, row);
	}
}
