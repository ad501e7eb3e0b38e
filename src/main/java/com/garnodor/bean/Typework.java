package com.garnodor.bean;

import com.orm.SugarRecord;

/**
 * 工种类型
 * 
 * 
 */
public class Typework extends SugarRecord {

}
