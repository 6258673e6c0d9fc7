/*
 * Holds only public string constants and no behaviour. Most values are dotted keys under a
 * hamster. prefix. HSH_HOME, CUSTOM_LOGGER (under python.) and the four language names are not.
 */
package com.ixrolin;

public class Constants {

	// hamster config file timezone
	public static final String TIMEZONE = "hamster.timezone" ;
	
	public static final String HSH_HOME = "HSH_HOME" ;

	/**
	 * Bare lowercase names rather than dotted keys; JS below belongs with them.
	 */
	public static final String PYTHON = "python" ;
	public static final String GROOVY = "groovy" ;
	public static final String RUBY = "ruby" ;
	// JS
	public static final String JS = "js" ;
	
	public static final String CUSTOM_LOGGER = "python.custom_log" ;
	
	// remote command thread name
	public static final String REMOTE_COMMAND_THREAD_NAME = "hamster.remote_command_read" ;
	/**
	 * These aligned keys share the hamster.remote_ prefix with the thread-name key above.
	 */
	public static final String REMOTE_WAIT_TIMEOUT        = "hamster.remote_wait_timeout" ;
	public static final String REMOTE_GLOBAL_ECHO         = "hamster.remote_echo" ;
	public static final String REMOTE_WAIT_INTERVAL       = "hamster.remote_wait_return_interval" ;
	public static final String REMOTE_WAIT_INTERVAL_COUNT = "hamster.remote_wait_return_interval_count" ;
	public static final String REMOTE_READ_BYTE_BUFFER_SIZE = "hamster.remote_read_byte_buffer_size" ;
	
	public static final String TERMINAL_WIDTH  = "hamster.terminal_width" ;
	public static final String TERMINAL_HEIGHT = "hamster.terminal_height" ;
	
	// process
	public static final String PROCESS_MAX_COUNT = "hamster.process_max_count" ;
}
