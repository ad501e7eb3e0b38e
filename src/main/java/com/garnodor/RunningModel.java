/*
 * Holds run-time switches as static booleans; all are constants except isChinanetLine, which code
 * may reassign.
 */
package com.garnodor;

/**
 * 运行环境配置
 */
public class RunningModel
{
	public static final boolean isDebugEnabled = true;
    public static final boolean saveLog = false;
    public static final boolean isEnviroment=true;

    public static final boolean pluginSupportabilty=true;

    public static boolean isChinanetLine=true;


}
