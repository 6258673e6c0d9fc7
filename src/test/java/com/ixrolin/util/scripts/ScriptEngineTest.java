/*
 * Runs each script engine from AbstractEngine.getEngine through the same steps. It sets a
 * variable, evaluates code that derives y from it, runs a script file in a temporary folder, and
 * reads result back from the engine's binding. With x = 20, y is 21 and result is 42. The python
 * test also checks the UTF-8 default encoding, that home is on sys.path, argument passing,
 * importing a module from the script's folder, and that printed output reaches a log file under
 * home/logs.
 */
package com.ixrolin.util.scripts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixrolin.Envirment;
import com.ixrolin.exception.IxrolinException;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ScriptEngineTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String write(String name, String text) throws Exception {
		File file = folder.newFile(name);
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file.getPath();
	}

	/**
	 * Sets a variable, evaluates code that uses it, then runs a file that uses the result.
	 */
	private Object run(String engineName, String code, String fileName, String script) throws Exception {
		AbstractEngine engine = AbstractEngine.getEngine(engineName);
		engine.setVariables("x", 20);
		engine.eval(code);
		// The folder is passed as the first argument, which is what lets a script import a sibling
		// file such as helper.py.
		engine.evalFile(folder.getRoot().getPath(), write(fileName, script));
		// The value has the engine's own type: Integer for groovy, a Number for js and Long for
		// ruby, so each test compares it differently.
		return engine.binding.get("result");
	}

	@Test
	public void pythonRunsCodeAndFilesWithItsPathAndLog() throws Exception {
		AbstractEngine engine = AbstractEngine.getEngine("python");
		engine.eval("assert sys.getdefaultencoding() == 'utf-8'");
		engine.eval("assert '" + Envirment.getHome() + "' in sys.path");
		// nanoTime makes the token unique, so the log search below can only match a line printed
		// in this run.
		String token = "t" + System.nanoTime();
		// The text is split on '#' into the list ['a', token], which the script joins with '+' to
		// give "a+" + token.
		engine.setArgsVariables("args", "a#" + token);
		engine.setVariables("x", 20);
		engine.eval("y = x + 1");
		write("helper.py", "def twice(v):\n    return v * 2\n");
		// The script runs as __main__, so the guarded block executes. print is written in
		// statement form, and its output goes to the log rather than being checked here.
		String script = write("job.py", "# -*- coding: utf-8 -*-\nimport helper\nif __name__ == '__main__':\n"
				+ "    result = '%s-%d' % ('+'.join(args), helper.twice(y))\n    print 'printed ' + result\n");
		engine.evalFile(folder.getRoot().getPath(), script);
		assertEquals("a+" + token + "-42", engine.binding.get("result"));

		// Files.walk is closed by try-with-resources. The log is picked by the _job_ part of its
		// name, taken from job.py.
		try (Stream<Path> logs = Files.walk(Paths.get(Envirment.getHome(), "logs"))) {
			assertTrue(logs.filter(log -> log.getFileName().toString().contains("_job_")).anyMatch(log -> {
				try {
					return Files.readAllLines(log).contains("printed a+" + token + "-42");
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			}));
		}
	}

	@Test
	public void groovyRunsCodeAndFiles() throws Exception {
		assertEquals(42, run("groovy", "y = x + 1", "job.groovy", "result = y * 2"));
	}

	@Test
	public void javascriptRunsCodeAndFiles() throws Exception {
		assertEquals(42, ((Number) run("js", "var y = x + 1", "job.js", "var result = y * 2")).intValue());
	}

	@Test
	public void rubyRunsCodeAndFiles() throws Exception {
		assertEquals(42L, run("ruby", "y = x + 1", "job.rb", "result = y * 2"));
	}

	@Test
	public void unknownEnginesAreRefused() {
		// getEngine returns null for an unknown name, while the constructor throws
		// IxrolinException with code COMMON-1009.
		assertNull(AbstractEngine.getEngine("cobol"));
		try {
			new AbstractEngine("cobol") {
				@Override
				public void init() {
				}
			};
			fail();
		} catch (IxrolinException e) {
			assertEquals("COMMON-1009: No script engine named cobol", e.getMessage());
		}
	}
}
