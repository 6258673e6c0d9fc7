/*
 * Logs each uncaught thread exception at error level with the catcher label, the thread name and
 * id, and the message, and passes the throwable so its stack trace is logged too.
 */
package com.ixrolin.concurrent;

import com.ixrolin.logging.LogFacade;

import org.apache.log4j.Logger;

public class UncaughtTaskExcepitonHandler implements Thread.UncaughtExceptionHandler {

	private static Logger logger = LogFacade.getLog4j(CustomThreadFactory.class);
	
	private String catcher ;
	
	public UncaughtTaskExcepitonHandler(String catcher) {
		this.catcher = catcher ;
	}
	
	@Override
	public void uncaughtException(Thread t, Throwable e) {
		logger.error("Uncaught exception found on " + catcher + "," + t.getName() + "-" + t.getId() + "," + e.getMessage(), e) ;
	}

}
