/*
 * Holds one question with four option texts, four answer texts and an explanation, plus
 * per-instance selection state that records which options are picked. The stored data is reached
 * through getter and setter pairs. The selection state is five public fields that are read and
 * written directly, with no accessors. The four booleans are independent of each other, so several
 * options can be marked at once, unlike Topic, which keeps a single selected index. No constructor
 * touches the selection state, so it always starts from its field initialisers.
 */
package com.galdeno.dao;

public class Multiple {

    private Long id;//id为唯一表示
    private String content;//题目导语
    private String createTime;//创建时间
    /**
     * This slot is named truefalse_id here and in Topic, while AllTitle calls it title_id. The
     * accessors keep the underscore, as getTruefalse_id and setTruefalse_id.
     */
    private Integer truefalse_id;//数据id
    private String status;//是否完成
    private Integer subjectId;//科目id
    private Integer typeId;//岗位类型id
    private String firstQueTitle;//第一个题目选项
    /**
     * The capitalised field names differ in case from their accessors getSecondQueTitle and
     * getSecond_answer, so lookups by field name and lookups through accessors see different
     * spellings.
     */
    private String SecondQueTitle;//第二个
    private String threeQueTitle;//第三个
    private String fourQueTitle;//第四个
    private String first_answer;//第一个回答
    private String Second_answer;//第二个回答
    private String three_answer;//第三个回答
    private String four_answer;//第四个回答
    private String reason;//回答的原因
    /**
     * Starts at -1 so that no option counts as chosen before any click. Nothing in this class ties
     * it to the four boolean flags below, so any link between the index and the flags depends on
     * the code that writes them.
     */
    public  int selectIndex = -1;//针对点击的答案进行设置颜色
    /**
     * Each flag is false on a fresh instance from any constructor. Because the flags are public
     * and never reset here, a value set on a shared instance stays until some caller clears it.
     */
    public  boolean oneSelecte  = false;//第一个选项选择
    public  boolean twoSelect = false;//第二个选项选择
    public  boolean threeSelect = false;//第三个选项选择
    public boolean fourSelect = false;
    public Multiple() {
    }
    public Multiple(Long id) {
        this.id = id;
    }
    /**
     * Fills the sixteen data fields in declaration order but takes no selection arguments, so a
     * newly built question always has selectIndex -1 and all four flags false. The option titles
     * and answers are consecutive Strings, so the compiler cannot catch arguments given in the
     * wrong order.
     */
    public Multiple(Long id, String content, String createTime,
            Integer truefalse_id, String status, Integer subjectId, Integer typeId,
            String firstQueTitle, String SecondQueTitle, String threeQueTitle,
            String fourQueTitle, String first_answer, String Second_answer,
            String three_answer, String four_answer, String reason) {
        this.id = id;
        this.content = content;
        this.createTime = createTime;
        this.truefalse_id = truefalse_id;
        this.status = status;
        this.subjectId = subjectId;
        this.typeId = typeId;
        this.firstQueTitle = firstQueTitle;
        this.SecondQueTitle = SecondQueTitle;
        this.threeQueTitle = threeQueTitle;
        this.fourQueTitle = fourQueTitle;
        this.first_answer = first_answer;
        this.Second_answer = Second_answer;
        this.three_answer = three_answer;
        this.four_answer = four_answer;
        this.reason = reason;
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getContent() {
        return this.content;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public String getCreateTime() {
        return this.createTime;
    }
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
    public Integer getTruefalse_id() {
        return this.truefalse_id;
    }
    public void setTruefalse_id(Integer truefalse_id) {
        this.truefalse_id = truefalse_id;
    }
    public String getStatus() {
        return this.status;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    public Integer getSubjectId() {
        return this.subjectId;
    }
    public void setSubjectId(Integer subjectId) {
        this.subjectId = subjectId;
    }
    public Integer getTypeId() {
        return this.typeId;
    }
    public void setTypeId(Integer typeId) {
        this.typeId = typeId;
    }
    public String getFirstQueTitle() {
        return this.firstQueTitle;
    }
    public void setFirstQueTitle(String firstQueTitle) {
        this.firstQueTitle = firstQueTitle;
    }
    public String getSecondQueTitle() {
        return this.SecondQueTitle;
    }
    public void setSecondQueTitle(String SecondQueTitle) {
        this.SecondQueTitle = SecondQueTitle;
    }
    public String getThreeQueTitle() {
        return this.threeQueTitle;
    }
    public void setThreeQueTitle(String threeQueTitle) {
        this.threeQueTitle = threeQueTitle;
    }
    public String getFourQueTitle() {
        return this.fourQueTitle;
    }
    public void setFourQueTitle(String fourQueTitle) {
        this.fourQueTitle = fourQueTitle;
    }
    public String getFirst_answer() {
        return this.first_answer;
    }
    public void setFirst_answer(String first_answer) {
        this.first_answer = first_answer;
    }
    public String getSecond_answer() {
        return this.Second_answer;
    }
    public void setSecond_answer(String Second_answer) {
        this.Second_answer = Second_answer;
    }
    public String getThree_answer() {
        return this.three_answer;
    }
    public void setThree_answer(String three_answer) {
        this.three_answer = three_answer;
    }
    public String getFour_answer() {
        return this.four_answer;
    }
    public void setFour_answer(String four_answer) {
        this.four_answer = four_answer;
    }
    public String getReason() {
        return this.reason;
    }
    public void setReason(String reason) {
        this.reason = reason;
    }




}
