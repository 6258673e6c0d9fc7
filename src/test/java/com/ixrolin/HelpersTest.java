/*
 * Exercises the library's helpers end to end: process launching and control, number and binary
 * conversion, JSON building, FTP listing parsing, bounded collections and thread naming. The
 * process tests write real shell scripts into a temporary folder for each test and poll with
 * await. They need a Unix-like system with sh and /bin/sleep, and they take a few seconds.
 */
package com.ixrolin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixrolin.collection.FixSizeMap;
import com.ixrolin.collection.NameValueCollection;
import com.ixrolin.collection.PMap;
import com.ixrolin.concurrent.CustomThreadFactory;
import com.ixrolin.exception.ConversionException;
import com.ixrolin.exception.IxrolinException;
import com.ixrolin.json.JSONString;
import com.ixrolin.json.JSONStringer;
import com.ixrolin.net.ftp.UnixFTPEntryParserExt;
import com.ixrolin.util.CharType;
import com.ixrolin.util.ConvertBinaryUtil;
import com.ixrolin.util.MathTool;
import com.ixrolin.util.ProcessHandler;
import com.ixrolin.util.ProcessHelper;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.apache.commons.net.ftp.FTPFile;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HelpersTest {

	/**
	 * Gives each test a fresh folder for its scripts and output files, deleted afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Polls every 100 ms for up to 100 tries, about ten seconds, then asserts once more, so a
	 * condition that never held fails the test.
	 */
	private static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(100);
		}
		assertTrue(condition.getAsBoolean());
	}

	@Test
	public void processHelperRunsWaitsFindsAndShutsDown() throws Exception {
		StringWriter out = new StringWriter();
		// With true, the process output is copied to the writer line by line with the platform
		// line separator. Another thread fills the writer, hence the polling.
		ProcessHelper.startProcess("greet", "echo hello", true, new BufferedWriter(out));
		await(() -> out.toString().equals("hello" + Envirment.LINE_SEPARATOR));

		// Standard error written after standard output has ended still reaches the writer.
		File late = folder.newFile("late.sh");
		// exec 1>&- closes standard output, so the second echo can only arrive through standard
		// error.
		Files.write(late.toPath(), "echo out\nexec 1>&-\nsleep 0.3\necho err >&2\n".getBytes());
		StringWriter both = new StringWriter();
		ProcessHelper.startProcess("late", "sh " + late.getPath(), true, new BufferedWriter(both));
		await(() -> both.toString().contains("err"));

		// Two callers starting the same name at once launch it once.
		File once = folder.newFile("once.sh");
		File runs = new File(folder.getRoot(), "runs.txt");
		// Each run appends a line to runs.txt and then sleeps 2 s, so the first launch is still
		// running when the second caller arrives.
		Files.write(once.toPath(), ("echo run >> " + runs.getPath() + "\nsleep 2\n").getBytes());
		Thread[] callers = new Thread[2];
		for (int i = 0; i < callers.length; i++) {
			callers[i] = new Thread(() -> ProcessHelper.startProcess("once", "sh " + once.getPath()));
			callers[i].start();
		}
		for (Thread caller : callers) {
			caller.join();
		}
		// Exactly one line proves exactly one launch.
		assertEquals(Arrays.asList("run"), Files.readAllLines(runs.toPath()));

		File sleeper = new File(folder.getRoot(), "hamstersleep");
		// A copy of sleep under its own name lets findProcess match this process and no other
		// sleep.
		Files.copy(new File("/bin/sleep").toPath(), sleeper.toPath());
		sleeper.setExecutable(true);
		long start = System.currentTimeMillis();
		// With false the call doesn't wait, so a 30 s sleep must return well within the 10 s
		// bound.
		ProcessHelper.startProcess("sleeper", sleeper.getPath() + " 30", false);
		assertTrue(System.currentTimeMillis() - start < 10000);
		assertTrue(ProcessHelper.findProcess("hamstersleep"));
		assertFalse(ProcessHelper.findProcess("no_such_image"));
		// After shutdown, the polling gives the started process time to disappear from the process
		// list.
		ProcessHelper.shutdown();
		await(() -> !ProcessHelper.findProcess("hamstersleep"));
	}

	@Test
	public void processHandlerCopiesOutputTakesInputAndKills() throws Exception {
		File script = folder.newFile("job.sh");
		// The script prints a NUL byte and UTF-8 text, echoes one input line, reads a second one
		// and exits with 3.
		Files.write(script.toPath(), "printf 'a\\000b 你好\\n'\nread line\necho got $line\nread line\nexit 3\n".getBytes());
		ProcessHandler handler = new ProcessHandler();
		handler.setAppPath("sh");
		handler.setArgs(script.getPath());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		handler.setPrintStream(new PrintStream(out));
		// As these asserts use it, the status is -1 before start, -2 while running and the exit
		// code afterwards.
		assertEquals(-1, handler.getProcessStatus());
		handler.start();
		await(() -> handler.getProcessStatus() == -2);
		// The text reaches the script's first read as one input line.
		handler.write("hi");
		// Read before the exit: the handler destroys a process that exits non-zero, which closes
		// its output.
		await(() -> out.toString().equals("a\0b 你好\ngot hi\n"));
		// The second line lets the script reach exit 3.
		handler.write("bye");
		// Waits at most 10 s for the handler to finish.
		handler.join(10000);
		assertEquals(3, handler.getProcessStatus());

		ProcessHandler sleeper = new ProcessHandler();
		sleeper.setAppPath("sleep");
		sleeper.setArgs("30");
		sleeper.start();
		await(() -> sleeper.getProcessStatus() == -2);
		// After kill, isKilled reports it and the handler is no longer alive.
		sleeper.kill();
		sleeper.join(10000);
		assertTrue(sleeper.isKilled());
		assertFalse(sleeper.isAlive());
	}

	@Test
	public void mathToolComputes() {
		assertEquals(4, MathTool.count(true, "3"));
		// Non-numeric entries such as "x" are skipped: 1 + 2.5 + 3 = 6.5.
		assertEquals(6.5, MathTool.sum(Arrays.asList(1, "2.5", "x", 3)), 0);
		// A null start adds nothing: null + 1.5 + 2 = 3.5, returned as a Double.
		assertEquals(3.5, (Double) MathTool.sum(MathTool.sum(null, "1.5"), 2), 0);
		// Blank text adds nothing, leaving 1.5.
		assertEquals(1.5, MathTool.sum(1.5, " "));
		assertEquals(2.5, MathTool.abs("-2.5"), 0);
		assertEquals(3, MathTool.ceiling(2.1), 0);
		assertEquals(2, MathTool.floor("2.9"), 0);
		// floor with a step rounds down to a multiple of it, so 17 and 17.9 both give 15 for step
		// 5.
		assertEquals(15, MathTool.floor(17, 5));
		assertEquals(15, MathTool.floor(17.9, 5));
		// max and min compare numerically but return the argument itself, here the text "5" and
		// the int 2; dates compare by time.
		assertEquals("5", MathTool.max(2, "5"));
		assertEquals(2, MathTool.min(2, "5"));
		Date early = new Date(0);
		Date late = new Date();
		assertEquals(late, MathTool.max(early, late));
		assertEquals(early, MathTool.min(late, early));
		assertEquals(3.5, MathTool.add(1.0, 2.5), 0);
		assertEquals(-1, MathTool.mod(5, 3), 0);
		assertEquals(3.1415926535897, MathTool.Pi(), 0);
		assertEquals(Math.E, MathTool.e(), 0);
		// truncate drops the fraction toward zero, so -3.9 gives -3.
		assertEquals(-3, MathTool.truncate("-3.9"));
		// Four decimal places by default, so 1/3 gives 0.3333; scale 2 with HALF_UP gives 0.67 for
		// 2/3; a zero divisor gives the fallback value and empty text gives null.
		assertEquals(0.3333, MathTool.getRate(1, 3));
		assertEquals(0.67, MathTool.getRate("2", "3", null, 2, BigDecimal.ROUND_HALF_UP));
		assertEquals("n/a", MathTool.getRate(1, "0.00", "n/a"));
		assertNull(MathTool.getRate("", 3));
	}

	@Test
	public void mathToolDividesAndRoundsByDecimalValue() {
		// Integer division cuts toward zero: 7/2 gives 3 and -7/2 gives -3.
		assertEquals(3, MathTool.div(7, 2));
		assertEquals(-3, MathTool.div(-7, 2));
		assertEquals(0, MathTool.div(0, 5));
		// The double nearest 2.675 lies just below it, so 2.68 shows that rounding works on the
		// value's decimal text. A negative scale rounds left of the point, turning 1234 into 1200.
		assertEquals(2.68, MathTool.roundDecimal(2.675, 2), 0);
		assertEquals(1200, MathTool.roundDecimal(1234, -2), 0);
		// Each call must throw ConversionException with a message: a zero divisor, text where div,
		// roundDecimal and mod take numbers, null, non-numeric text and a plain Object.
		for (Runnable bad : new Runnable[] { () -> MathTool.div(7, 0), () -> MathTool.div("7", 2),
				() -> MathTool.roundDecimal("2.675", 2), () -> MathTool.mod("5", 3), () -> MathTool.abs(null),
				() -> MathTool.floor("x"), () -> MathTool.truncate(new Object()) }) {
			try {
				bad.run();
				fail();
			} catch (ConversionException e) {
				assertTrue(e.getMessage().length() > 0);
			}
		}
	}

	@Test
	public void binaryConversionsAreBigEndian() throws Exception {
		// Big-endian: 258 = 1 × 256 + 2, so the int's four bytes are 0, 0, 1, 2.
		assertArrayEquals(new byte[] { 0, 0, 1, 2 }, ConvertBinaryUtil.intToBytes(258));
		// With fewer than four bytes, they are read as the low-order ones.
		assertEquals(258, ConvertBinaryUtil.bytesToInt(new byte[] { 1, 2 }));
		assertEquals(-1, ConvertBinaryUtil.bytesToInt(ConvertBinaryUtil.intToBytes(-1)));
		// Four 0xFF bytes read as a long give 2^32 - 1, not -1, so short input isn't
		// sign-extended.
		assertEquals(4294967295L, ConvertBinaryUtil.bytesToLong(new byte[] { -1, -1, -1, -1 }));
		assertEquals(Long.MIN_VALUE + 5, ConvertBinaryUtil.bytesToLong(ConvertBinaryUtil.longToBytes(Long.MIN_VALUE + 5)));
		assertEquals("汉字", ConvertBinaryUtil.bytesToString(ConvertBinaryUtil.stringToBytes("汉字", "UTF-16BE"), "UTF-16BE"));
		try {
			// Five bytes exceed an int and raise the coded exception, whose text shows the
			// code-and-message form.
			ConvertBinaryUtil.bytesToInt(new byte[5]);
			fail();
		} catch (IxrolinException e) {
			assertEquals("COMMON-1008: More bytes than the int type holds", e.getMessage());
		}
		assertFalse(CharType.OTHER.isWideChar());
		assertTrue(CharType.CHINESE.isWideChar());
	}

	@Test
	public void jsonStringerBuildsText() throws Exception {
		JSONStringer stringer = new JSONStringer();
		JSONString point = () -> "[3,4]";
		// A JSONString is written as its own text, so [3,4] appears unquoted.
		stringer.object().key("name").value("ls").key("args").array().value(1).value(true).endArray().key("p").value(point).endObject();
		assertEquals("{\"name\":\"ls\",\"args\":[1,true],\"p\":[3,4]}", stringer.toString());
		JSONStringer open = new JSONStringer();
		open.array();
		// Text appears only when every array and object is closed; an open array gives null.
		assertNull(open.toString());
	}

	@Test
	public void ftpListingsWithChineseDatesParse() {
		UnixFTPEntryParserExt parser = new UnixFTPEntryParserExt();
		// A month written with 月 and a day with 日 parse, along with a time of day and no year.
		FTPFile dir = parser.parseFTPEntry("drwxr-xr-x 2 ftp ftp 4096 3月 15日 10:00 logs");
		assertEquals("logs", dir.getName());
		assertTrue(dir.isDirectory());
		assertEquals(4096, dir.getSize());
		assertEquals(Calendar.MARCH, dir.getTimestamp().get(Calendar.MONTH));
		// A file name that starts like a month is kept whole, not taken as part of the date.
		assertEquals("3月日志.txt", parser.parseFTPEntry("-rw-r--r-- 1 ftp ftp 120 3月 15日 10:00 3月日志.txt").getName());
		// Ordinary English month names still parse.
		FTPFile file = parser.parseFTPEntry("-rw-r--r-- 1 ftp ftp 120 Nov 2 2020 a.txt");
		assertEquals("a.txt", file.getName());
		assertTrue(file.isFile());
		assertEquals(Calendar.NOVEMBER, file.getTimestamp().get(Calendar.MONTH));
	}

	@Test
	public void collectionsKeepTheirBounds() {
		FixSizeMap<String, Integer> map = new FixSizeMap<String, Integer>();
		// With at most two entries, five puts leave two, the newest among them.
		map.setMaxSize(2);
		for (int i = 0; i < 5; i++) {
			map.put("k" + i, i);
		}
		assertEquals(2, map.size());
		assertTrue(map.containsKey("k4"));

		NameValueCollection values = new NameValueCollection();
		values.add("a", "1");
		values.add("b", "2");
		// Removing by name also drops its value, so the collection then equals the list of
		// remaining values.
		values.remove("a");
		assertNull(values.get("a"));
		assertEquals(Arrays.asList("2"), values);

		Map<String, String> source = new HashMap<String, String>();
		source.put("x", "1");
		Map<String, String> copy = PMap.getMapCopy(source);
		// Writing to the copy leaves the source unchanged.
		copy.put("x", "2");
		assertEquals("1", source.get("x"));
	}

	@Test
	public void threadsAreNamedAndTheirFailuresLogged() throws Exception {
		StringWriter log = new StringWriter();
		// Captures what CustomThreadFactory logs, so its handling of uncaught exceptions can be
		// checked.
		Logger.getLogger(CustomThreadFactory.class).addAppender(new WriterAppender(new SimpleLayout(), log));
		CustomThreadFactory factory = new CustomThreadFactory("test-pool");
		Thread first = factory.newThread(() -> {
			throw new IllegalStateException("boom");
		});
		// Threads are named "pool: thread - n". A second factory with the same pool name continues
		// at 2, so numbering isn't per factory instance.
		assertEquals("test-pool: thread - 1", first.getName());
		assertEquals("test-pool: thread - 2", new CustomThreadFactory("test-pool").newThread(() -> { }).getName());
		first.start();
		first.join();
		// The uncaught exception ends only its own thread, and the factory logs the pool name, the
		// thread name and the exception's message.
		assertTrue(log.toString(), log.toString().contains("Uncaught exception found on test-pool,test-pool: thread - 1"));
		assertTrue(log.toString().contains("boom"));
	}
}
