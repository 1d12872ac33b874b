/*
 * One scheduled transaction entry, filled by setters from configuration. loadAfter must run before
 * run: it checks the entry, fills in defaults, resolves the logger, app and stage, and builds a
 * CronTrigger and JobDetail that carry this item. run executes the transaction through the app's
 * TdTransContainer. A filter wraps each execution: it skips the run when the app is not running,
 * otherwise it numbers the run, pushes a copy of the XML data into Etf and seeds a per-run log.
 */
package mirevel.scheduler.data;

import com.google.common.base.Throwables;

import java.io.File;
import java.text.ParseException;
import java.util.UUID;

import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.quartz.CronTrigger;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;

import mirevel.RunnableFilter;
import mirevel.app.IApp;
import mirevel.app.ITransContainer;
import mirevel.context.Context;
import mirevel.core.Stage;
import mirevel.engine.AbstractApp;
import mirevel.engine.context.Err;
import mirevel.engine.context.Etf;
import mirevel.engine.context.IFileParser;
import mirevel.engine.context.Log;
import mirevel.engine.context.Msg;
import mirevel.engine.context.MsgContext;
import mirevel.engine.tags.ContainerAction;
import mirevel.engine.tpel.TdTransContainer;
import mirevel.log.IDailyLog;
import mirevel.log.ILog;
import mirevel.log.LogFactory;
import mirevel.log.Loggers;
import mirevel.log.TdLogger;
import mirevel.scheduler.TdSchedulerJob;
import mirevel.service.SqnService;

/**
 * 定时调度程序配置条目
 */
public class TdSchedulerItem extends ContainerAction implements IFileParser {

	/**
	 * Random per instance, so each item gets a distinct id.
	 */
	private String id = UUID.randomUUID().toString();
	private String txncod = null;
	private String appName = null;
	/**
	 * Default level; setLog_level replaces it only with INFO, ERROR, DEBUG or FATAL, matched
	 * case-insensitively and stored as given.
	 */
	private String log_level = "INFO";
	private String cronExpression = null;
	private TdSchedulerJob job;
	private Element xmlData = null;
	private CronTrigger trigger;
	private JobDetail jobDetail = null;
	private ILog serverLog = null;
	Runnable r = null;
	private AbstractApp iapp;
	private Stage stage;

	/**
	 * 设置日志输出的级别
	 */
	public void setLog_level(String log_level) {
		if (!"INFO".equalsIgnoreCase(log_level)
				&& !"ERROR".equalsIgnoreCase(log_level)
				&& !"DEBUG".equalsIgnoreCase(log_level)
				&& !"FATAL".equalsIgnoreCase(log_level)) {
			// Invalid levels are recorded as errors and the previous level is kept.
			Err.addError("日志级别参数配置不正确");// Msg_en:log_level config
														// not correct!
		} else {
			this.log_level = log_level;
		}
	}

	public TdSchedulerItem() {
	}

	TdSchedulerItem(TdSchedulerJob job) {
		this.job = job;
	}

	/**
	 * 接受xml格式数据,需要丢入到Msg上下文
	 */
	public void setXmlData(String xmlData) {
		try {
			// If parsing fails, the error is recorded and xmlData stays null; loadAfter later
			// replaces it with an empty ROOT element.
			this.xmlData = DocumentHelper.parseText(xmlData).getRootElement();
		} catch (DocumentException e) {
			Err.addError(e, "定时交易ETF数据不正确!");
			e.printStackTrace();
		}
	}

	@Override
	public void run() {
		// Requires the app's ITransContainer instance to be a TdTransContainer.
		TdTransContainer trans = (TdTransContainer) iapp.getInstance(ITransContainer.class);
		Runnable runner = trans.serviceRunner(txncod, new RunnableFilter() {
			@Override
			public void run(Runnable r) {
				// When the app is not running, a warning is logged and r is never called, so this
				// firing is skipped.
				if (!iapp.isRunning()) {
					// Msg_en:Scheduled scheduler invoke schedule trans[%s],
					// reason:current app not running status,scheduler stop this
					// invoke!
					serverLog.warn(
							"定时调度程序调用定时交易[%s],原因:当前应用[%s]不在运行态,调度程序停止本次调度!", txncod,
							iapp.getName());
					return;
				}
				SqnService sqn = (SqnService) iapp.getInstance(SqnService.class);
				// Sequence key per app: for app "pay", msgid 42 and txncod "T01", the key is
				// "pay.Scheduler" and logName is "Scheduler0000000000042_T01".
				long msgid = sqn.getSqn(appName + ".Scheduler");
				String logName = String.format("Scheduler%013d_%s", msgid,
						txncod);
				// Msg_en:[%s]:start schedule trans[%s][%s]
				serverLog.info("[%s]:启动定时交易[%s][%s]", logName, txncod,
						xmlData.asXML());
				Msg.BEGIN(logName, appName, "Scheduler");
				// A copy is pushed so that a run's changes never reach the configured xmlData
				// shared by later firings.
				Etf.push(xmlData.createCopy());
				ILog msgLogger = getTranLog(logName);
				Log.seed(msgLogger);
				try {
					r.run();
					// Msg_en:[%s]: schedule trans[%s] exec compelete
					serverLog.info("[%s]:定时交易[%s]执行完毕", logName, txncod);
				} catch (Throwable t) {
					// Msg_en:[%s]: schedule trans[%s]exec happen error
					serverLog.error(t, "[%s]: 定时交易[%s]执行出错", logName, txncod);
					// Failures are logged and then rethrown: RuntimeExceptions and Errors pass
					// through unchanged, and checked exceptions are wrapped in a RuntimeException.
					throw Throwables.propagate(t);
				}
			}

		});
		runner.run();
	}

	public void setTxncod(String txncod) {
		this.txncod = txncod;
	}

	public void setApp(String app) {
		this.appName = app;
	}

	public void setCronExpression(String cronExpression) {
		this.cronExpression = cronExpression;
	}

	public void loadAfter() {
		// The missing txncod is recorded as an error, but loading continues.
		if (txncod == null) {
			Err.addError("定时交易中txncod不允许为空!");
		}
		if (appName == null) {
			appName = ((IApp) Context.getInstance(IApp.class)).getName();
			Log.info("未配置app应用名，设置app值为默认当前应用名[%s]!", appName);
		}

		serverLog = ((LogFactory) Context.getInstance(LogFactory.class))
				.createDailyLog("Scheduler", "INFO");
		iapp = (AbstractApp) Context.getInstance(IApp.class);
		stage = (Stage) Context.getInstance(Stage.class);
		// xmlData is null when it was not configured or failed to parse; an empty ROOT element
		// keeps asXML and createCopy in run usable.
		if (xmlData == null) {
			try {
				xmlData = DocumentHelper.parseText("<ROOT/>").getRootElement();
			} catch (DocumentException e) {
				Err.addError(e, "定时交易ETF数据不正确!");// Msg_en:trans ETF data not
															// correct!
			}
		}
		try {
			// Trigger and job are both named txncod in group appName. An invalid cron expression
			// is recorded as an error and leaves trigger and jobDetail null.
			trigger = new CronTrigger(txncod, appName, txncod, appName, cronExpression);
			jobDetail = new JobDetail(txncod, appName, TdSchedulerJob.class);
			JobDataMap dataMap = new JobDataMap();
			// The data map hands this item to the TdSchedulerJob that Quartz creates for this
			// JobDetail.
			dataMap.put("__SYS_TRANS", this);
			jobDetail.setJobDataMap(dataMap);
		} catch (ParseException e) {
			// Msg_en:[%s] Cron Expression config not correct!
			Err.addError(e, "[%s] Cron Expression 配置不正确!", this);
		}
	}

	public CronTrigger getTrigger() {
		return trigger;
	}

	public String getId() {
		return id;
	}

	public String getTxncod() {
		return txncod;
	}

	public String getApp() {
		return appName;
	}

	public String getCronExpression() {
		return cronExpression;
	}

	public TdSchedulerJob getJob() {
		return job;
	}

	public JobDetail getJobDetail() {
		return jobDetail;
	}

	static final String dirPattern = "yyyyMM" + File.separator + "dd";

	private ILog getTranLog(String trcFileName) {
		// In the TOOL stage, a DEBUG console logger is returned and log_level is ignored.
		if (this.stage == Stage.TOOL) {
			return Loggers.consoleLogger("SchedulerTran", "DEBUG");
		}
		// Seeds a message logger for this run, then applies log_level to the context's ILog, which
		// must be a TdLogger, and to MsgContext.
		Log.seed(((IDailyLog) serverLog).createMsgLogger(trcFileName, "INFO"));
		TdLogger logger = (TdLogger) Context.getInstance(ILog.class);
		logger.setLogLevel(log_level);
		((MsgContext) Context.getInstance(MsgContext.class))
				.setLog_level(log_level);
		return logger;
	}
}
