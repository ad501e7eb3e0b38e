/*
 * Mirrors AllTest's question fields for the answer sheet and adds a question number and an answer
 * state. The public int status records the outcome as set by the views. status_type holds the
 * string that AllTest keeps in its status field, because status is taken here by the int. Boxed
 * fields stay null until set, while title and status default to 0.
 */
package com.garnodor.bean;

/**
 * One row of the answer sheet: the question number, the question and how it was answered.
 */
public class AnswerEntity {

	// 0 not answered, 1 right, 2 wrong (set by the question views)
	public int status;
	/**
	 * title is the question's number on the sheet, stored as an int rather than a text title. For
	 * example, the third row of the sheet holds 3.
	 */
	private int title;
	/**
	 * Boxed Long and Integer fields hold null when unset, unlike the int fields above.
	 */
	private Long id;
	private String content;
	private String createTime;
	/**
	 * status_type is a string and separate from the int status. Setting one never changes the
	 * other.
	 */
	private String status_type;
	private Integer subjectId;
	private Integer typeId;
	private String firstQueTitle;
	private String SecondQueTitle;
	private String threeQueTitle;
	private String fourQueTitle;
	private String first_answer;
	private String Second_answer;
	private String three_answer;
	private String four_answer;
	private String reason;

	public int getTitle() {
		return title;
	}

	public void setTitle(int title) {
		this.title = title;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setStatus_type(String status_type) {
		this.status_type = status_type;
	}

	public void setSubjectId(Integer subjectId) {
		this.subjectId = subjectId;
	}

	public void setTypeId(Integer typeId) {
		this.typeId = typeId;
	}

	public void setFirstQueTitle(String firstQueTitle) {
		this.firstQueTitle = firstQueTitle;
	}

	public void setSecondQueTitle(String SecondQueTitle) {
		this.SecondQueTitle = SecondQueTitle;
	}

	public void setThreeQueTitle(String threeQueTitle) {
		this.threeQueTitle = threeQueTitle;
	}

	public void setFourQueTitle(String fourQueTitle) {
		this.fourQueTitle = fourQueTitle;
	}

	public void setFirst_answer(String first_answer) {
		this.first_answer = first_answer;
	}

	public void setSecond_answer(String Second_answer) {
		this.Second_answer = Second_answer;
	}

	public void setThree_answer(String three_answer) {
		this.three_answer = three_answer;
	}

	public void setFour_answer(String four_answer) {
		this.four_answer = four_answer;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

}
