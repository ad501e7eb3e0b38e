package com.garnodor.bean;

/**
 * 热门评论（HotCommtAdapter 的列表项）
 */
public class HotComment {
}
