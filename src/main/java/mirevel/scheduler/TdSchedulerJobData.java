/*
 * A JobDataMap subtype that adds no members of its own.
 */
package mirevel.scheduler;

import org.quartz.JobDataMap;

public class TdSchedulerJobData extends JobDataMap{

	private static final long serialVersionUID = -3562094092865240474L;
	
}
