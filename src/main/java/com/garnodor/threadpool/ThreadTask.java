/*
 * Pool worker thread: while threadFlag is set it waits until setRuningFlag(true) wakes it, runs
 * the assigned Task, then clears its own running flag. Both flag changes post the task's prepare
 * or destroy to the main thread through a Handler.
 */
package com.garnodor.threadpool;

import android.os.Handler;
import android.os.Looper;

/**
 * 线程池中执行任务的工作线程
 */
public class ThreadTask extends Thread {
	private Task task;
	private String threadID;
	private boolean runingFlag = false;
	private boolean threadFlag;
	
	protected ThreadTask(){
	}
	
	protected boolean isRuningFlag() {
		return runingFlag;
	}
	/**
	 * 设定任务执行的状态，如果要改为true（执行），就准备要执行的任务并唤醒线程；否则清除当前任务的资源
	 * @param flag 是否处于执行状态
	 */
	protected synchronized  void setRuningFlag(boolean flag) {
		this.runingFlag = flag;
		if(flag){
			doPrepare();
			notify();
		}else{
			doDestory();
		}
	}
	
	protected Task getTask() {
		return task;
	}
	protected void setTask(Task task) {
		this.task = task;
	}
	protected String getThreadID() {
		return threadID;
	}
	protected void setThreadID(String threadID) {
		this.threadID = threadID;
	}
	protected void doPrepare() {
		if(task != null){
			//通过Handler使prepare()在主线程中执行
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				
				@Override
				public void run() {
					try {
						task.prepare();
					} catch (Exception e) {

					}
				}
			});
		}
	}
	
	/**
	 * 销毁当前运行的任务，并释放当前任务的资源
	 * 和prepare一样使用Handler在主线程中执行destroy
	 */
	protected void doDestory() {
		// Capturing the task lets the posted destroy reach the finished task even if a new one is
		// assigned first; the field is cleared only if it was not replaced in the meantime.
		final Task finished = task;
		if(finished!=null){
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				
				@Override
				public void run() {
					finished.destroy();
					if(task == finished){
						//运行完每个任务后删除该任务对象
						task = null;
					}
				}
			});
		}
	}
	
	@Override
	public synchronized void run() {
		try {
			while (threadFlag) {
				
				if(! runingFlag){
					//处于非运行状态，等待
					wait();
				}else{
					if(task != null){	
						//主要进行实际的业务逻辑处理
						task.run();
						setRuningFlag(false);
					}
				}
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
			doDestory();
		}
	}
	public void setThreadFlag(boolean threadFlag) {
		this.threadFlag = threadFlag;
	}
	
}
