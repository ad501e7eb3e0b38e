/*
 * Holds one row of a flattened course outline, where a heading row and its section rows share the
 * same type. Every field starts at its Java default until a setter runs. So a new row is a
 * section, unselected, not last viewed and with status 0.
 */
package com.garnodor.bean;

/**
 * 课程目录的一行：章（chapter 为 true）或节。节带视频 fileKey、时长（秒）和下载状态（0 未下载，1 下载中，2 已下载）。
 */
public class VideoDetailChapterEntity {

	private String id;
	private String name;
	/**
	 * The length is kept as ready-made text, unlike the numeric seconds in the chapter reply, so
	 * whoever builds the row does the conversion.
	 */
	private String videoLength;
	private String pId;
	private String pName;
	private String modelName;
	private String fileKey;
	private boolean chapter;
	/**
	 * selected and lastView are independent flags on each row. Nothing here stops several rows
	 * from being selected or marked last viewed at once; any such rule lives in the code that sets
	 * them.
	 */
	private boolean selected;
	private boolean lastView;
	/**
	 * The default 0 means a freshly built row reads as not downloaded until setStatus is called.
	 */
	private int status;

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVideoLength() {
		return videoLength;
	}

	public void setVideoLength(String videoLength) {
		this.videoLength = videoLength;
	}

	public void setpId(String pId) {
		this.pId = pId;
	}

	public String getpName() {
		return pName;
	}

	public void setpName(String pName) {
		this.pName = pName;
	}

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public String getFileKey() {
		return fileKey;
	}

	public void setFileKey(String fileKey) {
		this.fileKey = fileKey;
	}

	public boolean isChapter() {
		return chapter;
	}

	public void setChapter(boolean chapter) {
		this.chapter = chapter;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isLastView() {
		return lastView;
	}

	public void setLastView(boolean lastView) {
		this.lastView = lastView;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
