/*
 * Holds public fields; position starts as an empty list and selectIndex at -1.
 */
package com.garnodor.bean;

import java.util.ArrayList;
import java.util.List;

public class TestOnlineBean {
    public String title;
    public List<String> content;
    public List<Integer> position = new ArrayList<Integer>();
    public int selectIndex = -1;
}
