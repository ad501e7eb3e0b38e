/*
 * Runs the pool's upkeep in an endless loop on a daemon thread. Every sleepTime seconds it removes
 * workers whose thread state is TERMINATED, then removes running workers whose task has outlived
 * its timeout. Finally it asks the pool to trim idle workers against idleThreadMaxNum.
 */
package com.garnodor.threadpool;

import java.util.Vector;

/**
 * 维护线程池的守候线程
 */
public class MaintainThread extends Thread{
	private int sleepTime = 0;
	private int idleThreadMaxNum = 0;
	
	public MaintainThread(int sleepTime,int idleThreadMaxNum){
		this.sleepTime = sleepTime;
		this.idleThreadMaxNum = idleThreadMaxNum;
	}
	@Override
	public void run() {
			while(true){
				try {
					// sleepTime is in seconds; an interrupt only cuts the current sleep short, and
					// the cycle carries on.
					Thread.sleep(sleepTime * 1000);
				} catch (InterruptedException e) {
				}
				//获取线程池管理器并进行删除状态为terminated的线程
				ThreadPoolManager tpool = ThreadPoolManager.getThreadPool();
				Vector<ThreadTask> terminated = tpool.getAllByTerminatedThread();
				if(terminated != null && terminated.size() != 0){
					for (ThreadTask thread : terminated) {
						String threadID = thread.getThreadID();
						tpool.deleteThreadById(threadID);
					}
				}
				//采集出超时的线程，并销毁它
				Vector<ThreadTask> outTimeList = tpool.getOutTimeThread();
				if(outTimeList != null && outTimeList.size() != 0){
					for (ThreadTask thread : outTimeList) {
						String threadID = thread.getThreadID();
						tpool.deleteThreadById(threadID);
					}
				}
				//对线程池进行清补
				tpool.nurseThread(idleThreadMaxNum);
			}
	}
}
