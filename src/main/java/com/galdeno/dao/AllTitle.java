/*
 * Holds one question record as a mutable bean: a lead text, four option texts with a matching
 * answer text for each, an explanation, and numeric keys for the record, subject and post type. It
 * does nothing beyond storing values. Every field is reached through a getter and setter pair, and
 * nothing is checked or converted on the way in or out. Multiple and Topic in this package use the
 * same data layout, but they name the data id truefalse_id and add public selection state.
 */
package com.galdeno.dao;

public class AllTitle {

    /**
     * Wrapper types are used for every field instead of primitives, so any field, the id included,
     * can be null. The no-argument constructor leaves all of them null.
     */
    private Long id;//id为唯一表示
    private String content;//题目导语
    /**
     * The creation time is kept as raw text and never parsed, so its format is whatever the caller
     * supplies.
     */
    private String createTime;//创建时间
    private Integer title_id;//数据id
    private String status;//是否完成
    private Integer subjectId;//科目id
    private Integer typeId;//岗位类型id
    private String firstQueTitle;//第一个题目选项
    /**
     * SecondQueTitle and Second_answer start with a capital letter, unlike their siblings. Their
     * accessors are getSecondQueTitle and getSecond_answer, so code that goes through accessors
     * sees a lower-case property name, while code that reads fields by name must use the
     * capitalised spelling.
     */
    private String SecondQueTitle;//第二个
    private String threeQueTitle;//第三个
    private String fourQueTitle;//第四个
    private String first_answer;//第一个回答
    private String Second_answer;//第二个回答
    private String three_answer;//第三个回答
    private String four_answer;//第四个回答
    private String reason;//回答的原因
    public AllTitle() {
    }
    /**
     * Sets only the id, which yields a key-only instance with every other field null.
     */
    public AllTitle(Long id) {
        this.id = id;
    }
    /**
     * Assigns all sixteen fields positionally, in declaration order, with the four option titles
     * ahead of the four answers. Many of these parameters are consecutive Strings, so swapping an
     * option title with an answer still compiles and quietly pairs the wrong texts.
     */
    public AllTitle(Long id, String content, String createTime,
            Integer title_id, String status, Integer subjectId, Integer typeId,
            String firstQueTitle, String SecondQueTitle, String threeQueTitle,
            String fourQueTitle, String first_answer, String Second_answer,
            String three_answer, String four_answer, String reason) {
        this.id = id;
        this.content = content;
        this.createTime = createTime;
        this.title_id = title_id;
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
    public Integer getTitle_id() {
        return this.title_id;
    }
    public void setTitle_id(Integer title_id) {
        this.title_id = title_id;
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
