/*
 * Logging contract with four levels, each taking a message alone or with a Throwable; HttpTransfer
 * gets one through LoggerFactory.
 */
package com.garnodor.log;

public interface Logger {
	public void info(String info);

	public void info(String info, Throwable e);

	public void debug(String info);

	public void debug(String info, Throwable e);

	public void warn(String info);

	public void warn(String info, Throwable e);

	public void error(String info);

	public void error(String info, Throwable e);

}
