/*
 * Contract for an interactive session with a RemoteServer: open and close a connection, and write
 * commands byte by byte or with a terminator to wait for. It also counts registered keywords seen
 * in the output and reads back the response text. CommandClientFactory returns SSH2 and telnet
 * implementations of it, and the server's settings come back through getRemoteServer.
 */
package com.ixrolin.net;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

public interface CommandClient {

	public abstract boolean isCommandTimeout();

	public abstract boolean isConnected();

	public abstract void open();

	public abstract void close();

	public abstract void clearKeyWord();

	public abstract void addKeywordToCount(String keyword);

	public abstract Integer getKeywordCount(String keyword);

	public abstract List<String> getKeyword(String keyword);

	public abstract void waitfor() throws InterruptedException;

	public abstract void waitfor(String terminator) throws InterruptedException;

	public abstract void setOutput(OutputStream out) throws UnsupportedEncodingException;

	public abstract void write(String string, String terminator) throws IOException, InterruptedException;

	public abstract void write(String string) throws IOException;

	public abstract void write(int c) throws IOException;

	public abstract RemoteServer getRemoteServer();

	public abstract String getResponse();

}
