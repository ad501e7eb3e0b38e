package com.garnodor.threadpool;

import java.util.Date;

/**
 * 任务处理的接口类，线程池执行任务时使用到它
 */
public interface Task extends Runnable{
	
	/**
	 * 准备执行任务时被调用，这时在UI线程中
	 */
	public void prepare();
	
	/**
	 * 在线程池中执行任务时调用的方法
	 */
	public void run();
	
	/**
	 * 任务的超时时间，单位为秒，返回0时任务永远不会超时。
	 * @return 超时秒数
	 */
	public int getTimeout();
	
	/**
	 * 返回本次任务创建的时间，用于计算超时
	 * @return Date 需返回创建本次任务的时间
	 */
	public Date getCreateTaskDate();
	
	/**
	 * 任务结束或被销毁时在UI线程中调用的方法
	 */
	public void destroy();
}
