package com.garnodor.bean;

/**
 * 职位（WorkListAdapter 的一行），与 JobBean 相同
 */
public class WorkBean extends JobBean {
}
