/*
 * Writer that copies every written character range both to standard output and to a per-logger
 * UTF-8 file opened in append mode. The constructor builds a unique path, creates its folder, logs
 * where the file went and opens the stream. flush and close act only on the file stream.
 */
package com.ixrolin.logging;

import com.ixrolin.Envirment;
import com.ixrolin.util.DateUtil;
import com.ixrolin.util.io.FileOper;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

public class CustomLogger extends Writer {
	OutputStreamWriter streamWriter;
	static long loggerCount = 0;
	private String filePath;

	public CustomLogger(String loggerName) throws FileNotFoundException, UnsupportedEncodingException {
		loggerCount = loggerCount + 1;
		// The home string is joined with no separator added, so it must end with one. For the
		// third logger named db, the file is logs/<yyyyMMdd>/<yyyyMMddHHmmss>_db_3.log under home.
		filePath = Envirment.getHome() + "logs/" + DateUtil.currentDateString("yyyyMMdd") + "/"
				+ DateUtil.currentDateString("yyyyMMddHHmmss") + "_" + loggerName + "_" + loggerCount + ".log";
		FileOper.checkAndCreateForder(filePath);
		LogFacade.info(loggerName + " log path is " + filePath);
		streamWriter = new OutputStreamWriter(new FileOutputStream(filePath, true), "UTF-8");
	}

	public String getLogFilePath() {
		return filePath;
	}

	@Override
	public void write(char[] cbuf, int off, int len) throws IOException {
		System.out.print(new String(cbuf, off, len));
		streamWriter.write(cbuf, off, len);
	}

	@Override
	public void flush() throws IOException {
		streamWriter.flush();
	}

	@Override
	public void close() throws IOException {
		streamWriter.close();
	}

}
