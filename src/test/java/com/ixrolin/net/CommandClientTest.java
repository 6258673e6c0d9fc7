/*
 * Tests command clients. runRemote drives a real SSH2 or telnet login: open, wait for the prompt,
 * send one command, wait again, check the response, then close. The replay test uses
 * SimpleFileCommandClient, which needs no network. An EventBus subscriber collects each posted
 * line and a byte stream captures the echo. Each write is followed by waitfor, unless it uses the
 * two-argument write that waits for the given prompt itself.
 */
package com.ixrolin.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.junit.Assume.assumeNotNull;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;
import com.ixrolin.net.CommandClientFactory.ClientNames;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

/**
 * The SSH2 and telnet sessions log in to the servers that .ci/run starts, named by the
 * HAMSTER_TEST_* environment variables; without them those two tests are skipped.
 */
public class CommandClientTest {

	private void runRemote(ClientNames name, String portVariable) throws Exception {
		// assumeNotNull marks the test as skipped rather than failed when the port variable is
		// absent.
		assumeNotNull(System.getenv(portVariable));
		RemoteServer server = new RemoteServer();
		server.setName(name.name());
		server.setIp(System.getenv("HAMSTER_TEST_HOST"));
		server.setPort(Integer.parseInt(System.getenv(portVariable)));
		server.setUid(System.getenv("HAMSTER_TEST_USER"));
		server.setPwd(System.getenv("HAMSTER_TEST_PASSWORD"));
		server.setPrompt("$ ");
		CommandClient client = CommandClientFactory.getClient(name, server);
		client.open();
		assertTrue(client.isConnected());
		// The first waitfor consumes the login output up to the "$ " prompt, so the next response
		// holds only the command's own output.
		client.waitfor();
		client.write("echo $((6*7))");
		client.waitfor();
		assertFalse(client.isCommandTimeout());
		// The shell expands $((6*7)) to 42. The match on "\n42\r\n" cannot hit the echoed command
		// line, which contains 6*7 rather than 42.
		assertTrue(client.getResponse(), client.getResponse().contains("\n42\r\n"));
		client.close();
		assertFalse(client.isConnected());
	}

	@Test
	public void ssh2RunsACommand() throws Exception {
		runRemote(ClientNames.ssh2, "HAMSTER_TEST_SSH_PORT");
	}

	@Test
	public void telnetLogsInAndRunsACommand() throws Exception {
		runRemote(ClientNames.telnet, "HAMSTER_TEST_TELNET_PORT");
	}

	@Test
	public void replayedCommandsAreCountedTimedAndInterrupted() throws Exception {
		RemoteServer server = new RemoteServer();
		server.setName("replay");
		// A JSON array gives two prompts, so either "$ " or "# " ends a command.
		server.setPrompt("[\"$ \",\"# \"]");
		server.setEchoOn(true);
		EventBus eventBus = new EventBus();
		final List<String> posted = new CopyOnWriteArrayList<String>();
		eventBus.register(new Object() {
			@Subscribe
			public void line(String line) {
				posted.add(line);
			}
		});
		SimpleFileCommandClient client = new SimpleFileCommandClient(server, eventBus);
		ByteArrayOutputStream echo = new ByteArrayOutputStream();
		client.setOutput(echo);
		client.open();

		// Lines containing /dev/ are counted and kept. The df output has two such lines, and the
		// second starts with /dev/sdb1.
		client.addKeywordToCount("/dev/");
		client.write("df -h");
		client.waitfor();
		assertFalse(client.isCommandTimeout());
		assertTrue(client.getResponse().startsWith("Filesystem"));
		assertEquals(2, (int) client.getKeywordCount("/dev/"));
		assertTrue(client.getKeyword("/dev/").get(1).startsWith("/dev/sdb1"));
		assertTrue(posted.contains("tmpfs           1.0G     0  1.0G   0% /tmp"));
		assertTrue(echo.toString(server.getEncoding()).contains("/dev/sda1"));

		// Clearing the keywords resets the counts, so the su output gives 0.
		client.clearKeyWord();
		client.write("su", "# ");
		assertFalse(client.isCommandTimeout());
		assertTrue(client.getResponse().contains("Password accepted"));
		assertEquals(0, (int) client.getKeywordCount("/dev/"));

		// A command timeout of 300 set before sleep 60 makes waitfor end with isCommandTimeout
		// true.
		server.setCommandTimeout(300);
		client.write("sleep 60");
		client.waitfor();
		assertTrue(client.isCommandTimeout());

		// Once --More-- appears, waitfor throws InterruptFoundException. The message shows the
		// server name and null:0, because no ip or port was set.
		server.setInterruptPrompt("--More--");
		client.write("more /var/log/syslog");
		try {
			client.waitfor();
			fail();
		} catch (InterruptFoundException e) {
			assertEquals("COMMON-1010: Interrupt prompt --More-- found on replay[null:0]", e.getMessage());
		}
		client.close();
	}

	@Test
	public void vt100EscapeCodesAreHiddenInAnyCase() {
		RemoteServer server = new RemoteServer();
		server.setVtType("vt100");
		StringBuilder shown = new StringBuilder();
		// Under vt100 the escape sequence and the backspace count as control characters, so only
		// "ok" is kept.
		for (char c : "\u001b[2Jok\b".toCharArray()) {
			if (!server.isControl(c)) {
				shown.append(c);
			}
		}
		assertEquals("ok", shown.toString());
	}

	@Test
	public void promptTextIsSplitWhenItIsAJsonArray() {
		RemoteServer server = new RemoteServer();
		server.setPrompt("[\"$ \",\"# \"]");
		assertEquals("[$ , # ]", server.getPromptList().toString());
		// The missing quote makes the text invalid JSON, so it is kept whole as a single prompt.
		server.setPrompt("[\"$ \",# \"]");
		assertEquals(1, server.getPromptList().size());
	}
}
