/*
 * Holds the connection and terminal settings for one remote host: address, credentials, prompts,
 * encoding, echo, interrupt prompt, terminal type and command timeout. Setters keep derived state
 * in step: setPrompt rebuilds promptList, setInterruptPrompt turns on interruptCheck, and
 * setVtType swaps the VirtualTerminal that isControl asks.
 */
package com.ixrolin.net;

import com.google.common.collect.Lists;
import com.ixrolin.Constants;
import com.ixrolin.configuration.ConfigurationManager;
import com.ixrolin.json.JSONArray;
import com.ixrolin.json.JSONException;
import com.ixrolin.util.StringUtil;

import java.util.LinkedList;

public class RemoteServer {
	public LinkedList<String> getPromptList() {
		return promptList;
	}

	private String name;
	private int port;
	private String ip;
	private String interruptPrompt = null;
	private Boolean interruptCheck = false;
	private boolean echoOn = false;
	/**
	 * The default "dumb" terminal has no end codes, so isControl returns false for every code
	 * until setVtType selects VT100.
	 */
	private VirtualTerminal virtualTerminal = new VirtualTerminal("dumb");
	private String encoding = "GBK";
	private String prompt;
	private String vtType = "dumb";
	private String uid;
	private String pwd;
	LinkedList<String> promptList = Lists.newLinkedList();
	private int commandTimeout = 10000;

	public RemoteServer() {
		// Echo starts from the global configuration flag, and is false when that flag is not set.
		this.echoOn = ConfigurationManager.getDefaultConfig().getBoolean(Constants.REMOTE_GLOBAL_ECHO, false);
	}

	public int getCommandTimeout() {
		return commandTimeout;
	}

	public void setCommandTimeout(int commandTimeout) {
		this.commandTimeout = commandTimeout;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getPrompt() {
		return prompt;
	}

	/**
	 * prompt must not be null. A JSON array such as ["$ ","# "] yields two entries, "$ " and "# ".
	 * Any other string, or a bracketed one that fails to parse, becomes the only entry.
	 */
	public void setPrompt(String prompt) {
		this.prompt = prompt;
		promptList = Lists.newLinkedList();
		if (prompt.startsWith("[\"") && prompt.endsWith("\"]")) {
			try {
				JSONArray array = new JSONArray(prompt);
				for (int i = 0; i < array.length(); i++) {
					promptList.add(array.getString(i));
				}
			} catch (JSONException e) {
				promptList.add(prompt);
			}
		} else {
			promptList.add(prompt);
		}
	}

	public String getEncoding() {
		return encoding;
	}

	/**
	 * An empty or null encoding is ignored, and the previous one, GBK by default, stays.
	 */
	public void setEncoding(String encoding) {
		if (StringUtil.isNotEmpty(encoding)) {
			this.encoding = encoding;
		}
	}

	public boolean isEchoOn() {
		return echoOn;
	}

	public void setEchoOn(boolean echoOn) {
		this.echoOn = echoOn;
	}

	public String getInterruptPrompt() {
		return interruptPrompt;
	}

	/**
	 * interruptCheck only ever becomes true here, so clearing the prompt later leaves checking on.
	 */
	public void setInterruptPrompt(String interruptPrompt) {
		this.interruptPrompt = interruptPrompt;
		if (StringUtil.isNotEmpty(this.interruptPrompt))
			interruptCheck = true;
	}

	public Boolean getInterruptCheck() {
		return interruptCheck;
	}

	public String getVtType() {
		return vtType;
	}

	public void setVtType(String vtType) {
		if (StringUtil.isNotEmpty(vtType)) {
			virtualTerminal = new VirtualTerminal(vtType);
			this.vtType = vtType;
		}
	}

	/**
	 * The terminal keeps escape state between calls, so codes must be passed in stream order.
	 */
	public boolean isControl(int code) {
		return virtualTerminal.skipControl(code);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	@Override
	public String toString() {
		// With name, ip and port unset, this prints null[null:0].
		return String.format("%s[%s:%s]", name, ip, port);
	}
}
