// Stand-in for the host platform: appends each record to a file, making its folders.
package mirevel.log;

import java.io.File;
import java.io.IOException;

import com.google.common.base.Charsets;
import com.google.common.io.FileWriteMode;
import com.google.common.io.Files;

public class TdFileHandler implements ILogHandler {

	private File file;

	public TdFileHandler(String path) {
		this.file = new File(path);
	}

	public synchronized void publish(TdLoggerLevel level, String record) {
		try {
			Files.createParentDirs(file);
			Files.asCharSink(file, Charsets.UTF_8, FileWriteMode.APPEND).write(record);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
