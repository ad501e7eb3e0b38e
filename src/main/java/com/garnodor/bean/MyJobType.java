/*
 * Wraps a single NewJobBean.JobSet, so one of my jobs is read through getBjob().
 */
package com.garnodor.bean;

/**
 * 我的活路里的一条（getMyJobs.action 的 jobSet）：一个职位，带工种和公司
 */
public class MyJobType {

	private NewJobBean.JobSet bjob;

	public NewJobBean.JobSet getBjob() {
		return bjob;
	}
}
