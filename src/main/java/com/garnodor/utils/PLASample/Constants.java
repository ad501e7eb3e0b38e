package com.garnodor.utils.PLASample;

/**
 * A class containing all the constants needed in this sample.
 */
public class Constants {

    /**
     * Paging values: 10000 pictures in batches of 30, so about 334 loads.
     */
    public static final int PICTURE_TOTAL_COUNT = 10000; // 准备加载的图片总个数
    public static final int PICTURE_COUNT_PER_LOAD = 30; // 每次加载的图片个数
    public static final int COLUMN_COUNT = 2; // 将屏幕宽度等分的列数
    public static final int HANDLER_WHAT = 1; // 发给Handler的message标志
    /**
     * Delay in milliseconds before the handler message is sent.
     */
    public static final int MESSAGE_DELAY = 200; // 发出message的延迟时间
}
