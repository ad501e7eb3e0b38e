/*
 * A popup for drilling down through levels of choices. A horizontal RecyclerView shows the path of
 * chosen levels as tabs, and a ListView shows the options for the current level. The caller pushes
 * each level with addContentData, which appends a tab, shows its options and caches them under the
 * tab's code. Tapping an earlier tab restores that level's cached options and drops every later
 * tab. Option taps go to the listener given to setOnItemClickListener. Tapping the exit image, or
 * the area above pop_layout, dismisses the popup.
 */
package com.garnodor.wieget;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garnodor.adapter.BaseRecyclerAdapter;
import com.garnodor.adapter.OnRecyclerItemClickListener;
import com.garnodor.chuanwugong.R;
import com.garnodor.utils.UiTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectPopupWindow extends PopupWindow {

    private View rootView;
    private Activity activity;
    private ImageView imgExit;
    private RecyclerView recyclerView;
    private ListView listView;
    /**
     * The ListView adapter holds this same list object, so it is only cleared and refilled, never
     * reassigned.
     */
    private List<SelectEntity> listData = new ArrayList<>();
    private List<SelectEntity> typeTabList = new ArrayList<>();
    private SelectDataAdapter adapter;
    private TypeTabAdapter typeTabAdapter;
    private TextView tvTitle;
    /**
     * Option lists keyed by tab code; a repeated code overwrites the earlier list.
     */
    private Map<String, List<SelectEntity>> cacheMap = new HashMap<>();

    public SelectPopupWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.view_select_popup, null);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        listView = (ListView) rootView.findViewById(R.id.list_view);
        imgExit = (ImageView) rootView.findViewById(R.id.img_exit);
        tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        imgExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // The background comes from a colour resource and acts as the mask behind the panel.
        setBackgroundDrawable(activity.getResources().getDrawable(
                R.color.viewfinder_mask));
        // Focusable so the popup window itself takes focus and key input.
        setFocusable(true);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setContentView(rootView);
        // Treats touches on the root view as taps on the mask. Take pop_layout's top at 600: a
        // release at y=300 dismisses the popup and one at y=700 does nothing. Returning true
        // consumes every event, so touches do not reach views underneath.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int height = rootView.findViewById(R.id.pop_layout).getTop();
                    int y = (int) event.getY();
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }

        });
        adapter = new SelectDataAdapter(activity, listData);
        listView.setAdapter(adapter);
        typeTabAdapter=new TypeTabAdapter(activity,typeTabList);


        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(typeTabAdapter);
        // Given tabs [A,B,C], tapping index 0 shows cache[A] and removes indices 2 then 1, leaving
        // [A]. Removing from the end keeps the lower indices stable. With a single tab nothing
        // happens, and a code missing from the cache leaves the options unchanged, because
        // setListData ignores null.
        typeTabAdapter.setOnItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                if (typeTabList.size()!=1)
                {   setListData(cacheMap.get(typeTabList.get(postion).getCode()));
                    for(int i=typeTabList.size()-1;i>postion;i--)
                        typeTabList.remove(i);
                    typeTabAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }


    /**
     * The listener receives a position in the current options, which the caller can read via
     * getListData().
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        listView.setOnItemClickListener(onItemClickListener);
    }

    /**
     * A null or empty list is ignored, so the previous options stay. Otherwise the contents are
     * replaced, while the tabs and cache are left as they were.
     */
    public void setListData(List<SelectEntity> list) {
        if (list != null && !list.isEmpty()) {
            if (listData != null && listData.size() > 0) {
                listData.clear();
            }
            listData.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the tabs without touching the cache, so tapping one of these tabs restores options
     * only if addContentData cached its code.
     */
    public void setTypeTabList(List<SelectEntity> list) {
        if (list != null && !list.isEmpty()) {
            if (typeTabList.size() > 0) {
                typeTabList.clear();
            }
            typeTabList.addAll(list);
            typeTabAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Pushes a new level. The list must be non-null, since ArrayList.addAll throws on null. The
     * cache keeps the caller's list object, while listData gets a copy of its elements.
     */
    public void addContentData(SelectEntity selectEntity, List<SelectEntity> list) {
        typeTabList.add(selectEntity);
        if (listData.size() > 0) {
            listData.clear();
        }
        listData.addAll(list);
        typeTabAdapter.notifyDataSetChanged();
        adapter.notifyDataSetChanged();
        cacheMap.put(selectEntity.getCode(),list);
    }





    public int getTypeSize() {
        return typeTabList.size();
    }

    public List<SelectEntity> getTypeTabList() {
        return typeTabList;
    }

    public List<SelectEntity> getListData() {
        return listData;
    }

    /**
     * The loop over the tabs gives tab order, which the HashMap's key order does not. Tabs whose
     * code was never cached are skipped, and a repeated tab code is listed once per tab.
     */
    public List<String> getCodeList() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < typeTabList.size(); i++) {

                for (String key : cacheMap.keySet()) {
                    if (TextUtils.equals(key, typeTabList.get(i).getCode())) {
                        list.add(key);
                    }
                }

        }
        return list;
    }

    public SelectDataAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);
    }

    /**
     * The code is the cache key and tab identity, the name is the shown text, and isSelected
     * switches the row text to red. value1 to value3 are only carried, never read here.
     */
    public static class SelectEntity {
        private String code;
        private String name;
        private boolean isSelected = false;
        private String value1, value2, value3;

        public SelectEntity(String code, String name) {
            this.code = code;
            this.name = name;
        }

        public SelectEntity(String code, String name, String value1, String value2, String value3) {
            this.code = code;
            this.name = name;
            this.value1 = value1;
            this.value2 = value2;
            this.value3 = value3;
        }

        public String getValue1() {
            return value1;
        }

        public void setValue1(String value1) {
            this.value1 = value1;
        }

        public String getValue2() {
            return value2;
        }

        public void setValue2(String value2) {
            this.value2 = value2;
        }

        public String getValue3() {
            return value3;
        }

        public void setValue3(String value3) {
            this.value3 = value3;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }

    public static class SelectDataAdapter extends BaseAdapter {

        private Context context;
        private List<SelectEntity> listData;
        private LayoutInflater inflater;
        private int textGray;
        private int textRed;

        /**
         * Keeps the caller's list object, so changes to it show after notifyDataSetChanged.
         */
        public SelectDataAdapter(Context context, List listData) {
            this.context = context;
            this.listData = listData;
            inflater = LayoutInflater.from(context);
            textGray = context.getResources().getColor(R.color.text_gray);
            // Opaque red in ARGB, used for selected rows.
            textRed = 0xffff0000;
        }

        @Override
        public int getCount() {
            return listData == null ? 0 : listData.size();
        }

        @Override
        public Object getItem(int i) {
            return listData.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The id is simply the position.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // Inflates only when no recycled view is supplied. The holder is stored as the tag so
            // later calls skip findViewById.
            if (view == null) {
                view = inflater.inflate(R.layout.adapter_select_popup, null);
                viewHolder = new ViewHolder();
                viewHolder.tvName = (TextView) view.findViewById(R.id.tv_name);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.tvName.setText(listData.get(i).getName());

            // Both branches set a colour because a recycled row keeps the colour of whatever it
            // showed before.
            if (listData.get(i).isSelected()) {
                viewHolder.tvName.setTextColor(textRed);
            } else {
                viewHolder.tvName.setTextColor(textGray);
            }
            return view;
        }

        class ViewHolder {
            TextView tvName;
        }
    }

    public static class TypeTabAdapter extends BaseRecyclerAdapter<TypeTabAdapter.ViewHolder, SelectEntity> {

        private int wordWidth;

        public TypeTabAdapter(Context context, List<SelectEntity> data) {
            super(context, data);
            // Width allotted per character of a tab name for the underline bar.
            wordWidth = UiTools.dip2px(context, 14.0F);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.adapter_type_tab, parent, false);
            return new ViewHolder(view);
        }


        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.tvTitle.setText(listData.get(position).getName());
            // Only the last tab, the current level, shows the bar, sized to its name. A
            // 3-character name gets 3 × 14dp. Earlier tabs hide it, which also clears it on
            // holders recycled from a former last position.
            if (position == listData.size() - 1) {
                holder.viewScrollBar.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams lp = holder.viewScrollBar.getLayoutParams();
                lp.width = listData.get(position).getName().length() * wordWidth;
                holder.viewScrollBar.setLayoutParams(lp);
            } else {
                holder.viewScrollBar.setVisibility(View.GONE);
            }

        }




        class ViewHolder extends BaseRecyclerAdapter.ViewHolder {

            private TextView tvTitle;
            private View viewScrollBar;

            public ViewHolder(View itemView) {
                super(itemView);
                tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
                viewScrollBar = itemView.findViewById(R.id.view_scroll_bar);
            }
        }



    }

}
