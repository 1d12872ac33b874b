/*
 * Unchecked exception for scheduler failures, so callers need no throws clause; each constructor
 * passes its message and cause straight to RuntimeException.
 */
package mirevel.scheduler;

public class TdSchedulerException extends RuntimeException {


	private static final long serialVersionUID = 8361969385115094851L;

    public TdSchedulerException() {
    }

    public TdSchedulerException(String message,Throwable cause) {
        super(message,cause);
    }
    
    public TdSchedulerException(String message) {
        super(message);
    }
    public TdSchedulerException(Throwable cause) {
        super(cause);
    }
}
