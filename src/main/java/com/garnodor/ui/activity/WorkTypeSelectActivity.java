/*
 * Shows two grids of selectable chips whose content and behaviour depend on the
 * "activity_relationship" extra: "0" loads job types from one server call and splits them by a hot
 * flag, "1" shows the located current city plus hot cities, and "2" loads the wage and welfare
 * dictionaries. data1 and data2 back adapter1 and adapter2 for the first and second grid, and each
 * item's type picks its click behaviour: 0 toggles a chip, 1 opens a city picker, 2 restarts
 * location. In mode "0" a tap returns the chosen name and id at once with result code 10. In the
 * other modes selections accumulate and are returned by finishActivityWithData when back is
 * pressed, while the location listener writes the located city into data1's first cell.
 */
package com.garnodor.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.garnodor.adapter.WorkTypeAdapter;
import com.garnodor.bean.WorkTypeBean;
import com.garnodor.chuanwugong.R;
import com.garnodor.utils.SimpleAQuery;
import com.garnodor.utils.UiTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 工种类别Activity
 */
public class WorkTypeSelectActivity extends MyBaseActivity{

    private TextView tvFirst,tvSecond;
    private GridView gvFrist,gvSecond;
    private WorkTypeAdapter adapter1,adapter2;
    private List<WorkTypeBean> data1,data2;
    private Dialog loadingDialog;
    /**
     * Mode string taken from the launching Intent; it is read again by both click handlers,
     * finishActivityWithData and onDestroy, so it must stay unchanged after initView.
     */
    private String type="0";
    /**
     * Extra keys used in every result Intent, both for a single pick and for comma-joined lists.
     */
    private static final String SELECTED_NAME = "SelectedName";
    private static final String SELECTED_ID = "SelectedID";

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.work_type_activity);
    }

    @Override
    protected void initView() {

        tvFirst = (TextView)findViewById(R.id.tv_frist);
        tvSecond = (TextView)findViewById(R.id.tv_second);
        gvFrist = (GridView)findViewById(R.id.gv_first);
        gvSecond = (GridView)findViewById(R.id.gv_second);

        data1 = new ArrayList<WorkTypeBean>();
        data2 =new ArrayList<WorkTypeBean>();
        loadingDialog = UiTools.createLoadingDialog(this, "努力加载中...");

        adapter1 = new WorkTypeAdapter(WorkTypeSelectActivity.this, data1);
        adapter2 = new WorkTypeAdapter(WorkTypeSelectActivity.this, data2);
        gvFrist.setAdapter(adapter1);
        gvSecond.setAdapter(adapter2);

        Intent intent = getIntent();
        // The launching Intent must carry extras with a string "activity_relationship", since a
        // switch on a null String throws NullPointerException; any other value leaves both grids
        // empty and the titles unset.
        type = intent.getExtras().getString("activity_relationship");
        switch (type){
            case "0"://工种列表
                initWrokData();
                setTitle("工种类别", true, true, false);
                tvFirst.setText("热门工种");
                tvSecond.setText("全部工种");
                break;
            case "1"://工作城市
                // initCityData calls initMap again, which stops the client started here and
                // registers a fresh one.
                initMap();
                initCityData();
                dontSetBackViewOnClickListener();
                setTitle("工作城市", true, true, false);
                tvFirst.setText("当前地点");
                tvSecond.setText("热门城市");
                // The title back button is rerouted through finishActivityWithData so it returns
                // the selections exactly as the hardware back key does.
                getBackView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishActivityWithData();
                    }
                });
                break;
            case "2": //福利待遇
                initMoneyData();
                dontSetBackViewOnClickListener();
                setTitle("福利待遇", true, true, false);
                tvFirst.setText("工资");
                tvSecond.setText("福利");
                getBackView().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finishActivityWithData();
                    }
                });
                break;
        }
        // A transparent selector leaves the background set by setGridViewItemTextColor as the only
        // selection marker.
        gvFrist.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gvSecond.setSelector(new ColorDrawable(Color.TRANSPARENT));

        gvFrist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,final int position, long id) {
                // The click position indexes data1 directly, so the adapter's order must match the
                // list order.
                final WorkTypeBean workTypeBean = data1.get(position);
                final  int itemType = workTypeBean.getType();
                switch (itemType) {
                    case 0:
                        // The chip is toggled before the mode-specific step, so in mode "0" it
                        // briefly shows as selected before the activity finishes.
                        setGridViewItemTextColor(workTypeBean,view);
                        switch (type) {
                            case "0":
                                Intent intent = new Intent();
                                intent.putExtra(SELECTED_NAME,data1.get(position).getName());
                                intent.putExtra(SELECTED_ID,data1.get(position).getId());
                                setResult(10,intent);
                                finish();
                                break;
                            // In city mode a tap only toggles the chip; the collection happens on
                            // back.
                            case "1":
                                break;
                            case "2":
                                // 工资只能单选，取消其他已选项
                                for (int i = 0;i<data1.size();i++){
                                    WorkTypeBean bean = data1.get(i);
                                    if (bean.isSelected()&& i!=position){
                                        bean.setSelected(false);
                                        // getChildAt takes an index relative to the first visible
                                        // item, e.g. first visible 4 and i = 6 gives child 2;
                                        // items that are off screen have only their flag cleared.
                                        View chidView = gvFrist.getChildAt(i - gvFrist.getFirstVisiblePosition());
                                        if (chidView != null) {
                                            TextView tv  = (TextView) chidView.findViewById(R.id.tv);
                                            tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.black_frame_background));
                                            tv.setTextColor(Color.BLACK);
                                        }
                                    }
                                }
                                break;
                        }
                        break;
                    case 2:
                        // Relocate cell: resetting isFirst lets the listener accept the next fix,
                        // and the tapped cell's views are kept in fields so the listener can hide
                        // the spinner when the city arrives.
                        isFirst = true;
                        initMap();
                        item_progress = (ProgressBar) view.findViewById(R.id.img_progress);
                        item_img_map = (ImageView) view.findViewById(R.id.img_map);
                        item_img_map.setVisibility(View.GONE);
                        item_progress.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        gvSecond.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The second grid has no single-select rule, so welfare chips in mode "2" and
                // cities in mode "1" can be picked in any number.
                WorkTypeBean workTypeBean = data2.get(position);
                final  int itemType = workTypeBean.getType();
                switch (itemType) {
                    case 0:
                        setGridViewItemTextColor(workTypeBean,view);
                        switch (type) {
                            case "0":
                                Intent intent = new Intent();
                                intent.putExtra(SELECTED_NAME,data2.get(position).getName());
                                intent.putExtra(SELECTED_ID,data2.get(position).getId());
                                setResult(10,intent);
                                finish();
                                break;
                            case "1":
                                break;
                            case "2":
                                break;
                        }
                        break;
                    case 1:
                        // The trailing "more cities" cell is only created in city mode; request
                        // 100 is answered in onActivityResult.
                        if ("1".equals(type)){
                            Intent mIntent = new Intent(WorkTypeSelectActivity.this,CitySelectActivity.class);
                            mIntent.putExtra("activity_relationship","1");
                            startActivityForResult(mIntent,100);
                        }
                        break;
                }
            }
        });
    }

    //解析数据
    private void initWrokData(){
        // The loading dialog opens before the post and both callbacks dismiss it.
        loadingDialog.show();
        String url = "http://api.example//service/getStationList.action";
        SimpleAQuery query = new SimpleAQuery(WorkTypeSelectActivity.this);
        query.simplePost(url, new SimpleAQuery.OnCallbackListener() {

            @Override
            public void onFinish(JSONObject object) throws Exception {

                // Each entry is a type-0 chip that goes to the first grid when isHot is "1" and to
                // the second grid otherwise.
                JSONArray jsonArray = object.getJSONArray("jobSet");
                for (int i = 0;i<jsonArray.length();i++){
                    JSONObject obj = jsonArray.getJSONObject(i);
                    WorkTypeBean bean = new WorkTypeBean();
                    bean.setName(obj.getString("stationName"));
                    bean.setId(obj.getString("id"));
                    bean.setType(0);
                    if ("1".equals(obj.getString("isHot"))){
                        data1.add(bean);
                    }else {
                        data2.add(bean);
                    }
                }
                adapter1.notifyDataSetChanged();
                adapter2.notifyDataSetChanged();
                loadingDialog.dismiss();

            }

            @Override
            public void onError() {
                loadingDialog.dismiss();
            }
        });

    }

    private void initCityData(){
        loadingDialog.show();
        // Seeds data1 with a placeholder city at index 0 and a type-2 relocate cell at index 1;
        // the location listener later overwrites the name at index 0.
        WorkTypeBean bean = new WorkTypeBean();
        bean.setName("南通市");
        bean.setType(0);
        data1.add(bean);
        WorkTypeBean bean1 = new WorkTypeBean();
        bean1.setName("重新定位");
        bean1.setType(2);
        data1.add(bean1);
        adapter1.notifyDataSetChanged();
        initMap();
        String url11 = "http://api.example//service/getCityList.action?isHot=1";
        SimpleAQuery querys = new SimpleAQuery(WorkTypeSelectActivity.this);
        querys.simplePost(url11, new SimpleAQuery.OnCallbackListener() {
            @Override
            public void onFinish(JSONObject object) throws Exception {
                // Hot cities fill data2 and a type-1 "more cities" cell is appended after the
                // loop, so it is always the last item.
                JSONArray jsonArray = object.getJSONArray("jobSet");
                for (int i = 0;i<jsonArray.length();i++){
                    WorkTypeBean workTypeBean = new WorkTypeBean();
                    JSONObject obj = jsonArray.getJSONObject(i);
                    workTypeBean.setName(obj.getString("cityName"));
                    workTypeBean.setId(obj.getString("id"));
                    workTypeBean.setType(0);
                    data2.add(workTypeBean);
                }
                WorkTypeBean workTypeBean = new WorkTypeBean();
                workTypeBean.setName("其他城市...");
                workTypeBean.setType(1);
                data2.add(workTypeBean);
                adapter2.notifyDataSetChanged();
                loadingDialog.dismiss();
            }

            @Override
            public void onError() {
                loadingDialog.dismiss();
            }
        });
    }
    private void initMoneyData(){
        // Two independent posts fill one list each with its own adapter, so their arrival order
        // does not matter; the dialog is dismissed only by the wage callbacks.
        loadingDialog.show();
        String url = "http://api.example//service/getSdict.action?dictTypeNo=Wages_Code";
        SimpleAQuery query = new SimpleAQuery(WorkTypeSelectActivity.this);
        query.simplePost(url, new SimpleAQuery.OnCallbackListener() {
            @Override
            public void onFinish(JSONObject object) throws Exception {
                JSONArray jsonArray = object.getJSONArray("dictList");
                for (int i = 0;i<jsonArray.length();i++){
                    WorkTypeBean workTypeBean = new WorkTypeBean();
                    JSONObject obj = jsonArray.getJSONObject(i);
                    workTypeBean.setName(obj.getString("dictName"));
                    workTypeBean.setId(obj.getString("dictNo"));
                    workTypeBean.setType(0);
                    data1.add(workTypeBean);
                }
                adapter1.notifyDataSetChanged();
                loadingDialog.dismiss();
            }

            @Override
            public void onError() {
                loadingDialog.dismiss();
            }
        });

        String url1 = "http://api.example//service/getSdict.action?dictTypeNo=Welfare_Code";
        SimpleAQuery querys = new SimpleAQuery(WorkTypeSelectActivity.this);
        querys.simplePost(url1, new SimpleAQuery.OnCallbackListener() {
            @Override
            public void onFinish(JSONObject object) throws Exception {
                JSONArray jsonArray = object.getJSONArray("dictList");
                for (int i = 0;i<jsonArray.length();i++){
                    WorkTypeBean workTypeBean = new WorkTypeBean();
                    JSONObject obj = jsonArray.getJSONObject(i);
                    workTypeBean.setName(obj.getString("dictName"));
                    workTypeBean.setId(obj.getString("dictNo"));
                    workTypeBean.setType(0);
                    data2.add(workTypeBean);
                }
                adapter2.notifyDataSetChanged();
            }

            @Override
            public void onError() {

            }
        });
    }

    //选中颜色
    private void setGridViewItemTextColor(WorkTypeBean workTypeBean,View view){
        // The isSelected flag and the cell's frame and text colour are switched together, so the
        // stored state matches what is drawn.
        if (workTypeBean.isSelected()){
            TextView tv = (TextView) view.findViewById(R.id.tv);
            tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.black_frame_background));
            tv.setTextColor(Color.BLACK);
            workTypeBean.setSelected(false);
        }else{
            TextView tv = (TextView) view.findViewById(R.id.tv);
            tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.black_frame_background_blue));
            tv.setTextColor(0x8800A1CF);
            workTypeBean.setSelected(true);
        }
    }

    private void finishActivityWithData(){
        // In mode "0" picks are returned the moment they are tapped, so back just closes without a
        // result.
        if ("0".equals(type)){
            finish();
        }else {
            // Names and ids of the selected items of data1, then of data2, are appended, each
            // followed by a comma.
            StringBuffer sbName = new StringBuffer();
            StringBuffer sbID = new StringBuffer();
            for (int i=0;i<data1.size();i++){
                WorkTypeBean bean = data1.get(i);
                if (bean.isSelected()){
                    sbName.append(bean.getName()+",");
                    sbID.append(bean.getId()+",");
                }
            }
            if ("2".equals(type)){
                // In pay mode "&" separates wage ids from welfare ids: wage W1 with welfare F2 and
                // F3 gives "W1,&F2,F3," which is trimmed to "W1,&F2,F3"; welfare alone gives
                // "&F2,F3"; wage alone gives "W1,&" which is trimmed to "W1,".
                sbID.append("&");
            }
            for (int i=0;i<data2.size();i++){
                WorkTypeBean bean = data2.get(i);
                if (bean.isSelected()){
                    sbName.append(bean.getName()+",");
                    sbID.append(bean.getId()+",");
                }
            }
            // Only the name buffer decides, so with nothing selected the activity closes without
            // setting a result.
            if (sbName.length()>0){
                String names = sbName.toString();
                // Drops the trailing separator from each buffer.
                names = names.substring(0, names.length() - 1);
                String ids =sbID.toString();
                ids = ids.substring(0,ids.length()-1);
                Intent intent = new Intent();
                intent.putExtra(SELECTED_NAME,names);
                intent.putExtra(SELECTED_ID,ids);
                // Result code 11 marks cities and 12 marks pay, matching the 11 forwarded from the
                // city picker.
                if ("1".equals(type)){
                    setResult(11,intent);
                }else {
                    setResult(12,intent);
                }
                finish();
            }else {
                finish();
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode,  KeyEvent event) {
        boolean flag = false;
        // Back is consumed and routed through finishActivityWithData so the selections are
        // returned; other keys keep the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            finishActivityWithData();
            flag = true;
        }else{
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    //定位
    public MyLocationListenner myListener = new MyLocationListenner();
    private String lngCityName;
    private LocationClient mLocClient;
    private ImageView item_img_map;
    private ProgressBar item_progress;
    /**
     * Gates the listener so only the first fix after a start or a relocate tap is applied; later
     * periodic fixes are ignored.
     */
    private boolean isFirst = true;

    private void initMap(){
        // 定位图层显示方式
        MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        // The old client is stopped before it is replaced, so only one client feeds the shared
        // listener.
        if (mLocClient != null){
            mLocClient.stop();
        }
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener); // 注册定位监听函数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        // Address lookup is needed for location.getCity() to supply a city name.
        option.setIsNeedAddress(true);
        // Requests a fix every 1000 ms until the client is stopped.
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The city picker's result 101 is passed on as 11, the same code the multi-select city
        // result uses.
        if (requestCode == 100 && resultCode == 101){
            setResult(11,data);
            finish();
        }else if (requestCode == 200 && resultCode == 10){
            setResult(10,data);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // The client is stopped only in city mode; that is enough because initMap is called from
        // initCityData and from relocate cells, and both exist only in mode "1".
        if ("1".equals(type)){
            if (mLocClient != null){
                mLocClient.stop();
            }
        }
        super.onDestroy();
    }

    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix is dropped without clearing isFirst, so the next fix is still applied.
            if (location == null) {
                return;
            }
            if (isFirst){
                isFirst = false;
                lngCityName=location.getCity();
                // A missing city falls back to the same placeholder that initCityData seeds.
                if (lngCityName==null) {
                    lngCityName = "南通市";
                }
                // The current-city cell is updated on every handled fix; the spinner views are set
                // only after a "relocate" tap.
                data1.get(0).setName(lngCityName);
                // The current-city cell is refreshed only while it is on screen.
                View chidView = gvFrist.getChildAt(0 - gvFrist.getFirstVisiblePosition());
                if (chidView != null) {
                    TextView tv  = (TextView) chidView.findViewById(R.id.tv);
                    tv.setText(lngCityName);
                }
                if(item_img_map!=null&&item_progress!=null){
                    item_img_map.setVisibility(View.VISIBLE);
                    item_progress.setVisibility(View.GONE);
                }
                Log.e("TAG",lngCityName);
            }
        }
        public void onReceivePoi(BDLocation poiLocation) {

        }
    }

}
