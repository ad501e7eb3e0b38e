/*
 * Builds a two-option question card: it inflates a layout with the question, two option rows and
 * an analysis panel, then grades whichever option is picked. setData must run before any click,
 * because onClick and selectOption read the question and answer objects that setData stores.
 * Clicks and setData's replay (selectOption) follow the same path. Each first clears every
 * highlight with cleanAllTextView, then colours the chosen row blue or red by that option's answer
 * field, shows the verdict through cheackAnswer and writes 1 or 2 into answerBean.status. Only a
 * click also records selectIndex and posts a LastQueEvent on the default EventBus.
 */
package com.garnodor.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnodor.bean.AnswerEntity;
import com.garnodor.chuanwugong.R;
import com.garnodor.event.LastQueEvent;
import com.galdeno.dao.TureFalse;

import de.greenrobot.event.EventBus;

public class TrueOrFalseView extends LinearLayout implements View.OnClickListener {
    protected static final String TAG = TestOnlineView.class.getSimpleName();
    private Context context;
    private TextView tvQuestion,tv_analysis_content;
    private LinearLayout ll_analysis_view;

     private TextView tv_one_title,tv_two_title;
    private AnswerEntity answerBean;
    private TureFalse testOnlineBean;
     private ImageView img_one_icon,img_two_icon;
    private View llone,lltwo;
     private TextView tv_one_cirle,tv_two_cirle;
    private ImageView img_answer_error_icon;

    private View view;
    private TextView tv_answer_note;

    public TrueOrFalseView(Context context) {
        super(context);
        this.context = context;
        initData();
    }

    /**
     * Prefixes the question with its number and the "、" separator, so position 3 with content "X"
     * shows "3、X". A null or empty reason shows "暂无" in the analysis panel.
     */
    public void setData(TureFalse testOnlineBean, AnswerEntity answerBean, int position) {

        this.testOnlineBean = testOnlineBean;
        this.answerBean = answerBean;

         tvQuestion.setText(String.valueOf(position) + "、" + testOnlineBean.getContent());
         tv_one_title.setText(testOnlineBean.getFirstQueTitle());
         tv_two_title.setText(testOnlineBean.getSecondQueTitle());

        String reason = testOnlineBean.getReason();
        if(reason != null && !reason.isEmpty()) {
            tv_analysis_content.setText(reason);
        } else {
            tv_analysis_content.setText("暂无");

        }

        // Replays the stored choice, so a card rebuilt for the same question shows the earlier
        // pick and verdict again. A selectIndex other than 0 or 1 leaves the card cleared and
        // answerBean.status unchanged.
        selectOption(testOnlineBean.selectIndex,answerBean.status);

    }

    /**
     * Inflates with a null parent and adds the result as this layout's only child. Both option
     * rows send their clicks to onClick.
     */
    private void initData() {
        view = LayoutInflater.from(context).inflate(R.layout.user_turefalse_online_examination, null);
         tvQuestion = (TextView) view.findViewById(R.id.tvQuestion);
        llone =  view.findViewById(R.id.llone);
        lltwo = view.findViewById(R.id.lltwo);
         tv_one_cirle = (TextView)view.findViewById(R.id.tv_one_cirle);
         tv_two_cirle = (TextView)view.findViewById(R.id.tv_two_cirle);
         tv_one_title = (TextView)view.findViewById(R.id.tv_one_title);
         tv_two_title = (TextView)view.findViewById(R.id.tv_two_title);
         tv_answer_note = (TextView) view.findViewById(R.id.tv_answer_note);
        tv_analysis_content = (TextView)view.findViewById(R.id.tv_analysis_content);
        img_answer_error_icon = (ImageView) view.findViewById(R.id.img_answer_error_icon);
        ll_analysis_view = (LinearLayout) view.findViewById(R.id.ll_analysis_view);
        img_one_icon = (ImageView)view.findViewById(R.id.img_one_icon);
        img_two_icon = (ImageView)view.findViewById(R.id.img_two_icon);

        llone.setOnClickListener(this);
        lltwo.setOnClickListener(this);

        // The layout was inflated without a parent, so the root's own layout params are not
        // applied; filling both dimensions here sizes it to this view.
        addView(view, LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
    }

    @Override
    public void onClick(View v) {

        // Clearing first keeps only the new choice highlighted; without it, switching from option
        // one to option two would leave both rows coloured.
        this.cleanAllTextView();

        switch (v.getId()) {


            case R.id.llone:
            	// Storing the index on the question object is what lets setData restore this
            	// choice through selectOption later.
            	testOnlineBean.selectIndex =0;

                EventBus.getDefault().post(new LastQueEvent());
                img_one_icon.setVisibility(View.VISIBLE);

                // An answer field equal to "0" grades the option wrong, giving red text, the red
                // corner icon and status 2. Any other value grades it right, giving blue text, the
                // blue corner icon and status 1.
                if (testOnlineBean.getFirst_answer().equals("0")) {

                    this.cheackAnswer(false);
                    this.setViewBackground(llone, false);
                    tv_one_cirle.setTextColor(0xffff0000);
                    tv_one_title.setTextColor(0xffff0000);

                    img_one_icon.setBackgroundResource(R.drawable.test_online_item_red_lefttop);

                    answerBean.status =2;
                } else {
                    this.setViewBackground(llone, true);
                    tv_one_cirle.setTextColor(getResources().getColor(R.color.blue));
                    tv_one_title.setTextColor(getResources().getColor(R.color.blue));
                    img_one_icon.setBackgroundResource(R.drawable.test_online_item_blue_lefttop);
                    answerBean.status = 1;
                    this.cheackAnswer(true);

                }


                break;
            case R.id.lltwo:

                // Mirrors the first-option branch, using the second row's views and
                // getSecond_answer.
                testOnlineBean.selectIndex = 1;
                EventBus.getDefault().post(new LastQueEvent());
                img_two_icon.setVisibility(View.VISIBLE);
                if (testOnlineBean.getSecond_answer().equals("0")) {
                    this.cheackAnswer(false);
                    tv_two_title.setTextColor(0xffff0000);
                    tv_two_cirle.setTextColor(0xffff0000);
                     img_two_icon.setBackgroundResource(R.drawable.test_online_item_red_lefttop);
                    this.setViewBackground(lltwo, false);

                    answerBean.status = 2;

                } else {
                    this.setViewBackground(lltwo, true);
                    tv_two_title.setTextColor(getResources().getColor(R.color.blue));
                    tv_two_cirle.setTextColor(getResources().getColor(R.color.blue));
                    img_two_icon.setBackgroundResource(R.drawable.test_online_item_blue_lefttop);
                    answerBean.status = 1;
                    this.cheackAnswer(true);

                }
                break;


        }
    }
    /**
     * The blue drawable marks a right pick and the red one a wrong pick; cleanAllTextView later
     * overwrites either with a plain white background.
     */
    private void setViewBackground(View view, boolean isTrue) {
            if(isTrue) {
                view.setBackgroundResource(R.drawable.test_online_item_blue_background);
            } else {
                view.setBackgroundResource(R.drawable.test_online_item_red_background);
            }
    }
    /**
     * Shows the analysis panel and sets the verdict text, icon and colour; the panel is hidden
     * again only by cleanAllTextView.
     */
    private void cheackAnswer(boolean isTrue) {

        ll_analysis_view.setVisibility(View.VISIBLE);

        // A right answer hides the error icon and uses the blue colour resource; a wrong answer
        // shows the icon and uses opaque red 0xffff0000.
        if(isTrue) {

            img_answer_error_icon.setVisibility(View.GONE);
            tv_answer_note.setText("恭喜！回答正确！");
            tv_answer_note.setTextColor(getResources().getColor(R.color.blue));

        } else {

            img_answer_error_icon.setVisibility(View.VISIBLE);

            tv_answer_note.setText("你的选择不正确！");
            tv_answer_note.setTextColor(0xffff0000);
        }

        ll_analysis_view.setVisibility(View.VISIBLE);

    }
    /**
     * Grades exactly as onClick does, but it neither changes selectIndex nor posts an event, so
     * restoring a card does not signal EventBus listeners.
     */
    private void selectOption(int selectedIndex,int status) {

        this.cleanAllTextView();
        switch(selectedIndex) {
            case 0:

                img_one_icon.setVisibility(View.VISIBLE);

                if (testOnlineBean.getFirst_answer().equals("0")) {

                    this.cheackAnswer(false);

                    this.setViewBackground(llone, false);
                    tv_one_cirle.setTextColor(0xffff0000);
                    
                    tv_one_title.setTextColor(0xffff0000);
                    img_one_icon.setBackgroundResource(R.drawable.test_online_item_red_lefttop);
                    answerBean.status = 2;
                } else {
                    this.setViewBackground(llone, true);
                    tv_one_cirle.setTextColor(getResources().getColor(R.color.blue));
                    tv_one_title.setTextColor(getResources().getColor(R.color.blue));
                    img_one_icon.setBackgroundResource(R.drawable.test_online_item_blue_lefttop);
                    answerBean.status = 1;
                    this.cheackAnswer(true);

                }
                break;
            case 1:

                img_two_icon.setVisibility(View.VISIBLE);
                if (testOnlineBean.getSecond_answer().equals("0")) {

                    this.cheackAnswer(false);
                    tv_two_title.setTextColor(0xffff0000);

                    tv_two_cirle.setTextColor(0xffff0000);

                    img_two_icon.setBackgroundResource(R.drawable.test_online_item_red_lefttop);
                    this.setViewBackground(lltwo, false);
                    answerBean.status = 2;
                } else {
                    this.setViewBackground(lltwo, true);
                    tv_two_title.setTextColor(getResources().getColor(R.color.blue));

                    tv_two_cirle.setTextColor(getResources().getColor(R.color.blue));
                    img_two_icon.setBackgroundResource(R.drawable.test_online_item_blue_lefttop);
                    answerBean.status = 1;
                    this.cheackAnswer(true);

                }



                break;

        }
    }

    /**
     * Returns both rows to the default title colour and white background, hides both corner icons,
     * the analysis panel and the error icon, and empties the verdict. It leaves answerBean.status
     * and selectIndex as they were.
     */
    private void cleanAllTextView(){
        tv_one_cirle.setTextColor(getResources().getColor(R.color.question_title_text));
        tv_two_cirle.setTextColor(getResources().getColor(R.color.question_title_text));

        tv_one_title.setTextColor(getResources().getColor(R.color.question_title_text));
        tv_two_title.setTextColor(getResources().getColor(R.color.question_title_text));

        llone.setBackgroundColor(Color.rgb(255, 255, 255));
        lltwo.setBackgroundColor(Color.rgb(255, 255, 255));

        img_one_icon.setVisibility(View.GONE);
        img_two_icon.setVisibility(View.GONE);

        ll_analysis_view.setVisibility(View.GONE);
        img_answer_error_icon.setVisibility(View.GONE);
        tv_answer_note.setText("");

    }

}
