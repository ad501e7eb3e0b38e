/*
 * Keeps one exercise entry in memory: ids for the entry, the exercise, the subject and the type,
 * the prompt text, four option titles, four answers, an explanation, a status string and a public
 * selection index. It does nothing beyond storing values: each setter assigns and each getter
 * returns the field as is, without checks, so boxed ids and all strings may be null.
 */
package com.galdeno.dao;

public class WroMultiple {
    /**
     * Boxed, so a missing id is null rather than 0.
     */
    private Long id;
    private String content;//内容或者考题描述
    private String createTime;//创建日期
    /**
     * Keeps the name truefalse_id here too, with accessors getTruefalse_id and setTruefalse_id.
     */
    private Integer truefalse_id;//习题id
    private String status;//统计
    private Integer subjectId;//学科id
    private Integer typeId;//习题类型id
    /**
     * Titles and answers are four separate fields each, not an array, so code that walks the
     * options must name first through four explicitly.
     */
    private String firstQueTitle;//第一个问题内容
    private String SecondQueTitle;//第二个问题内容
    private String threeQueTitle;//第三个问题内容
    private String fourQueTitle;//第四个问题内容
    private String first_answer;//第一个答案
    private String Second_answer;//第二个答案
    private String three_answer;//第三个答案
    private String four_answer;//第四个答案
    private String reason;//答案解释
    /**
     * No constructor takes or sets it and no accessor wraps it, so each new instance starts at -1
     * and only direct field writes change it.
     */
    public int selectIndex = -1;//实际选择，-1未选择
	/**
	 * 设置Id
	 */
    public WroMultiple(Long id) {
        this.id = id;
    }

    /**
     * Fills all sixteen private fields by position; twelve arguments are Strings and three are
     * Integers, so a swapped pair compiles and stores text or ids in the wrong field.
     */
    public WroMultiple(Long id, String content, String createTime, Integer truefalse_id, String status, Integer subjectId, Integer typeId, String firstQueTitle, String SecondQueTitle, String threeQueTitle, String fourQueTitle, String first_answer, String Second_answer, String three_answer, String four_answer, String reason) {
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
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
    public Integer getTruefalse_id() {
        return truefalse_id;
    }

    public void setTruefalse_id(Integer truefalse_id) {
        this.truefalse_id = truefalse_id;
    }

    public String getStatus(){
        return status;
    }
    public void setStatus(String status){
        this.status=status;
    }
    public Integer getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(Integer subjectId) {
        this.subjectId = subjectId;
    }

    public Integer getTypeId() {
        return typeId;
    }

    public void setTypeId(Integer typeId) {
        this.typeId = typeId;
    }

    public String getFirstQueTitle() {
        return firstQueTitle;
    }

    public void setFirstQueTitle(String firstQueTitle) {
        this.firstQueTitle = firstQueTitle;
    }

    public String getSecondQueTitle() {
        return SecondQueTitle;
    }

    public void setSecondQueTitle(String SecondQueTitle) {
        this.SecondQueTitle = SecondQueTitle;
    }

    public String getThreeQueTitle() {
        return threeQueTitle;
    }

    public void setThreeQueTitle(String threeQueTitle) {
        this.threeQueTitle = threeQueTitle;
    }

    public String getFourQueTitle() {
        return fourQueTitle;
    }

    public void setFourQueTitle(String fourQueTitle) {
        this.fourQueTitle = fourQueTitle;
    }

    public String getFirst_answer() {
        return first_answer;
    }

    public void setFirst_answer(String first_answer) {
        this.first_answer = first_answer;
    }

    public String getSecond_answer() {
        return Second_answer;
    }

    public void setSecond_answer(String Second_answer) {
        this.Second_answer = Second_answer;
    }

    public String getThree_answer() {
        return three_answer;
    }

    public void setThree_answer(String three_answer) {
        this.three_answer = three_answer;
    }

    public String getFour_answer() {
        return four_answer;
    }

    public void setFour_answer(String four_answer) {
        this.four_answer = four_answer;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * Declared last but works like any no-arg constructor: every private field starts null and
     * selectIndex starts at -1.
     */
    public WroMultiple() {
    }
}
