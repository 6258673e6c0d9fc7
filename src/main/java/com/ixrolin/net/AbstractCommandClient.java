/*
 * Subclasses supply byte I/O through read, write(int) and commit, and call setConnected(true) once
 * the transport is up; everything else is built here. The caller's thread writes and polls the
 * shared response while the reader thread fills it, so waiting is a sleep loop, not a signal. A
 * command runs as write, which clears the response, then waitfor, then getResponse. Keyword
 * counting is opt-in: only lines read after addKeywordToCount are recorded.
 */
package com.ixrolin.net;

import com.google.common.eventbus.EventBus;
import com.ixrolin.Constants;
import com.ixrolin.concurrent.CustomThreadFactory;
import com.ixrolin.configuration.ConfigurationManager;
import com.ixrolin.exception.ExceptionCodes;
import com.ixrolin.logging.LogFacade;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Base of the command sessions. Once connected, a daemon thread reads the remote output: control
 * codes of the terminal are dropped, the rest is decoded in the server's encoding into the
 * response, and each line is echoed, posted on the EventBus and counted for the keywords.
 */
public abstract class AbstractCommandClient implements CommandClient {
	private static Logger logger = LogFacade.getLog4j(AbstractCommandClient.class);

	protected RemoteServer remoteServer;
	private EventBus eventBus;
	/**
	 * Volatile because the reader thread checks it after every character while other threads set
	 * it.
	 */
	private volatile boolean connected = false;
	/**
	 * Set when a wait runs out and cleared when the next wait starts.
	 */
	private volatile boolean commandTimeout = false;
	/**
	 * Guarded by readThreadLock, so two connects can't start two readers.
	 */
	private Thread readThread;
	private final Object readThreadLock = new Object();
	/**
	 * The reader thread appends to it and callers read and clear it; StringBuffer synchronizes
	 * each call.
	 */
	private StringBuffer response = new StringBuffer();
	/**
	 * Where echoed lines go: System.out until setOutput replaces it.
	 */
	private PrintStream output = System.out;
	/**
	 * Keyword to the lines that held it, in the order the keywords were added; every access locks
	 * the map itself.
	 */
	private Map<String, List<String>> keywords = new LinkedHashMap<String, List<String>>();
	/**
	 * Poll period of waitfor in milliseconds, read from the shared settings once per client; 100
	 * when unset.
	 */
	private int waitInterval = ConfigurationManager.getDefaultConfig().getInteger(Constants.REMOTE_WAIT_INTERVAL, 100);

	public AbstractCommandClient(RemoteServer remoteServer, EventBus eventBus) {
		this.remoteServer = remoteServer;
		this.eventBus = eventBus;
	}

	/**
	 * The next byte from the remote, -1 at its end.
	 */
	public abstract int read() throws IOException;

	/**
	 * Sends on what write(int) has buffered.
	 */
	public abstract void commit() throws IOException;

	@Override
	public boolean isConnected() {
		return connected;
	}

	/**
	 * Connecting starts the reader thread, unless one is still running.
	 */
	public void setConnected(boolean connected) {
		// The flag is set outside the lock. When it becomes false, a running reader stops after
		// its next character.
		this.connected = connected;
		synchronized (readThreadLock) {
			// A reader still blocked on an old read counts as alive, and then no second one is
			// started.
			if (connected && (readThread == null || !readThread.isAlive())) {
				readThread = new CustomThreadFactory(Constants.REMOTE_COMMAND_THREAD_NAME).newThread(new Runnable() {
					@Override
					public void run() {
						readRemote();
					}
				});
				// A daemon thread, so a reader blocked on the remote doesn't keep the JVM running.
				readThread.setDaemon(true);
				readThread.start();
			}
		}
	}

	private void readRemote() {
		InputStream remote = new InputStream() {
			@Override
			public int read() throws IOException {
				int b;
				// Bytes that the server marks as control are skipped before decoding.
				do {
					b = AbstractCommandClient.this.read();
				} while (b != -1 && remoteServer.isControl(b));
				// Masking keeps a byte within 0–255, as InputStream requires, and leaves -1 for
				// the end.
				return b == -1 ? -1 : b & 0xff;
			}

			@Override
			public int read(byte[] buffer, int off, int len) throws IOException {
				// One byte at a time, so the decoder never waits for more than the remote sent.
				int b = read();
				if (b == -1) {
					return -1;
				}
				buffer[off] = (byte) b;
				return 1;
			}
		};
		StringBuilder line = new StringBuilder();
		try {
			// An unknown encoding name throws UnsupportedEncodingException, which is an
			// IOException, and ends the reader.
			Reader reader = new InputStreamReader(remote, remoteServer.getEncoding());
			int c;
			// The flag is checked once per character, so a disconnect stops the loop when the next
			// character arrives or the stream fails.
			while (connected && (c = reader.read()) != -1) {
				// Every character goes into the response that waitfor and getResponse see, \r and
				// \n included.
				response.append((char) c);
				if (c == '\n') {
					// Only \n ends a line and \r is dropped, so "ab\r\n" posts "ab"; text after
					// the last \n waits until its newline arrives.
					readLine(line.toString());
					line.setLength(0);
				} else if (c != '\r') {
					line.append((char) c);
				}
			}
		} catch (IOException e) {
			// Closing the stream makes reads fail, so errors are logged only while still
			// connected.
			if (connected) {
				logger.error(remoteServer + "   " + e.getMessage(), e);
			}
		}
	}

	private void readLine(String line) {
		if (remoteServer.isEchoOn()) {
			output.println(line);
		}
		// Each line is posted as a String event, so subscribers must accept String.
		eventBus.post(line);
		synchronized (keywords) {
			for (Map.Entry<String, List<String>> keyword : keywords.entrySet()) {
				// A line counts once for every keyword it contains, and only once even if a
				// keyword appears twice in it.
				if (line.contains(keyword.getKey())) {
					keyword.getValue().add(line);
				}
			}
		}
	}

	@Override
	public boolean isCommandTimeout() {
		return commandTimeout;
	}

	@Override
	public void clearKeyWord() {
		synchronized (keywords) {
			keywords.clear();
		}
	}

	@Override
	public void addKeywordToCount(String keyword) {
		synchronized (keywords) {
			if (!keywords.containsKey(keyword)) {
				keywords.put(keyword, new ArrayList<String>());
			}
		}
	}

	@Override
	public Integer getKeywordCount(String keyword) {
		return getKeyword(keyword).size();
	}

	/**
	 * The lines read since the keyword was added that hold it; none for a keyword not added.
	 */
	@Override
	public List<String> getKeyword(String keyword) {
		synchronized (keywords) {
			List<String> lines = keywords.get(keyword);
			// Returns a copy, so callers can iterate while the reader keeps adding.
			return lines == null ? new ArrayList<String>() : new ArrayList<String>(lines);
		}
	}

	@Override
	public void waitfor() throws InterruptedException {
		waitfor(remoteServer.getPromptList());
	}

	@Override
	public void waitfor(String terminator) throws InterruptedException {
		waitfor(Collections.singletonList(terminator));
	}

	/**
	 * Returns once the response, trailing blanks and line ends aside, ends with one of the
	 * terminators, or after the server's command timeout.
	 */
	private void waitfor(List<String> terminators) throws InterruptedException {
		// Cleared first, so the flag reports only this wait.
		commandTimeout = false;
		// The timeout runs from the start of this wait, in milliseconds.
		long deadline = System.currentTimeMillis() + remoteServer.getCommandTimeout();
		while (true) {
			String text = response.toString();
			// The interrupt prompt is searched for anywhere in the response before the terminator
			// test, and finding it throws instead of waiting.
			if (remoteServer.getInterruptCheck() && text.contains(remoteServer.getInterruptPrompt())) {
				throw new InterruptFoundException(ExceptionCodes.ERROR_COMMON_1010, remoteServer.getInterruptPrompt(), remoteServer);
			}
			// Both sides lose trailing blanks and line ends, so prompt "$ " matches a response
			// ending "...\n$ \r\n"; an empty terminator matches at once.
			text = text.stripTrailing();
			for (String terminator : terminators) {
				if (text.endsWith(terminator.stripTrailing())) {
					return;
				}
			}
			// The timeout doesn't throw; callers must check isCommandTimeout.
			if (System.currentTimeMillis() >= deadline) {
				commandTimeout = true;
				return;
			}
			Thread.sleep(waitInterval);
		}
	}

	@Override
	public void setOutput(OutputStream out) throws UnsupportedEncodingException {
		// Autoflush is on and lines are encoded like the remote's text; an unknown encoding throws
		// here.
		output = new PrintStream(out, true, remoteServer.getEncoding());
	}

	@Override
	public void write(String string, String terminator) throws IOException, InterruptedException {
		write(string);
		waitfor(terminator);
	}

	/**
	 * Clears the response, then sends the text and a newline.
	 */
	@Override
	public void write(String string) throws IOException {
		// Cleared before sending, so output that arrives for this command is kept and older text
		// doesn't satisfy the wait.
		response.setLength(0);
		// Encoded in the server's charset and sent one byte at a time through write(int), each
		// masked to 0–255, then committed once.
		for (byte b : (string + "\n").getBytes(remoteServer.getEncoding())) {
			write(b & 0xff);
		}
		commit();
	}

	@Override
	public RemoteServer getRemoteServer() {
		return remoteServer;
	}

	@Override
	public String getResponse() {
		return response.toString();
	}
}
