/*
 * Runs external commands through Runtime.exec, limits how many run at once, and can block until a
 * command ends. Two static collections share the bookkeeping. A synchronized list of every started
 * process is checked against a configured cap before each launch. A name-keyed map, filled only
 * for waited launches, refuses a second launch under the same name. Two daemon threads per process
 * drain stdout and stderr to the console and to an optional writer. Either the calling thread or a
 * watcher thread then waits for exit and calls removeThreadProcesses. shutdown destroys whatever
 * is still listed.
 */
package com.ixrolin.util;

import com.ixrolin.Constants;
import com.ixrolin.Envirment;
import com.ixrolin.configuration.ConfigurationManager;
import com.ixrolin.logging.LogFacade;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class ProcessHelper {

	/**
	 * Its size is what startProcess compares to the maximum, so a process left here keeps blocking
	 * new launches until removeThreadProcesses or shutdown runs.
	 */
	private static List<Process> startedProcess = Collections.synchronizedList(new ArrayList<Process>());
	private static Logger logger = LogFacade.getLog4j(ProcessHelper.class);
	/**
	 * Guarded by synchronizing on the map itself. Only wait=true launches are put here, so the
	 * duplicate-name check applies only to them.
	 */
	private static Map<String, Process> threadProcesses = new HashMap<String, Process>();

	
	/**
	 * Reverse lookup by value: the first key mapped to p is removed. For a process started without
	 * waiting there is no entry, so key stays empty and only the list removal happens.
	 */
	public static void removeThreadProcesses(Process p){
		synchronized (threadProcesses) {
			String key="";
			for(Map.Entry<String, Process> entry : threadProcesses.entrySet()){
				if(entry.getValue().equals(p)){
					key = entry.getKey();
					break;
				}
			}
			if(!StringUtil.isEmpty(key)){
				logger.debug("Remove process " + key);
				threadProcesses.remove(key);
			}
		}
		
		startedProcess.remove(p);
	}
	
	/**
	 * Waits for the command to finish by default.
	 */
	public static void startProcess(String processName, String cmdString){
		startProcess(processName, cmdString, true);
	}
	
	public static void startProcess(String processName, String cmdString, boolean wait) {
		startProcess(processName, cmdString, wait, null);
	}
	
	
	public static void startProcess(String processName, String cmdString, boolean wait, final BufferedWriter os) {

		logger.info("Run processs " + processName + "["+ cmdString+"]");
		try {
			// Falls back to 20 when the setting is absent.
			int maxCount = ConfigurationManager.getDefaultConfig().getInteger(Constants.PROCESS_MAX_COUNT, 20);
			if(startedProcess.size()>=maxCount){
				logger.info("started process exceed max: " + startedProcess.size());
				// Polls every 100 ms with no timeout, so the caller blocks until enough other
				// processes have been removed.
				while (startedProcess.size()>=maxCount) {
					LogFacade.info("current process count : " + startedProcess.size());
					Thread.sleep(100);
					logger.info("wait to run.....");
				}				
			}
			Process p;
			// exec runs inside the lock, so the name check and the registration cannot interleave
			// with another launch under the same name.
			synchronized (threadProcesses) {
				if(threadProcesses.containsKey(processName)){
					LogFacade.info(processName + " already running... ");
					return;
				}
				p = Runtime.getRuntime().exec(cmdString);
				if (wait) {
					threadProcesses.put(processName, p);
				}
			}
			final InputStream is1 = p.getInputStream();
			final InputStream is2 = p.getErrorStream();
			// drain standard output, copying it to os if given
			Thread t1 = new Thread() {
				public void run() {
					// Reading both pipes keeps the child from stalling on a full output buffer.
					// Every line is also echoed to System.out.
					BufferedReader reader = new BufferedReader(new InputStreamReader(is1));
					try {
						String line = null;
						while ((line = reader.readLine()) != null) {
							if(os!=null){
								os.write(line);
								os.write(Envirment.LINE_SEPARATOR);
							}
							System.out.println(line);
						}
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						try {
							is1.close();
						} catch (IOException e) {
							e.printStackTrace();
						} 
					}
				}
			};
			// Daemon status keeps these reader threads from holding the JVM open.
			t1.setDaemon(true);
			t1.start();
			// drain standard error, copying it to os if given
			Thread t2 = new Thread() {
				public void run() {
					BufferedReader reader = new BufferedReader(new InputStreamReader(is2));
					try {
						String line = null;
						while ((line = reader.readLine()) != null) {
							if(os!=null){
								os.write(line);
								os.write(Envirment.LINE_SEPARATOR);
							}
							System.out.println(line);
						}
					} catch (IOException e) {
						logger.warn(e.getMessage());
					} finally {
						try {
							is2.close();
						} catch (IOException e) {
							e.printStackTrace();
						} 
					}
					// os is closed once both streams have ended
					if(os!=null){
						try {
							// Joining t1 inside t2, and not in the caller, keeps startProcess from
							// blocking on output when wait is false.
							t1.join();
							os.close();
						} catch (Exception e) {
							e.printStackTrace();
						}					
					}
				}
			};
			t2.setDaemon(true);
			t2.start();
			
			
			// Counted toward the cap only after both reader threads have started.
			startedProcess.add(p);
			if (!wait) {
				new Thread() {
					public void run() {
						try {
							// The watcher frees the slot only after exit, so with wait=false the
							// cap limits live processes and not just launch calls.
							p.waitFor();
							p.destroy();
							removeThreadProcesses(p);
							LogFacade.info("process exit! ");
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							try {
								is2.close();
							} catch (IOException e) {
								e.printStackTrace();
							} 
						}
					}
				}.start();
			} else {
				// Blocks the caller. The process is destroyed only on a nonzero exit code.
				p.waitFor();
				if(p.exitValue()!=0){
					p.destroy();
				}
				removeThreadProcesses(p);
				LogFacade.info("process exit ");
			}
			

		} catch (Exception e) {
			// Every failure, including exec errors and interruption while waiting, is printed and
			// swallowed, so callers get no signal.
			e.printStackTrace();
		}

	}

	/**
	 * Runs the Windows tasklist command filtered by image name. For "app.exe" the command is
	 * tasklist /FI "IMAGENAME eq app.exe". Returns true when any output line contains the name,
	 * and false otherwise or on any exception.
	 */
	public static boolean findProcess(String processName) {
		BufferedReader br = null;
		try {
			Process proc = Runtime.getRuntime().exec("tasklist /FI \"IMAGENAME eq " + processName + "\"");
			br = new BufferedReader(new InputStreamReader(proc.getInputStream()));
			String line = null;
			while ((line = br.readLine()) != null) {
				if (line.contains(processName))
					return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (Exception e) {
				}
			}
		}
		return false;
	}

	public static void shutdown() {
		// Iterates over a copy, so watcher threads removing entries meanwhile cannot break the
		// loop. exitValue throws if the process has not ended yet; that is ignored.
		for (Process p : new ArrayList<Process>(startedProcess)) {
			try {
				p.destroy();
				LogFacade.info("Process exit with " + p.exitValue());
			} catch (Exception ex) {
			}
		}
	}

}
