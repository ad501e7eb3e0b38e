/*
 * Keeps one shared pool of ThreadTask workers in a static Vector and hands each task to the first
 * worker whose running flag is off. The first call to getThreadPool or createThreadPool fixes the
 * settings, starts initThreadPoolSize workers and starts one daemon MaintainThread. Later calls
 * return the same instance and ignore their arguments. When every worker is busy, process grows
 * the pool toward maxThreadPoolSize and retries, and it returns false once the pool is full. The
 * maintenance thread uses the protected lookup and removal methods to drop terminated, timed-out
 * and surplus idle workers.
 */
package com.garnodor.threadpool;

import com.garnodor.log.Logger;
import com.garnodor.log.LoggerFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/**
 * 线程池的管理器，管理器对线程池中的线程进行调配以及维护。
 * 首先添加指定数量的线程到线程池中，当无法找到空闲线程时，就对他进行扩充线程池，扩充后还是无法找到则不继续执行。
 * 若线程池已经到达最大的线程数，则不再对其进行扩充。
 * 运行超时的线程会被维护线程删除。
 * 外部获取线程池时，若线程池尚未创建，会以默认设置创建它。
 * 当线程池空闲的线程数不少于最大的空闲线程数时，会释放部分空闲线程。
 */
public class ThreadPoolManager {
	//线程集合对象
	private static Vector<ThreadTask> listTask;
	//最大线程数
	private static int maxThreadPoolSize = 10;
	//最小的线程数
	private static int minThreadPoolSize = 2;
	//初始化时创建线程的数量
	private static int initThreadPoolSize = 5;
	//线程维护线程的睡眠时间
	private static int daemonSleepTime = 60;
	//最大空闲线程数
	private static int idleThreadMaxNum = 0;
	/**
	 * Stays null until the first createThreadPool call; every caller shares this one instance
	 * afterwards.
	 */
	private static ThreadPoolManager tpool = null;
	//维护线程是否已启动
	private static boolean threadMaintain = false;
	private static Logger logger = LoggerFactory.getLogger(ThreadPoolManager.class);
	
	/** * 线程池对象的构造函数
	 * @param initThreadPoolSize int 初始化起始的线程池线程数量
	 * 对线程池进行初始化，创建initThreadPoolSize大小的线程加入到静态线程池对象listTask中
	 */
	private ThreadPoolManager(int initThreadPoolSize){
		logger.debug("创建空闲线程，数量为：" + initThreadPoolSize);
		// maxThreadPoolSize is only the initial capacity here; the Vector itself can still grow
		// past it.
		listTask = new Vector<ThreadTask> (maxThreadPoolSize);
		addThreadBatch(initThreadPoolSize);
	}
	
	/**
	 * 启动维护线程的活动
	 */
	private static void maintainThreadStart(){
		// The flag is set only on first pool creation, so at most one maintenance thread exists
		// per process.
		if(! threadMaintain){
			MaintainThread m = new MaintainThread(daemonSleepTime,idleThreadMaxNum);
			// Daemon status lets the process exit even though the maintenance loop never ends.
			m.setDaemon(true);
			m.start();
			threadMaintain = true;
		}
	}
	
	/**
	 * 提供一个静态方法来让外部获取本线程池的对象（单例模式）
	 * @param minThreadPoolSize int 类型 线程池中最少的线程数量
	 * @param initThreadPoolSize int 类型 初始化时线程的数量
	 * @param maxThreadPoolSize int 类型 线程池中最大的线程数量
	 * @param daeSleepTime int 类型 守护线程的睡眠时间（用于定期清理过多的空闲任务）
	 * @param idleMaxNum int 类型 最大空闲线程数
	 * @return ThreadPoolManager 类型 线程池对象
	 */
	public synchronized static ThreadPoolManager createThreadPool(int minThreadPoolSize,int initThreadPoolSize,
			int maxThreadPoolSize,int daeSleepTime,int idleMaxNum){
		// Because the method is synchronized and checks tpool first, two concurrent first calls
		// cannot both build a pool or start two maintenance threads.
		if(tpool == null){
			ThreadPoolManager.maxThreadPoolSize = maxThreadPoolSize;
			ThreadPoolManager.minThreadPoolSize = minThreadPoolSize;
			ThreadPoolManager.initThreadPoolSize = initThreadPoolSize;
			ThreadPoolManager.daemonSleepTime = daeSleepTime;
			ThreadPoolManager.idleThreadMaxNum = idleMaxNum;
			tpool = new ThreadPoolManager(initThreadPoolSize);
			maintainThreadStart();
		}
		return tpool;
	}
	/**
	 * 用来检测线程池状态，如果为空就以当前的设置创建一个线程池
	 * @return ThreadPoolManager 类型 线程池对象
	 */
	public static ThreadPoolManager getThreadPool(){
		// Uses the static defaults (max 10, min 2, initial 5, 60 s sleep, idle max 0) unless
		// createThreadPool has already run with other values.
		if (tpool == null){
			createThreadPool(minThreadPoolSize, initThreadPoolSize, 
					maxThreadPoolSize, daemonSleepTime, idleThreadMaxNum);
		}
		return tpool;
	}
	/**
	 * 线程池管理器执行任务的方法
	 * @param task Task 类型 执行的任务对象
	 * @return true 线程已经接受本次任务并在执行，false 本线程未接受任务（即线程池中的线程已经无空闲线程执行本次任务）
	 */
	public synchronized boolean process(Task task){
		
		//如果未设置继承Task接口的任务对象，则直接返回失败
		if(task == null || ! (task instanceof Task)){
			// A null task is rejected without changing the pool.
			return false;
		}
		int size = listTask.size();
		int i = 0;
		for (; i < size; i++) {
			ThreadTask idleThread = listTask.elementAt(i);
			if(! idleThread.isRuningFlag()){
				// setTask must come before setRuningFlag(true), because the flag setter posts
				// prepare for the worker's current task and then wakes the worker.
				idleThread.setTask(task);
				idleThread.setRuningFlag(true);
				return true;
			}
		}
		//无空闲线程时，进行是否扩充线程池的判断，扩充条件：未达到最大线程数且扩容后线程数不超过最大线程数。
		if(i >= size){
			// The scan leaves the loop without returning only after it has checked every worker,
			// so this branch runs whenever no worker is idle.
			return expandThreadPool(task);
		}else{
			return false;
		}
	}
	
	/**
	 * 扩充线程池的大小
	 * 添加线程时优先添加线程池初始大小个数的线程，当可添加的数量小于线程池初始大小时就只添加到线程池的最大值。
	 * 当目前线程池中线程的数量已达到最大值时线程不进行扩增
	 * @param task 要执行的任务
	 * @return 扩充后任务是否被接受
	 */
	private boolean expandThreadPool(Task task){
		// Adds min(initThreadPoolSize, maxThreadPoolSize - poolsize) workers and then retries
		// process. For example, with max 10 and init 5, a pool of 8 gains 2 workers and a pool of
		// 3 gains 5. The retry runs under the lock that process already holds.
		boolean flag = false;
		int poolsize = listTask.size();
		// A pool already at its maximum size returns false without adding workers.
		if(poolsize < maxThreadPoolSize ){
			//当扩充到最大值的数量小于初始化时扩充大小时，就将扩充大小减少到最大值。
			if((maxThreadPoolSize - poolsize) < initThreadPoolSize){
				int num = maxThreadPoolSize - poolsize;
				if((num + poolsize) > maxThreadPoolSize){
					num =  num - ((num + poolsize) - maxThreadPoolSize);
				}
				addThreadBatch(num);
			}else{
				int num = maxThreadPoolSize - poolsize;
				if((num + poolsize) > maxThreadPoolSize){
					num =  num - ((num + poolsize) - maxThreadPoolSize);
				}
				if(num > initThreadPoolSize){
					num =  initThreadPoolSize;
				}
				addThreadBatch(num);
			}
			flag = process(task);
		}
		return flag;
	}
	/**
	 * 按照指定线程ID来删除相对应的线程
	 * threadID String 类型 删除线程的ID
	 * @return True 成功删除，false 删除失败
	 */
	protected synchronized boolean deleteThreadById(String threadID){
		// Clears the worker's thread flag so its loop ends the next time it checks the flag, and
		// removes the worker from the list by index. A running worker's task gets a destroy posted
		// first. The result is false only when the ID is not in the list.
		boolean flag = false;
		Object [] obj = getThreadByThreadID(threadID);
		if (obj == null){
			return flag;
		}
		ThreadTask thread = (ThreadTask) obj[1];
		int index = (Integer) obj[0];
		//如果线程已经处于运行状态且存在任务对象则先销毁任务，再停止并移除线程
		if(thread.isRuningFlag() && thread.getTask() != null){
			if(thread.getTask() != null){
				thread.doDestory();
				thread.setThreadFlag(false);
				listTask.remove(index);
				flag = true;
			}
		}else{
			thread.setThreadFlag(false);
			listTask.remove(index);
			flag = true;
		}
		return flag;
	}
	/**
	 * 使用运行的线程强制停止继续运行，然后将它归回到线程池中
	 * @param String threadID 线程的ID
	 * @return 线程被删除时返回true，其他情况下返回false
	 */
	protected boolean restorationThread(String threadID){
		// A terminated worker is removed. A worker that is busy or holds a task has its task
		// destroyed and is marked idle, and it is removed only if its thread was neither blocked
		// nor waiting at that moment. An idle worker without a task is left alone.
		boolean flag = false;
		Object [] obj = getThreadByThreadID(threadID);
		//判断线程是否存在
		if(obj == null){
			return flag;
		}
		ThreadTask thread = (ThreadTask) obj[1];
		//判断线程是否已经运行完成，对结束的线程进行删除
		if(Thread.State.TERMINATED == thread.getState()){
			deleteThreadById(threadID);
			flag = true;
		}else if(thread.isRuningFlag() || thread.getTask() != null){
			thread.doDestory();
			// updateThreadType returns false when the thread is not BLOCKED or WAITING, and that
			// leads to removal below.
			boolean type = updateThreadType(threadID,false);
			if(! type){
				deleteThreadById(threadID);
				flag = true;
			}
		}else{
			return flag;
		}
		return flag;
	}
	/**
	 * 按照指定的线程ID来获取线程信息
	 * threadID String 类型 所要获取线的程ID
	 * @return Object [] 获取到线程的下标和线程对象，找不到时返回null
	 */
	protected Object [] getThreadByThreadID(String threadID){
		// Slot 0 holds the index so that callers can remove by position. MaintainThread and
		// nurseThread pass the ID they read from the worker itself.
		Object [] threadInfo = new Object[2];
		int size = listTask.size();
		for (int i = 0; i < size; i ++) {
			ThreadTask thread = listTask.get(i);
			if(threadID == thread.getThreadID()){
				threadInfo[0] = i;
				threadInfo[1] = thread;
				return threadInfo;
			}
		}
		return null;
	}
	/**
	 * 修改指定线程的工作状态
	 * threadID String 类型 线程ID
	 * @return True 修改后线程处于阻塞或等待状态，否则为false
	 */
	protected boolean updateThreadType(String threadID,Boolean flag){
		// Clears the worker's task before changing its running flag, then reports whether the
		// thread is BLOCKED or WAITING at that instant.
		int size = listTask.size();
		for (int i = 0; i < size; i ++) {
			ThreadTask thread = listTask.get(i);
			if(threadID == thread.getThreadID()){
				thread.setTask(null);
				thread.setRuningFlag(flag);
				if(thread.getState() == Thread.State.BLOCKED || thread.getState() == Thread.State.WAITING){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * 添加线程的方法：创建一个线程并将线程加入到线程池的对象中
	 * @return true 线程添加成功；false 线程添加失败
	 */
	protected synchronized boolean addThread(){
		// Builds one worker, IDs it by the current time, marks it live and starts it. The worker
		// is added to the list last, so any exception before that leaves the list unchanged and
		// the method returns false.
		boolean flag = false;
		try {
			//建立要加入线程池的线程对象
			ThreadTask thread = new ThreadTask();
			//使用当前时间戳来作为该线程的线程ID
			String timeID = getLocalTime();
			thread.setThreadID(timeID);
			//线程创建后就进行prepare
			thread.doPrepare();
			// Must be set before start, or the worker's run loop would find it false and exit at
			// once.
			thread.setThreadFlag(true);
			//短暂睡眠，使以毫秒时间戳生成的线程ID互不相同
			Thread.sleep(2);
			thread.start();
			
			//加入线程池
			listTask.addElement(thread);
			flag = true;
		} catch (Exception e) {
		}
		return flag;
	}
	/**
	 * 批量创建线程
	 * @param size int 要创建的线程数量
	 * @return 每个线程创建成功时对应位置为 1 ，失败时为 0
	 */
	protected int[] addThreadBatch(int size){
		// Each failed addThread leaves its slot at 0; for example, size 3 with the second creation
		// failing gives [1, 0, 1], and size 0 creates nothing.
		int [] executeType = new int[size];
		for(int i = 0; i < size; i++){
			boolean fagin = addThread();
			if (fagin){
				executeType[i] = 1;
			}
		}
		return executeType;
	}
	/***
	 * 按照指定下标来获取线程的状态
	 * @param index int 类型 线程在线程池中的下标
	 * @return State 为线程的状态
	 */
	protected Thread.State getThreadState(int index){
		ThreadTask thread = listTask.elementAt(index);
		thread.getState();
		return thread.getState();
	}
	/**
	 * 获取超时的线程
	 * @return 一个超时的线程集合，无超时的线程就返回空集合
	 */
	protected Vector<ThreadTask> getOutTimeThread(){
		// Only running workers whose task reports both a creation date and a non-zero timeout are
		// checked. Elapsed time is whole seconds after integer division, so with a 90 s timeout an
		// age of 90.9 s counts as 90 and is kept, while an age of 91 s is collected.
		int size = listTask.size();
		Vector<ThreadTask> v = new Vector<ThreadTask>(size);
		for(int i = 0; i < size; i++){
			ThreadTask thread = listTask.elementAt(i);
			//只有处于工作状态的线程才采集它的超时
			if(thread.isRuningFlag()){
				Task task = thread.getTask();
				//获取当前任务的创建时间
				Date createTaskDate = task.getCreateTaskDate();
				if(createTaskDate != null){
					int outTime = task.getTimeout();
					//过期时间为0的任务永远不会超时
					if(outTime == 0){
						continue;
					}
					//当前的时间戳
					Date nowDate = new Date();
					long nowDateMillisecond = nowDate.getTime();
					long createTaskDateMillisecond = createTaskDate.getTime();
					//按秒计算任务从创建到现在经过的时间
					long timeDifference = (nowDateMillisecond - createTaskDateMillisecond) / 1000;
					if(timeDifference > outTime){
						v.add(thread);
					}
				}
			}
		}
		return v;
	}
	/**
	 * 查找出线程池中所有状态为TERMINATED的线程，并将它们集中起来
	 * @return Vector 类型 所有状态为TERMINATED的线程集合
	 */
	protected Vector<ThreadTask> getAllByTerminatedThread(){
		// Collects workers whose Java thread state is TERMINATED and posts destroy for any task
		// they still hold before the caller removes them.
		int size = listTask.size();
		Vector<ThreadTask> v = new Vector<ThreadTask>(size);
		for(int i = 0; i < size; i++){
			ThreadTask thread = listTask.elementAt(i);
			if(Thread.State.TERMINATED == thread.getState()){
				thread.setRuningFlag(true);
				//释放该线程任务的资源
				if(thread.isRuningFlag()){
					thread.doDestory();
				}
				v.add(thread);
			}
		}
		return v;
	}
	
	/**
	 * 维护线程池中线程的方法，当空闲线程数不少于指定的空闲线程最大数量时，
	 * 从后往前销毁该最大数量一半的空闲线程。
	 * @param idleThreadMaxNum int类型 空闲的线程最大数量
	 * @return True 已经维护了，false 无需维护
	 */
	protected boolean nurseThread(int idleThreadMaxNum){
		// Trims only when the pool is at its maximum size and at least idleThreadMaxNum workers
		// are idle; it then removes idleThreadMaxNum / 2 idle workers. For example, with max 10
		// and idle max 4, 10 workers with 6 idle lose 2. With the default idle max of 0 the quota
		// is 0, so nothing is removed.
		boolean flag = false;
		int threadSize = listTask.size();
		//线程总数达到最大线程数时才进行线程池的更新,否则就直接返回。
		if(threadSize >= getMaxThreadPoolSize()){
			int count = 0;
			for (int i = 0; i < threadSize; i++) {
				ThreadTask thread = listTask.elementAt(i);
				if(! thread.isRuningFlag()){
					count ++;
				}
			}
			//空闲线程数的数量小于空闲线程的最大线程数就不维护线程池
			if(count < idleThreadMaxNum){
				return flag;
			}
			// 算出空闲的50%的位移值
			int moveNum = 0;
			try {
				moveNum = (idleThreadMaxNum) / 2;
			} catch (Exception e) {
				moveNum = (idleThreadMaxNum - 1) / 2;
			}
			
			int removeCount = 0;
			// Scanning from the end means that removing index i never shifts the lower indices
			// still to be visited.
			for (int i = threadSize - 1; i >= 0; i--) {
				ThreadTask thread = listTask.elementAt(i);
				if(! thread.isRuningFlag()){
					//当移除次数达到要移除的数量时就退出移除。
					if(removeCount >= moveNum){
						return flag;
					}
					String threadID = thread.getThreadID();
					deleteThreadById(threadID);
					removeCount ++;
					flag = true;
				}
			}
		}
		return flag;
	}
	
	/**
	 * 获取线程池中策划最大线程数
	 * @return int 类型 线程池中最大线程数
	 */
	protected int getMaxThreadPoolSize() {
		return maxThreadPoolSize;
	}
	/**
	 * 设定线程池的最大线程数
	 * maxThreadPoolSize 类型 线程池最大线程数
	 */
	protected void setMaxThreadPoolSize(int maxThreadPoolSize) {
		//如果传递的线程数量大于最小的线程数就更新最大线程数，否则就不更新
		if(maxThreadPoolSize > minThreadPoolSize){
			// Only later expansions and trimming use the new value; workers already in the list
			// are not touched.
			ThreadPoolManager.maxThreadPoolSize = maxThreadPoolSize;
		}
	}
	/**
	 * 获取线程池中的策划最小的线程数
	 * @return int 类型 线程池中最小的线程值
	 */
	protected int getMinThreadPoolSize() {
		return minThreadPoolSize;
	}
	/**
	 * 设定最小的线程数
	 * minThreadPoolSize 类型 线程池最小的线程数
	 */
	protected void setMinThreadPoolSize(int minThreadPoolSize) {
		//若设置的最小线程数小于线程池策划的最大线程数就更新策划的最小线程数,否则就不更新
		if(maxThreadPoolSize > minThreadPoolSize){
			ThreadPoolManager.minThreadPoolSize = minThreadPoolSize;
		}
	}
	/**
	 * 获取模拟线程池大小的初始化值
	 * @return int 类型 线程池初始化值
	 */
	protected int getInitThreadPoolSize() {
		return initThreadPoolSize;
	}
	/**
	 * 设定模拟线程池大小的初始化值
	 * initThreadPoolSize 类型 线程池初始化的值
	 */
	protected void setInitThreadPoolSize(int initThreadPoolSize) {
		//要设置的初始化线程大小必须要比最小的线程要大，并且最小的线程数要小于最大的线程数
		if(initThreadPoolSize > minThreadPoolSize && minThreadPoolSize < maxThreadPoolSize){
			// Only the batch size of later expansions changes; the initial workers were created in
			// the constructor.
			ThreadPoolManager.initThreadPoolSize = initThreadPoolSize;
		}
	}
	
	protected void destory(){
		
	}
	/**
	 * The result is used only as a worker ID, so IDs are distinct only when workers are created in
	 * different milliseconds.
	 */
	private static String getLocalTime(){
		SimpleDateFormat formatter = new   
        SimpleDateFormat   ("yyyyMMddhhmmssSSS");
        String str=formatter.format(new Date());
        return str;
	}
}
