package mirevel.scheduler;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

import mirevel.scheduler.data.TdSchedulerItem;

/**
 * The Quartz job of every TdSchedulerItem: runs the item that loadAfter put in the job data under
 * __SYS_TRANS.
 */
public class TdSchedulerJob implements Job {

	@Override
	public void execute(JobExecutionContext ctx) throws JobExecutionException {
		((TdSchedulerItem) ctx.getJobDetail().getJobDataMap().get("__SYS_TRANS")).run();
	}

}
