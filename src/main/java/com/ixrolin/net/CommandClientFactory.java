/*
 * Maps a ClientNames value to an SSH2 or telnet command client for the given server.
 */
package com.ixrolin.net;

import com.google.common.eventbus.EventBus;
import com.ixrolin.net.ssh.SSH2CommandClient;
import com.ixrolin.net.telnet.TelnetCommandClient;

public class CommandClientFactory {
	public static enum ClientNames {
		ssh2, telnet
	};

	public static CommandClient getClient(ClientNames name, RemoteServer remoteServer, EventBus eventBus) {
		switch (name) {
		case ssh2:
			return new SSH2CommandClient(remoteServer, eventBus);
		case telnet:
			return new TelnetCommandClient(remoteServer, eventBus);
		default:
			return null;
		}
	}

	/**
	 * Each call makes a new EventBus, so the client's events reach no subscriber the caller holds;
	 * use the other overload to share a bus. A null name throws NullPointerException at the switch
	 * rather than reaching default.
	 */
	public static CommandClient getClient(ClientNames name, RemoteServer remoteServer) {
		switch (name) {
		case ssh2:
			return new SSH2CommandClient(remoteServer, new EventBus());
		case telnet:
			return new TelnetCommandClient(remoteServer, new EventBus());
		default:
			return null;
		}
	}
}
