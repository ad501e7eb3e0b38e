/*
 * Holds one choice on a picker page: an id, a label, a kind code and whether it is ticked. The
 * kind is the int type. A new item has type 0 and is unselected, so it is an ordinary choice until
 * set otherwise.
 */
package com.garnodor.bean;

/**
 * 选择页的一项：type 0 可选，1 打开全部城市，2 重新定位
 */
public class WorkTypeBean {

	private String id;
	private String name;
	/**
	 * Only 0, 1 and 2 are described; nothing here rejects any other int.
	 */
	private int type;
	private boolean selected;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
