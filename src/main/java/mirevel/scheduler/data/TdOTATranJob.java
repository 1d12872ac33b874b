/*
 * Quartz job whose execute method reads the string entries app, txncod and data from the fired
 * job's data map.
 */
package mirevel.scheduler.data;

import org.quartz.Job;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class TdOTATranJob implements Job {

	@Override
	public void execute(JobExecutionContext ctx) throws JobExecutionException {
        JobDetail job = ctx.getJobDetail();
        // JobDataMap.getString casts the stored value, so each entry must be a String or absent.
        String app = job.getJobDataMap().getString("app");
        String txncod = job.getJobDataMap().getString("txncod");
        String data = job.getJobDataMap().getString("data");
        
	}

}
