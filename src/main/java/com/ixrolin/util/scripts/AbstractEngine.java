/*
 * Wraps a javax.script engine looked up by name, with one Bindings object that all variables and
 * evaluations share. The constructor resolves the engine, throws IxrolinException if it is
 * missing, creates the bindings, and then calls the subclass hook init. Because init runs from the
 * superclass constructor, subclass fields are not yet initialized when it executes. getEngine maps
 * language names to the four subclasses.
 */
package com.ixrolin.util.scripts;

import com.ixrolin.Constants;
import com.ixrolin.configuration.ConfigurationManager;
import com.ixrolin.exception.ExceptionCodes;
import com.ixrolin.exception.IxrolinException;
import com.ixrolin.logging.LogFacade;
import com.ixrolin.util.StringUtil;

import groovy.util.CharsetToolkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;

import javax.script.Bindings;
import javax.script.Invocable;
import javax.script.ScriptContext;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

import org.apache.log4j.Logger;

public abstract class AbstractEngine {

	/**
	 * Splits args on '#' and binds the resulting array under name, so "a#b" becomes {"a","b"}. A
	 * blank string binds an empty array, and args must not be null.
	 */
	public void setArgsVariables(String name, String args) {

		if (StringUtil.isNotEmpty(args.trim())) {
			String newArgs = "['";
			String[] argList = args.split("#");
			logger.debug(name + " = " + newArgs);
			setVariables(name, argList);
		} else {
			setVariables(name, new String[] {});
		}

	}

	protected ScriptEngine engine;

	protected ScriptContext context;


	protected Invocable invocableEngine;
	/**
	 * Read once when the class loads, defaulting to true. PythonEngine uses it to choose
	 * per-script logging.
	 */
	protected static boolean loggerPerJob = ConfigurationManager.getDefaultConfig().getBoolean(Constants.CUSTOM_LOGGER,
			true);
	/**
	 * Passed to every eval, so variables persist across calls on the same instance.
	 */
	Bindings binding;
	private static Logger logger = LogFacade.getLog4j(AbstractEngine.class);
	private String engineName;

	public AbstractEngine(String name) {
		engineName = name;
		ScriptEngineManager manager = new ScriptEngineManager();
		engine = manager.getEngineByName(name);
		if (engine == null)
			throw new IxrolinException(ExceptionCodes.ERROR_COMMON_1009, name);
		context = engine.getContext();
		binding = engine.createBindings();
		try {
			// A failing init is only logged, so the engine is still returned.
			init();
		} catch (ScriptException e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Returns null for an unrecognized name.
	 */
	public static AbstractEngine getEngine(String name) {
		if (name.equals("jython") || name.equals(Constants.PYTHON))
			return new PythonEngine();
		if (name.equals(Constants.GROOVY))
			return new GroovyEngine();
		if (name.equals(Constants.JS) || name.equals("javascript"))
			return new JsEngine();
		if (name.equals(Constants.RUBY))
			return new RubyEngine();
		return null;
	}

	public abstract void init() throws ScriptException;

	public void setVariables(String name, Object args) {
		binding.put(name, args);
	}

	public void eval(String code) throws ScriptException {
		engine.eval(code, binding);
	}

	/**
	 * Reads the file with the charset CharsetToolkit detects. A UTF-8 BOM only triggers a warning,
	 * and the reader is closed after evaluation.
	 */
	public void evalFile(String path, String file) throws ScriptException, IOException {
		binding.put(ScriptEngine.FILENAME, file);
		
		CharsetToolkit toolkit = new CharsetToolkit(new File(file));
		if(toolkit.hasUTF8Bom()){
			logger.warn("Your file have BOM");
		}
	
        try (BufferedReader reader = toolkit.getReader()) {
            engine.eval(reader, binding);
        }
	}
}
