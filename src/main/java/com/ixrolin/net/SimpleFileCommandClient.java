/*
 * Mock command client that answers each command from a text file instead of a host. Characters
 * written are collected until a newline, and the command text is turned into the file data/<server
 * name>/<name>.txt, which becomes the source. read returns that source byte by byte, one line at a
 * time, with CRLF appended and encoded in the server's encoding. At end of file, read blocks until
 * the next command sets a new source. The object lock guards _stream, bytes and currentIdx, and
 * open only marks the client connected.
 */
package com.ixrolin.net;

import com.google.common.eventbus.EventBus;
import com.ixrolin.logging.LogFacade;
import com.ixrolin.util.io.FileOper;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class SimpleFileCommandClient extends AbstractCommandClient {
	private String mockName;
	private StringBuffer lastCommand;
	private BufferedReader _stream;
	private byte[] bytes;

	public SimpleFileCommandClient(RemoteServer remoteServer, EventBus eventBus) {
		super(remoteServer, eventBus);
		mockName = remoteServer.getName();
	}

	public void setSourceFile(String file) throws IOException {
		synchronized (this) {
			if (_stream != null) {
				_stream.close();
			}
			_stream = new BufferedReader(
					new InputStreamReader(new FileInputStream(file), FileOper.getFileEncoding(file)));
			// A null buffer sends the next read to readLine on the new file, which also resets
			// currentIdx.
			bytes = null;
		}
	}

	private int currentIdx = 0;

	private void waitInputStream() {
		while (_stream == null) {
			try {
				// Polls every 100 ms until a source file is set; waiting lets go of the lock that
				// setSourceFile takes.
				wait(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public synchronized int read() throws IOException {
		waitInputStream();
		if (bytes != null && currentIdx < bytes.length) {
			return bytes[currentIdx++];
		} else {
			currentIdx = 0;
			String line = _stream.readLine();
			if (line == null) {
				// end of file: wait until the next command selects a new source
				this._stream = null;
				return read();
			} else {
				// The line "ok" gives the four bytes o, k, CR and LF, returned over four reads; an
				// empty line gives just CR and LF.
				line += "\r\n";
				bytes = line.getBytes(remoteServer.getEncoding());
				return bytes[currentIdx++];
			}

		}
	}

	@Override
	public void open() {
		LogFacade.debug("Open connect  " + remoteServer.getName());
		setConnected(true);
	}

	@Override
	public void commit() throws IOException {
	}

	@Override
	public void write(int b) throws IOException {
		if (!isConnected()) {
			System.out.println("Connect to " + remoteServer.getName() + " closed!");
			return;
		}
		// Only LF ends a command, so a CR sent before it stays in the command text and reaches the
		// file name.
		if (b == '\n') {
			String file = FileOper.formateFileName(lastCommand.toString());
			file = "data/" + mockName + "/" + file + ".txt";
			System.out.println("Set file =" + file);
			setSourceFile(file);
			lastCommand = new StringBuffer();
		} else {
			if (lastCommand == null) {
				lastCommand = new StringBuffer();
			}
			lastCommand.append((char) b);
		}
	}

	@Override
	public void close() {
		LogFacade.debug("Close connect " + remoteServer.getName());
		if (_stream != null) {
			try {
				_stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		setConnected(false);
	}
}
