/*
 * Wraps one Quartz scheduler for all apps: init builds the logger and obtains the scheduler, start
 * starts it, and stop shuts it down. regist adds each item's job and trigger and keeps the list by
 * app id; logout uses that list to delete those jobs. The static logger is shared with
 * TdQuartzLogger and exposed through getLog.
 */
package mirevel.scheduler;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.impl.StdSchedulerFactory;

import mirevel.annotations.Init;
import mirevel.annotations.Start;
import mirevel.annotations.Stop;
import mirevel.core.Stage;
import mirevel.log.ILog;
import mirevel.log.ILogHandler;
import mirevel.log.Loggers;
import mirevel.log.MixedLogHandler;
import mirevel.log.TdFileHandler;
import mirevel.log.TdLogger;
import mirevel.log.TdLoggerLevel;
import mirevel.log.TdQuartzLogger;
import mirevel.scheduler.data.TdSchedulerItem;
import mirevel.util.ResourceLocator;


public class TdSchedulerService {
	/**
	 * Static, so it stays null until init runs on some instance; every log call below depends on
	 * that.
	 */
	private static ILog log=null;
	
	@Inject
	private Stage stage;
	
	public static ILog getLog(){
		return log;
	}
	
	private ILogHandler errLogHandler;
	
	StdSchedulerFactory sf = null;
	Scheduler sched = null;
	@Inject
	private ResourceLocator rl;

	/**
	 * Maps each app id to the item maps given to regist; logout reads and removes entries here.
	 */
	private Map<String,List<Map<String,TdSchedulerItem>>> items = new HashMap<String,List<Map<String,TdSchedulerItem>>>();

	/**
	 * A repeated id replaces the stored list. addJob with true replaces a job of the same name. A
	 * trigger that already exists, or an item without one, fails, and that failure is only logged.
	 * Always returns 0.
	 */
	public int regist(String id,List<Map<String,TdSchedulerItem>> list){
		items.put(id, list);
		for (Map<String,TdSchedulerItem> m : list) {
			Set<String> txncods = m.keySet();
			for(String txncod : txncods){
				TdSchedulerItem item = m.get(txncod);
				try {
					JobDetail jobDetail = item.getJobDetail();
					sched.addJob(jobDetail, true);
					// A Quartz trigger scheduled on its own must name a stored job, so the job is
					// added first.
					sched.scheduleJob(item.getTrigger());
					log.info("向定时调度队列中添加应用[%s]的定时任务[%s]成功", item.getApp(),
							item.getTxncod());
				} catch (Exception e) {
					log.error(e,"向定时调度队列中添加应用[%s]的定时任务[%s]失败", item.getApp(),
							item.getTxncod());
				}
			}
		}
		return 0;
	}

	public int logout(String id){
		// Returns -1 when no scheduler exists or the id was never registered, else 0; because the
		// entry is removed first, a second logout for the same id returns -1.
		if(sched == null)
			return -1;
		List<Map<String,TdSchedulerItem>> appitems = items.remove(id);
		if(appitems == null)
			return -1;
		for(Map<String,TdSchedulerItem> m : appitems){
			Set<String> txncods = m.keySet();
			for(String txncod : txncods){
				TdSchedulerItem item = m.get(txncod);
				try {
					// Jobs are addressed with txncod as the name and app as the group.
					sched.deleteJob(item.getTxncod(), item.getApp());
					log.info("从定时调度队列中删除应用[%s]的定时任务[%s]成功", item.getApp(),
							item.getTxncod());
				} catch (SchedulerException e) {
					log.error(e,"从定时调度队列中删除应用[%s]的定时任务[%s]失败", item.getApp(),
							item.getTxncod());
				}
			}
		}
		return 0;
	}
		
	@Start
	public void start(){
		// Failures to obtain or start the scheduler are logged and rethrown as
		// TdSchedulerException.
		sf = new StdSchedulerFactory();
		try {
			sched = sf.getScheduler();
		} catch (SchedulerException e1) {
			log.error(e1, "获取调度器失败！");
			throw new TdSchedulerException("获取调度器失败！",e1);
		}		
		try {
			sched.start();
		} catch (SchedulerException e) {
			log.error(e, "启动定时调度服务调度工厂失败!");
			throw new TdSchedulerException("启动定时调度服务调度工厂失败!",e);
		}
		log.info("定时服务启动成功");
		
	}
	
	@Stop
	public void stop(){
		try {
			// Passing true waits for running jobs to complete before returning.
			sched.shutdown(true);
		} catch (SchedulerException e) {
			log.error(e, "停止定时调度服务调度工厂失败!");
			throw new TdSchedulerException("停止定时调度服务调度工厂失败!",e);
		}
		log.info("定时服务停止成功");
		
	}
	
	@Init
	public void init() {
		
		// The logger is built first because the error path below and TdQuartzLogger both use it.
		log=getLogger();
		
		TdQuartzLogger.init(log);
		try{
			sf = new StdSchedulerFactory();
			sched = sf.getScheduler();
			
		}catch(Throwable e){
			log.error(e, "初始化定时调度服务调度工厂失败!");
			throw new TdSchedulerException("初始化定时调度服务调度工厂失败!",e);		
		}
	}
	
	private ILog getLogger(){
		
		// In the TOOL stage output goes to the console at DEBUG; otherwise trace and error logs go
		// under the resource root, for example root /srv gives /srv/trc/Scheduler.trc and
		// /srv/log/Scheduler.log with a Unix separator.
		if(stage == Stage.TOOL){
			return Loggers.consoleLogger("SchedulerService","DEBUG");
		}else{
			String trcpath=new StringBuffer(80).append(rl.getRoot())
											.append(File.separator).append("trc/Scheduler.trc").toString();
			String logpath=new StringBuffer(80).append(rl.getRoot())
											.append(File.separator).append("log/Scheduler.log").toString();
			
			TdFileHandler trcHandler=new TdFileHandler(trcpath);
			
			this.errLogHandler=new TdFileHandler(logpath);
			
			return new TdLogger("Scheduler", TdLoggerLevel.INFO, new MixedLogHandler(trcHandler,this.errLogHandler));
		}
	}
		
}
