/*
 * Static helpers only. info and debug go to the logger named after LogFacade, so their level
 * follows that logger's log4j settings.
 */
package com.ixrolin.logging;

import org.apache.log4j.Logger;

/**
 * Gives log4j loggers and logs short messages for classes that keep no logger of their own.
 */
public class LogFacade {

	/**
	 * Name of the system property that tells how the library is deployed: with the value "web",
	 * property files are read from the classpath.
	 */
	public static final String FILESUFFIX = "hamster.file_suffix";

	/**
	 * Shared logger under LogFacade's own name, used by info and debug.
	 */
	private static Logger logger = Logger.getLogger(LogFacade.class);

	public static Logger getLog4j(Class<?> cls) {
		return Logger.getLogger(cls);
	}

	public static void info(String message) {
		logger.info(message);
	}

	public static void debug(String message) {
		logger.debug(message);
	}
}
