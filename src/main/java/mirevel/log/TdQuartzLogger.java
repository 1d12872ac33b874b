/*
 * Keeps one shared ILog, set only by the first init call; getLogger returns it for any class and
 * throws TdSchedulerException before init.
 */
package mirevel.log;

import mirevel.scheduler.TdSchedulerException;

public class TdQuartzLogger {
    
	static ILog log=null;
	static boolean inited=false;
    
    
    public static void init(ILog logger){
    	if(!inited){
    		log=logger;
    		inited=true;
    	}
    }
    
    private TdQuartzLogger(){}
    
    public static ILog getLogger(Class clazz){
    	if(inited){
    		return log;
    	}else{
    		throw new TdSchedulerException("TDS 平台调度器日志组件初始化失败!");
    	}
    }
    
}
