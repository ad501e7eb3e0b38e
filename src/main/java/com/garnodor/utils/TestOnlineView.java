/*
 * Shows one multiple-choice question with up to four options and grades the user's pick on the
 * spot. setData binds a Topic and its AnswerEntity and redraws any earlier choice through
 * selectOption. A tap on an option row goes to onClick, which stores the choice in
 * topic.selectIndex, posts a LastQueEvent and colors the row. An option whose answer flag is "0"
 * counts as wrong (red, status 2), any other value counts as right (blue, status 1), and the
 * analysis panel is then shown. Both paths reset every row with cleanAllTextView first, and
 * setData must run before any tap because onClick reads topic and answerBean.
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
import com.galdeno.dao.Topic;

import de.greenrobot.event.EventBus;

/**
 * 
 * 类描述：在线考试界面使用的自定义View
 * 
 */
public class TestOnlineView extends LinearLayout implements View.OnClickListener {
    protected static final String TAG = TestOnlineView.class.getSimpleName();

    /**
     * Root inflated from user_test_online_examination. Every other view field is looked up inside
     * it.
     */
    private View view;
    private TextView tvQuestion;

    private Context context;

    private TextView tv_one_title, tv_two_title, tv_three_title,
            tv_four_title;

    private TextView tv_one_cirle, tv_two_cirle, tv_three_cirle, tv_four_cirle;
    private ImageView img_one_icon, img_two_icon, img_three_icon, img_four_icon;
    private LinearLayout ll_analysis_view;

    /**
     * The four tappable option rows. Their ids pick the branch in onClick.
     */
    private View llone, lltwo, llthree, llfour;

    private TextView tv_answer_note, tv_analysis_content;

    private ImageView img_answer_error_icon;

    // 题目
    private Topic topic;
    // 题目状态
    private AnswerEntity answerBean;

    /**
     * The layout is built in the constructor, so all views exist before setData is called.
     */
    public TestOnlineView(Context context) {
        super(context);
        this.context = context;
        initData();
    }

    /**
     * May be called again on the same instance. Each call rewrites the text, the click state and
     * the selection look.
     */
    public void setData(Topic topic, AnswerEntity answerBean, int position) {
        this.topic = topic;
        this.answerBean = answerBean;

        // Example: position 3 and content "X" give "3、X". The number is shown as passed, not
        // shifted.
        tvQuestion.setText("" + position + "、" + topic.getContent());
        tv_one_title.setText(topic.getFirstQueTitle());
        tv_two_title.setText(topic.getSecondQueTitle());
        tv_three_title.setText(topic.getThreeQueTitle());
        tv_four_title.setText(topic.getFourQueTitle());

        // 解析
        String reson = topic.getReason();
        // A null and an empty reason both show the placeholder.
        if (reson != null && !reson.isEmpty()) {
            tv_analysis_content.setText(reson);
        } else {
            tv_analysis_content.setText("暂无");
        }

        // Only options three and four may be absent, so rows one and two stay clickable. Setting
        // true again matters when the view is reused for a topic that has all four options.
        if (topic.getThreeQueTitle() == null) {
            llthree.setClickable(false);
        } else {
            llthree.setClickable(true);
        }
        if (topic.getFourQueTitle() == null) {
            llfour.setClickable(false);
        } else {
            llfour.setClickable(true);
        }

        // Restores the stored choice without posting an event. selectOption also rewrites
        // answerBean.status from the option flag.
        selectOption(topic.selectIndex, answerBean.status);
    }

    private void initData() {
        // Inflated with no parent. The addView call below attaches it.
        view = LayoutInflater.from(context).inflate(
                R.layout.user_test_online_examination, null);

        tvQuestion = (TextView) view.findViewById(R.id.tvQuestion);
        llone = view.findViewById(R.id.llone);
        lltwo = view.findViewById(R.id.lltwo);
        llthree = view.findViewById(R.id.llthree);
        llfour = view.findViewById(R.id.llfour);

        tv_one_cirle = (TextView) view.findViewById(R.id.tv_one_cirle);
        tv_two_cirle = (TextView) view.findViewById(R.id.tv_two_cirle);
        tv_three_cirle = (TextView) view.findViewById(R.id.tv_three_cirle);
        tv_four_cirle = (TextView) view.findViewById(R.id.tv_four_cirle);

        tv_one_title = (TextView) view.findViewById(R.id.tv_one_title);
        tv_two_title = (TextView) view.findViewById(R.id.tv_two_title);
        tv_three_title = (TextView) view.findViewById(R.id.tv_three_title);
        tv_four_title = (TextView) view.findViewById(R.id.tv_four_title);

        tv_answer_note = (TextView) view.findViewById(R.id.tv_answer_note);
        tv_analysis_content = (TextView) view
                .findViewById(R.id.tv_analysis_content);

        img_answer_error_icon = (ImageView) view
                .findViewById(R.id.img_answer_error_icon);
        ll_analysis_view = (LinearLayout) view
                .findViewById(R.id.ll_analysis_view);

        img_one_icon = (ImageView) view.findViewById(R.id.img_one_icon);
        img_two_icon = (ImageView) view.findViewById(R.id.img_two_icon);
        img_three_icon = (ImageView) view.findViewById(R.id.img_three_icon);
        img_four_icon = (ImageView) view.findViewById(R.id.img_four_icon);

        // All four rows share this view as listener, and onClick tells them apart by id.
        llone.setOnClickListener(this);
        lltwo.setOnClickListener(this);
        llthree.setOnClickListener(this);
        llfour.setOnClickListener(this);

        // -1 is MATCH_PARENT, so the inflated layout fills this view in both directions.
        addView(view, -1, -1);
    }

    @Override
    public void onClick(View v) {

        // Clears the previous pick first, so only the tapped row keeps its color, corner icon and
        // background.
        cleanAllTextView();

        switch (v.getId()) {

            // Option one is index 0, matching the case numbers that selectOption uses to redraw
            // it.
            case R.id.llone:

                // Stored on the shared Topic so a later setData can redraw this choice.
                topic.selectIndex = 0;

                // Posted on every tap before grading, including a change of answer on the same
                // question.
                EventBus.getDefault().post(new LastQueEvent());

                img_one_icon.setVisibility(View.VISIBLE);
                // Only the string "0" marks a wrong option. "1" or any other value is treated as
                // correct.
                if (topic.getFirst_answer().equals("0")) {
                    cheackAnswer(false);
                    setViewBackground(llone, false);
                    tv_one_cirle.setTextColor(Color.RED);
                    tv_one_title.setTextColor(Color.RED);
                    img_one_icon
                            .setBackgroundResource(R.drawable.test_online_item_red_lefttop);
                    // A later tap on another row overwrites this, so the last tap wins.
                    answerBean.status = 2;// 答错
                } else {
                    setViewBackground(llone, true);
                    tv_one_cirle.setTextColor(getResources().getColor(
                            R.color.blue));
                    tv_one_title.setTextColor(getResources().getColor(
                            R.color.blue));
                    img_one_icon
                            .setBackgroundResource(R.drawable.test_online_item_blue_lefttop);
                    answerBean.status = 1;// 答对
                    cheackAnswer(true);
                }

                break;

            case R.id.lltwo:

                // Same steps as option one, for index 1 and the second answer flag.
                topic.selectIndex = 1;

                EventBus.getDefault().post(new LastQueEvent());

                img_two_icon.setVisibility(View.VISIBLE);
                if (topic.getSecond_answer().equals("0")) {
                    cheackAnswer(false);
                    tv_two_title.setTextColor(Color.RED);
                    tv_two_cirle.setTextColor(Color.RED);
                    img_two_icon
                            .setBackgroundResource(R.drawable.test_online_item_red_lefttop);
                    setViewBackground(lltwo, false);
                    answerBean.status = 2;// 答错
                } else {
                    setViewBackground(lltwo, true);
                    tv_two_title.setTextColor(getResources().getColor(
                            R.color.blue));
                    tv_two_cirle.setTextColor(getResources().getColor(
                            R.color.blue));
                    img_two_icon
                            .setBackgroundResource(R.drawable.test_online_item_blue_lefttop);
                    answerBean.status = 1;// 答对
                    cheackAnswer(true);
                }
                break;

            case R.id.llthree:

                // Index 2. Only reachable when the third title is non-null, because setData makes
                // the row unclickable otherwise.
                topic.selectIndex = 2;

                EventBus.getDefault().post(new LastQueEvent());

                img_three_icon.setVisibility(View.VISIBLE);

                if (topic.getThree_answer().equals("0")) {
                    cheackAnswer(false);
                    tv_three_title.setTextColor(Color.RED);
                    tv_three_cirle.setTextColor(Color.RED);
                    img_three_icon
                            .setBackgroundResource(R.drawable.test_online_item_red_lefttop);
                    setViewBackground(llthree, false);
                    answerBean.status = 2;// 答错
                } else {
                    setViewBackground(llthree, true);
                    tv_three_title.setTextColor(getResources().getColor(
                            R.color.blue));
                    tv_three_cirle.setTextColor(getResources().getColor(
                            R.color.blue));
                    img_three_icon
                            .setBackgroundResource(R.drawable.test_online_item_blue_lefttop);
                    answerBean.status = 1;// 答对
                    cheackAnswer(true);
                }

                break;

            case R.id.llfour:

                // Index 3, likewise only clickable when the fourth title exists.
                topic.selectIndex = 3;
                EventBus.getDefault().post(new LastQueEvent());

                img_four_icon.setVisibility(View.VISIBLE);

                if (topic.getFour_answer().equals("0")) {
                    cheackAnswer(false);
                    tv_four_title.setTextColor(Color.RED);
                    tv_four_cirle.setTextColor(Color.RED);
                    img_four_icon
                            .setBackgroundResource(R.drawable.test_online_item_red_lefttop);
                    setViewBackground(llfour, false);
                    answerBean.status = 2;// 答错
                } else {
                    setViewBackground(llfour, true);
                    tv_four_title.setTextColor(getResources().getColor(
                            R.color.blue));
                    tv_four_cirle.setTextColor(getResources().getColor(
                            R.color.blue));
                    img_four_icon
                            .setBackgroundResource(R.drawable.test_online_item_blue_lefttop);
                    answerBean.status = 1;// 答对
                    cheackAnswer(true);
                }

                break;

            default:
                break;
        }

    }

    /**
     * Replaces the plain white background set by cleanAllTextView with a colored drawable.
     */
    private void setViewBackground(View view, boolean isTrue) {
        if (isTrue) {
            view.setBackgroundResource(R.drawable.test_online_item_blue_background);
        } else {
            view.setBackgroundResource(R.drawable.test_online_item_red_background);
        }
    }

    /**
     * 显示回答结果及解析
     *
     * @param isTrue 是否回答正确
     */
    private void cheackAnswer(boolean isTrue) {
        // Shown for either outcome. Only the note text, its color and the error icon differ.
        ll_analysis_view.setVisibility(View.VISIBLE);

        if (isTrue) {
            img_answer_error_icon.setVisibility(View.GONE);
            tv_answer_note.setText("恭喜！回答正确！");
            tv_answer_note.setTextColor(getResources().getColor(R.color.blue));
        } else {
            img_answer_error_icon.setVisibility(View.VISIBLE);
            tv_answer_note.setText("你的选择不正确！");
            tv_answer_note.setTextColor(Color.RED);
        }
        ll_analysis_view.setVisibility(View.VISIBLE);
    }

    /**
     * Mirrors the grading in onClick but leaves selectIndex unchanged and posts no event, so
     * redrawing a saved answer is silent.
     */
    private void selectOption(int witchIndex, int status) {
        cleanAllTextView();
        // Hides the analysis, so a question with no saved choice shows none.
        ll_analysis_view.setVisibility(View.GONE);

        // Only 0 to 3 highlight a row. Any other index falls to default, leaving every row cleared
        // and the analysis hidden.
        switch (witchIndex) {

            case 0:

                img_one_icon.setVisibility(View.VISIBLE);
                // 根据答案状态，填充用户已选答案
                if (topic.getFirst_answer().equals("0")) {
                    cheackAnswer(false);
                    setViewBackground(llone, false);
                    tv_one_cirle.setTextColor(Color.RED);
                    tv_one_title.setTextColor(Color.RED);
                    img_one_icon
                            .setBackgroundResource(R.drawable.test_online_item_red_lefttop);
                    // Recomputed from the option flag, so after setData the stored status matches
                    // the drawn row.
                    answerBean.status = 2;// 答错
                } else {
                    setViewBackground(llone, true);
                    tv_one_cirle.setTextColor(getResources().getColor(
                            R.color.blue));
                    tv_one_title.setTextColor(getResources().getColor(
                            R.color.blue));
                    img_one_icon
                            .setBackgroundResource(R.drawable.test_online_item_blue_lefttop);
                    answerBean.status = 1;// 答对
                    cheackAnswer(true);
                }

                break;

            // Same as case 0, for the second option.
            case 1:

                img_two_icon.setVisibility(View.VISIBLE);
                if (topic.getSecond_answer().equals("0")) {
                    cheackAnswer(false);
                    tv_two_cirle.setTextColor(Color.RED);
                    tv_two_title.setTextColor(Color.RED);
                    img_two_icon
                            .setBackgroundResource(R.drawable.test_online_item_red_lefttop);
                    setViewBackground(lltwo, false);
                    answerBean.status = 2;// 答错
                } else {
                    setViewBackground(lltwo, true);
                    tv_two_cirle.setTextColor(getResources().getColor(
                            R.color.blue));
                    tv_two_title.setTextColor(getResources().getColor(
                            R.color.blue));
                    img_two_icon
                            .setBackgroundResource(R.drawable.test_online_item_blue_lefttop);
                    answerBean.status = 1;// 答对
                    cheackAnswer(true);
                }
                break;

            case 2:

                img_three_icon.setVisibility(View.VISIBLE);

                if (topic.getThree_answer().equals("0")) {
                    cheackAnswer(false);
                    tv_three_cirle.setTextColor(Color.RED);
                    tv_three_title.setTextColor(Color.RED);
                    img_three_icon
                            .setBackgroundResource(R.drawable.test_online_item_red_lefttop);
                    setViewBackground(llthree, false);
                    answerBean.status = 2;// 答错
                } else {
                    setViewBackground(llthree, true);
                    tv_three_cirle.setTextColor(getResources().getColor(
                            R.color.blue));
                    tv_three_title.setTextColor(getResources().getColor(
                            R.color.blue));
                    img_three_icon
                            .setBackgroundResource(R.drawable.test_online_item_blue_lefttop);
                    answerBean.status = 1;// 答对
                    cheackAnswer(true);
                }

                break;

            case 3:

                img_four_icon.setVisibility(View.VISIBLE);

                if (topic.getFour_answer().equals("0")) {
                    cheackAnswer(false);
                    tv_four_cirle.setTextColor(Color.RED);
                    tv_four_title.setTextColor(Color.RED);
                    img_four_icon
                            .setBackgroundResource(R.drawable.test_online_item_red_lefttop);
                    setViewBackground(llfour, false);
                    answerBean.status = 2;// 答错
                } else {
                    setViewBackground(llfour, true);
                    tv_four_cirle.setTextColor(getResources().getColor(
                            R.color.blue));
                    tv_four_title.setTextColor(getResources().getColor(
                            R.color.blue));
                    img_four_icon
                            .setBackgroundResource(R.drawable.test_online_item_blue_lefttop);
                    answerBean.status = 1;// 答对
                    cheackAnswer(true);
                }

                break;

            default:
                break;
        }

    }

    /**
     * 清空选择的效果
     */
    private void cleanAllTextView() {

        // Resets the number circles and titles to the neutral question color.
        tv_one_cirle.setTextColor(getResources().getColor(
                R.color.question_title_text));
        tv_two_cirle.setTextColor(getResources().getColor(
                R.color.question_title_text));
        tv_three_cirle.setTextColor(getResources().getColor(
                R.color.question_title_text));
        tv_four_cirle.setTextColor(getResources().getColor(
                R.color.question_title_text));

        tv_one_title.setTextColor(getResources().getColor(
                R.color.question_title_text));
        tv_two_title.setTextColor(getResources().getColor(
                R.color.question_title_text));
        tv_three_title.setTextColor(getResources().getColor(
                R.color.question_title_text));
        tv_four_title.setTextColor(getResources().getColor(
                R.color.question_title_text));

        // setBackgroundColor replaces the red or blue drawable and returns each row to white.
        llone.setBackgroundColor(Color.rgb(255, 255, 255));
        lltwo.setBackgroundColor(Color.rgb(255, 255, 255));
        llthree.setBackgroundColor(Color.rgb(255, 255, 255));
        llfour.setBackgroundColor(Color.rgb(255, 255, 255));

        // Hides the corner marks, and the caller then shows only the chosen one again. The
        // analysis panel is not touched here.
        img_one_icon.setVisibility(View.GONE);
        img_two_icon.setVisibility(View.GONE);
        img_three_icon.setVisibility(View.GONE);
        img_four_icon.setVisibility(View.GONE);
    }

}
