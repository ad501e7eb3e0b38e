/*
 * Lets the user attach photos to skill labels and hands the chosen labels back to the caller. It
 * starts from a comma-separated label list and a list of image URLs taken from the launching
 * intent. Each existing image is downloaded on its own thread, and every result is added to the
 * list ahead of a placeholder row. Tapping the placeholder or the album button first asks for a
 * label, which is kept in tmpSkillName. The camera or the gallery then opens, and onActivityResult
 * compresses the returned picture, caches it under that label and adds a row. Leaving the screen
 * returns the collected labels as one comma-joined string.
 */
package com.garnodor.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garnodor.adapter.SkillAdapter;
import com.garnodor.bean.SkillBean;
import com.garnodor.chuanwugong.R;
import com.garnodor.utils.BitmapCache;
import com.garnodor.utils.BitmapUtil;
import com.garnodor.utils.UiTools;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class SkillActivity extends MyBaseActivity {
    /**
     * Both the camera and the album launch use this one request code, so onActivityResult reads
     * isTakePhoto to tell which source produced the result.
     */
    private static final int INTENT_CAMERA_SELECT = 1003;
    /**
     * Rows shown by the adapter: image beans plus the CameraBean placeholder. New photos are
     * inserted just before the placeholder so that it stays last.
     */
    private List<SkillBean> data = new ArrayList<>();
    /**
     * Holds one entry for each returned photo that had a non-empty label, in the order the photos
     * arrived. The entries are joined into the result string when the screen closes.
     */
    private List<String> SelecteNames = new ArrayList<>();
    private SkillAdapter adapter;
    private Dialog dialog;
    private Dialog editTextDialog;
    private ListView listView;
    /**
     * Set in a dialog just before a picker is launched and read again when the result arrives. It
     * is never cleared, so it always holds the most recent choice.
     */
    private String tmpSkillName = "";
    private boolean isTakePhoto = true;
    /**
     * Options for the label dialog: the labels passed in, followed by "其它".
     */
    private List<String> skillList = new ArrayList<>();
    private List<String> SkillImageList = new ArrayList<>();
    private Bitmap bitmap;
    private SkillBean CameraBean;


    /**
     * Fixed file that the camera writes its full-size capture to; onActivityResult decodes it from
     * here.
     */
    private final static String FILE_PATH = "/sdcard/syscamera.jpg";

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.skill_activity);
    }

    @Override
    protected void initView() {
        // The default back handler is replaced so that leaving through the title bar also goes
        // through finishThisActivity and sets the result.
        dontSetBackViewOnClickListener();
        setTitle("技能认证", true, true, false);
        getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishThisActivity();
            }
        });

        listView = (ListView) findViewById(R.id.lv_photo);
        findViewById(R.id.tv_system_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSkillInfoDialog(false);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Only non-image rows respond to a tap, which means only the placeholder. Tapping
                // it starts the camera flow, while existing photos ignore taps.
                if (!data.get(position).isImage()) {
                    showSkillInfoDialog(true);
                }
            }
        });

        //初始化技能标签
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {

                // Labels arrive as one comma-separated string. String.split drops trailing empty
                // strings, so "a,b," yields two labels.
                if (extras.get("activity_relationship") != null) {
                    String activity_relationship = this.getIntent().getExtras().getString("activity_relationship");
                    String[] split = activity_relationship.split(",");
                    for (int j = 0; j < split.length; j++) {
                        skillList.add(split[j]);
                    }
                }

                // Image URLs are also comma-separated; loadSkillImages fetches each one.
                String images = extras.getString("images");
                if (!isEmpty(images)) {
                    String[] split = images.split(",");
                    for (String img : split) {
                        SkillImageList.add(img);
                    }
                }
            }
        }

        // Appended after the passed labels, so "其它" is always the last option in the dialog.
        skillList.add("其它");

        adapter = new SkillAdapter(this, data);
        // The placeholder goes in before any download finishes. Downloaded images are inserted at
        // index 0, so they always land in front of it.
        CameraBean = new SkillBean();
        CameraBean.setImage(false);
        data.add(CameraBean);
        listView.setAdapter(adapter);
        loadSkillImages();
    }

    /**
     * 加载用户技能图片信息
     */
    private void loadSkillImages() {
        if (SkillImageList != null && SkillImageList.size() > 0) {
            // Starts one unsynchronised thread per URL, so the downloads finish in any order.
            for (final String path : SkillImageList) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String strUrl = path;
                        URL url = null;
                        HttpURLConnection con = null;
                        try {
                            url = new URL(strUrl);
                            con = (HttpURLConnection) url.openConnection();
                            con.setDoInput(true);
                            final Bitmap bitmap = BitmapFactory.decodeStream(con.getInputStream());
                            final SkillBean bean = new SkillBean();
                            bean.setImage(true);
                            bean.setBitmap(bitmap);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs on the UI thread because it changes the adapter's list.
                                    // Since each finished download goes to index 0, the image that
                                    // finishes last is shown first.
                                    data.add(0, bean);
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        } catch (IOException e1) {
                            // A failed download is only logged. No row is added for it, and the
                            // other threads carry on.
                            e1.printStackTrace();
                            Log.e("TAG", toString() + ":" + e1.getMessage());
                        } finally {
                            if (con != null) {
                                con.disconnect();
                            }
                        }

                    }
                }).start();
            }
        }
    }


    /**
     * 弹出选择技能的对话框
     *
     * @param isCamera true为拍照，false为相册
     */
    private void showSkillInfoDialog(final boolean isCamera) {
        View rootView = LayoutInflater.from(this).inflate(R.layout.skill_list_dialog, null);
        ListView lv = (ListView) rootView.findViewById(R.id.list_view);
        // This local adapter shadows the field of the same name. It is rebuilt from skillList
        // every time the dialog opens.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.simple_list_item_whrite, skillList);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog field holds the dialog created most recently, and that is the one
                // this listener closes.
                dialog.dismiss();
                String selecteItem = skillList.get(position);
                // "其它" opens the free-text dialog instead. isCamera is passed through so that the
                // same source is used once the text is entered.
                if ("其它".equals(selecteItem)) {
                    showEditTextDialog(isCamera);
                } else {
                    tmpSkillName = selecteItem;
                    if (isCamera) {  //选择照相
                        // The camera starts only when the permission check returns true. Otherwise
                        // nothing launches here, although tmpSkillName has already been set.
                        if (UiTools.checkCameraPermission(SkillActivity.this)) {
                            camera();
                        }
                    } else {   //选择相册
                        album();
                    }

                }
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.loading_dialog);
        builder.setView(rootView);
        dialog = builder.create();
        dialog.show();
    }

    /**
     * 调用系统照相机
     */
    private void camera() {// 调用系统照相机
        // Set before launching, because onActivityResult depends on it to pick the decode path.
        isTakePhoto = true;
        Intent intent = new Intent();
        // 指定IMAGE_CAPTURE要执行的操作 或指定Action为:android.media.action.IMAGE_CAPTURE
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Any old file is removed first, so that the decode after the result can only read this
        // capture.
        File file = new File(FILE_PATH);
        if (file.exists()) {
            file.delete();
        }
        // The file Uri goes in EXTRA_OUTPUT, so the camera writes the image to FILE_PATH. For this
        // reason the camera branch of onActivityResult never reads the result intent.
        Uri uri = Uri.fromFile(file);
        // 设置图片数据存放路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // 启动拍照界面
        startActivityForResult(intent, INTENT_CAMERA_SELECT);
    }

    /**
     * 调用相册
     */
    private void album() {
        isTakePhoto = false;
        Intent cameraIntent = new Intent(Intent.ACTION_GET_CONTENT);
        cameraIntent.setType("image/*");
        startActivityForResult(cameraIntent, INTENT_CAMERA_SELECT);
    }

    /**
     * 技能标签为“其它”时，弹出自定义技能标签对话框
     */
    private void showEditTextDialog(final boolean isCamera) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.loading_dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.skill_dialog_activity, null);
        final EditText tv = (EditText) view.findViewById(R.id.et);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed. Blank input leaves tmpSkillName empty, so the photo is
                // still added later but no label is recorded for it.
                tmpSkillName = tv.getText().toString().trim();
                if (isCamera) {
                    if (UiTools.checkCameraPermission(SkillActivity.this)) {
                        camera();
                    }

                } else {
                    album();
                }
                // The dialog is closed only after the camera or the album has been started.
                editTextDialog.dismiss();
            }
        });
        builder.setView(view);
        editTextDialog = builder.create();
        editTextDialog.show();
    }

    private void finishThisActivity() {
        Intent intent = new Intent();
        StringBuffer sb = new StringBuffer();
        // Appends each label followed by a comma. For example, ["a","b"] becomes "a,b,".
        for (int i = 0; i < SelecteNames.size(); i++) {
            sb.append(SelecteNames.get(i) + ",");
        }
        String names = sb.toString();
        if (names != null && !names.isEmpty()) {
            // Removes the trailing comma, so "a,b," becomes "a,b".
            names = names.substring(0, names.length() - 1);
            intent.putExtra("activity_relationship", names);
            // Result code 201 carries the joined labels under "activity_relationship".
            setResult(201, intent);
        } else {
            intent.putExtra("activity_relationship", names);
            // Result code 202 is set without the intent, so the caller receives no extras.
            setResult(202);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = true;
        // The back key is routed through finishThisActivity and consumed by returning true. Every
        // other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishThisActivity();
        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Results that were cancelled, or that carry another request code, are ignored.
            if (resultCode == RESULT_OK && requestCode == INTENT_CAMERA_SELECT) {
                if (isTakePhoto) {
                    bitmap = BitmapFactory.decodeFile(FILE_PATH);
                } else {
                    ContentResolver resolver = getContentResolver();
                    // This data is the result intent, not the field of the same name, which is why
                    // the UI code below uses SkillActivity.this.data. A null intent throws here,
                    // and the catch below absorbs it.
                    Uri imgUri = data.getData();
                    bitmap = MediaStore.Images.Media.getBitmap(resolver, imgUri);
                }
                // Compression reports back through a callback. The list changes are posted to the
                // UI thread before they touch the adapter.
                BitmapUtil.compressBitmap(bitmap, new BitmapUtil.OnCompressinterCallback() {
                    @Override
                    public void onFinish(final Bitmap bitmap) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The label and the cache entry are added only for a non-empty
                                // label. The cache is keyed by label, so a second photo with the
                                // same label calls addBitmap with the same key, and the label then
                                // appears twice in SelecteNames.
                                if (tmpSkillName != null && !tmpSkillName.isEmpty()) {
                                    SelecteNames.add(tmpSkillName);
                                    BitmapCache.addBitmap(tmpSkillName, bitmap);
                                }
                                // Takes out the placeholder, appends the photo, then puts the
                                // placeholder back at the end. For example, [img0, placeholder]
                                // becomes [img0, new, placeholder].
                                SkillActivity.this.data.remove(CameraBean);
                                SkillBean skill = new SkillBean();
                                skill.setImage(true);
                                skill.setBitmap(bitmap);
                                SkillActivity.this.data.add(skill);
                                SkillActivity.this.data.add(CameraBean);
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                });
            }
        } catch (Exception e) {
            // Any failure while decoding or compressing is only logged. No row is added in that
            // case.
            Log.e("TAG", this.toString() + ":" + e.getMessage());
        }
    }

    /*
     * 判断字符串是否为空串
     */
    private boolean isEmpty(String s) {
        // True for null or for a zero-length string.
        return null == s || s.isEmpty();
    }

}
