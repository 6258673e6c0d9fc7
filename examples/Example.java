/*
 * Runs three library features in turn: it prints a setting from the shared configuration, replays
 * one command through a file-backed client and prints the output, then runs a Python snippet with
 * a variable set from Java.
 */
import com.google.common.eventbus.EventBus;
import com.ixrolin.configuration.ConfigurationManager;
import com.ixrolin.net.RemoteServer;
import com.ixrolin.net.SimpleFileCommandClient;
import com.ixrolin.util.scripts.AbstractEngine;

/**
 * Reads a setting, replays a command from data/replay/ and evaluates a line of Python.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		ConfigurationManager config = ConfigurationManager.getDefaultConfig();
		System.out.println("hamster.process_max_count = " + config.getInteger("hamster.process_max_count", 0));

		RemoteServer server = new RemoteServer();
		server.setName("replay");
		server.setPrompt("$ ");
		SimpleFileCommandClient client = new SimpleFileCommandClient(server, new EventBus());
		client.open();
		// write sends the command, clears the old response first, and waits until the response
		// ends with the "$ " prompt.
		client.write("df -h", "$ ");
		System.out.println(client.getResponse());
		client.close();

		AbstractEngine python = AbstractEngine.getEngine("python");
		python.setVariables("size", 20);
		// The statement uses Python 2 print syntax.
		python.eval("print 'size * 2 =', size * 2");
	}
}
