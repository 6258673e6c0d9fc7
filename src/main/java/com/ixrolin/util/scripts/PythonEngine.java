/*
 * Jython engine: init appends each configured path to sys.path and sets UTF-8 as the default
 * encoding. evalFile runs a script through execfile with __name__ bound to "__main__" and can send
 * output to a per-script logger.
 */
package com.ixrolin.util.scripts;

import com.ixrolin.Constants;
import com.ixrolin.Envirment;
import com.ixrolin.logging.CustomLogger;

import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.script.ScriptContext;
import javax.script.ScriptException;

public class PythonEngine extends AbstractEngine {

	public PythonEngine() {
		super(Constants.PYTHON);
	}

	public void init() throws ScriptException {
		List<String> path = Envirment.getPathList();
		eval("import sys");
		for (String s : path) {
			// Backslashes become forward slashes and quotes are escaped so the path is a valid
			// Python literal, so C:\lib becomes 'C:/lib'.
			eval("sys.path.append('"+s.replace("\\","/").replace("'", "\\'")+"')");
		}
		eval("import encodings");
		// In Python 2, reload(sys) restores setdefaultencoding, which is removed at startup.
		eval("reload(sys)");
		eval("sys.setdefaultencoding('utf-8')");
	}

	@Override
	public void evalFile(String path, String file) throws ScriptException, IOException {
		if(loggerPerJob){
			File scriptFile = new File(file);
			// The logger is named after the file without ".py", so job.py becomes job.
			CustomLogger logger = new CustomLogger(scriptFile.getName().replace(".py",""));
			context.setErrorWriter(logger);
			context.setWriter(logger);
		}
		
		binding.put("__name__", "__main__");
		eval("sys.path.append('" + path.replace("\\", "/").replace("'", "\\'") + "')" );
		
		engine.setBindings(binding, ScriptContext.ENGINE_SCOPE);

		// Python's own execfile reads the bytes, so a coding declaration on the first line holds.
		eval("execfile('" + file.replace("\\", "/").replace("'", "\\'") + "')");
	}

}
