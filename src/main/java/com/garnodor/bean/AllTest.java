/*
 * Holds one exam question: its text, four option titles each with a matching answer field, an
 * explanation, a status and ids for the subject and the type. The public selectIndex is UI state
 * carried on the question itself, so the picked option stays with the object rather than with a
 * view. Values arrive through the setters or field mapping, and the class adds no checks of its
 * own. Every field other than selectIndex is private and reached only through its getter and
 * setter pair.
 */
package com.garnodor.bean;

/**
 * One question of the mock exam, copied from the true-false, single or multiple table.
 */
public class AllTest {

	/**
	 * Boxed Long and Integer fields stay null when a value is absent, whereas primitives would
	 * read as 0.
	 */
	private Long id;
	private String content;
	private String createTime;
	private String status;
	private Integer subjectId;
	private Integer typeId;
	private String firstQueTitle;
	/**
	 * The capital S in SecondQueTitle and Second_answer is part of each field name, so any
	 * name-based mapping must use the names exactly as written.
	 */
	private String SecondQueTitle;
	private String threeQueTitle;
	private String fourQueTitle;
	private String first_answer;
	private String Second_answer;
	private String three_answer;
	private String four_answer;
	private String reason;
	// the option picked on the exam card, -1 while none is
	public int selectIndex = -1;

	/**
	 * getId may return null when no id was set, so unboxing it straight into a long would throw.
	 */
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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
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

}
