/*
 * Creates threads named from a prefix plus a per-prefix counter, and gives each thread a handler
 * that logs its uncaught exceptions. The counter map is static, so all factories using one prefix
 * share one numbering.
 */
package com.ixrolin.concurrent;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadFactory;

public class CustomThreadFactory implements ThreadFactory {

	private static Map<String, Integer> threadCountMap = new HashMap<String, Integer>() ;
	String prefix ;
	
	/**
	 * Synchronized because every factory shares the static map; the first call for a prefix yields
	 * 1, so prefix io gives io: thread - 1, then io: thread - 2.
	 */
	private static synchronized int getCount(String prefix) {
		int threadCount = 0 ;
		if ( threadCountMap.containsKey(prefix) ) {
			threadCount = threadCountMap.get(prefix) ;
		}
		threadCount++ ;
		threadCountMap.put(prefix, threadCount) ;
		
		return threadCount ;
	}
	
	public CustomThreadFactory(String prefix) {
		this.prefix = prefix ;
	}
	
	@Override
	public Thread newThread(Runnable r) {
		
		Thread thread  = new Thread(r, prefix + ": thread - " + getCount(prefix)) ;
		thread.setUncaughtExceptionHandler(new UncaughtTaskExcepitonHandler(prefix)) ;
		return thread ; 
	}
}
