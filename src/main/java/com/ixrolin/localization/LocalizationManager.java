/*
 * Loads error and local messages once, in a static initializer, from language-specific ".mo"
 * configuration files under the home directory, falling back to the files without a language
 * suffix. Each file is opened through ConfigurationManager and its "ErrorMessages" or
 * "LocalMessages" object list is indexed by code. A lookup returns the stored message or, on a
 * miss, one shared placeholder whose code and text each miss overwrites, so a placeholder already
 * returned changes when a later lookup misses.
 */
package com.ixrolin.localization;

import com.ixrolin.Envirment;
import com.ixrolin.collection.CollectionsBase;
import com.ixrolin.configuration.ConfigurationManager;
import com.ixrolin.util.io.FileOper;

import java.util.HashMap;
import java.util.Map;

public class LocalizationManager {
	final static Map<String, ErrorMessage> errorMessageMap = new HashMap<String, ErrorMessage>();
	final static Map<String, LocalMessage> localMessageMap = new HashMap<String, LocalMessage>();
	static ErrorMessage notFoundMessage;
	static LocalMessage localMessage;
	static 
	{
		// With LANG "en", for example, this is the home path followed by
		// "lang/error_message_en.mo".
		String errorMessageFile = Envirment.getHome() + "lang/error_message_" + Envirment.LANG + ".mo";
		String localMessageFile = Envirment.getHome() + "lang/message_" + Envirment.LANG + ".mo";
		if(!FileOper.isFileExist(errorMessageFile))
			errorMessageFile = Envirment.getHome() + "lang/error_message.mo";
		if(!FileOper.isFileExist(localMessageFile))
			localMessageFile = Envirment.getHome() + "lang/message.mo";
		notFoundMessage = new ErrorMessage();
		notFoundMessage.setCode("0");
		notFoundMessage.setMessage("Not found the error code ");
		ConfigurationManager config = new ConfigurationManager();
		if(FileOper.isFileExist(errorMessageFile))
		{
			config.openConfiguration(errorMessageFile);
			CollectionsBase<Object> errorMessages = config.getAdvanceObjectCollection().getObjectCollection("ErrorMessages");
			// Only ErrorMessage objects are kept, and a later entry with the same code replaces an
			// earlier one.
			for(Object o : errorMessages)
			{
				if(o instanceof ErrorMessage)
				{
					ErrorMessage message = (ErrorMessage)o;
					errorMessageMap.put(message.getCode(), message);
				}
			}
		}
		localMessage = new LocalMessage();
		localMessage.setCode("");
		localMessage.setMessage("Not found");
		if(FileOper.isFileExist(localMessageFile))
		{
			config = new ConfigurationManager();
			config.openConfiguration(localMessageFile);		
			CollectionsBase<Object> localMessages = config.getAdvanceObjectCollection().getObjectCollection("LocalMessages");
			for(Object o : localMessages)
			{
				if(o instanceof LocalMessage)
				{
					LocalMessage message = (LocalMessage)o;
					/**
					 * replace \n in file to be lineseperator
					 */
					message.setMessage(message.getMessage().replace("\\n", "\n"));
					localMessageMap.put(message.getCode(), message);
				}
			}
		}
	}
	
	public static LocalMessage getLocalMessage(String code, String defaultMsg)
	{
		if(localMessageMap.containsKey(code))
		{
			return localMessageMap.get(code);
		}else{
			localMessage.setCode(code);
			localMessage.setMessage(defaultMsg);
			return localMessage;
		}
	}
		
	public static ErrorMessage getErrorMessage(String code)
	{
		 if(errorMessageMap.containsKey(code))
		 {
			 return errorMessageMap.get(code);
		 }else{
			 // The placeholder keeps the text "Not found the error code " and only takes on the
			 // requested code.
			 notFoundMessage.setCode(code);
			 return notFoundMessage;
		 }
	}
	
}
