/*
 * Stores one record as private fields with plain getters and setters: an id, content and
 * creation-time text, three Integer ids, a status string, four title strings, four answer strings
 * and a reason string. selectIndex is the only public field and the only one outside the
 * constructors and accessors; it starts at -1 on every instance.
 */
package com.galdeno.dao;

public class WroTopic {
    private Long id;
    /**
     * Free text; no length or format check is made on this or any other String field.
     */
    private String content;
    /**
     * Held as a String; nothing in this class parses it.
     */
    private String createTime;
    private Integer truefalse_id;
    private String status;
    private Integer subjectId;
    private Integer typeId;
    private String firstQueTitle;
    /**
     * Field names with a leading capital still get the usual accessor names, getSecondQueTitle and
     * setSecondQueTitle.
     */
    private String SecondQueTitle;
    private String threeQueTitle;
    private String fourQueTitle;
    private String first_answer;
    private String Second_answer;
    private String three_answer;
    private String four_answer;
    private String reason;
    /**
     * Has no getter or setter and is not a constructor argument, so it stays -1 until some caller
     * assigns the field directly.
     */
    public int selectIndex = -1;
    /**
     * Assigns only the id; the other private fields stay null.
     */
    public WroTopic(Long id) {
        this.id = id;
    }

    /**
     * Copies all sixteen arguments into the fields of the same names in declared order;
     * selectIndex is not among them.
     */
    public WroTopic(Long id, String content, String createTime, Integer truefalse_id, String status, Integer subjectId, Integer typeId, String firstQueTitle, String SecondQueTitle, String threeQueTitle, String fourQueTitle, String first_answer, String Second_answer, String three_answer, String four_answer, String reason) {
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
    /**
     * Returns null when the value was never set, so unboxing it to int needs a null check.
     */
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
     * Leaves all private fields null and selectIndex at -1.
     */
    public WroTopic() {
    }


}
