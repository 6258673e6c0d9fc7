/*
 * Rewrites Unix-style FTP listing lines whose dates use numbered months with 月, 日 and 年 into the
 * English short-month form, then hands them to the inherited Unix parser. Lines without such a
 * month go to that parser unchanged.
 */
package com.ixrolin.net.ftp;

import com.ixrolin.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.parser.UnixFTPEntryParser;

public class UnixFTPEntryParserExt extends UnixFTPEntryParser {
    private static final Log logger = LogFactory.getLog(UnixFTPEntryParserExt.class);
    private static Map<String,String> shortMonthNames=null;
    /**
     * Builds the month table on first call. Any key not in it, such as 13月, yields Jan.
     */
    private static String getShortMonthName(String name){
        if(shortMonthNames==null){
            shortMonthNames = new HashMap<>();
            shortMonthNames.put("1月","Jan");
            shortMonthNames.put("2月","Feb");
            shortMonthNames.put("3月","Mar");
            shortMonthNames.put("4月","Apr");
            shortMonthNames.put("5月","May");
            shortMonthNames.put("6月","Jun");
            shortMonthNames.put("7月","Jul");
            shortMonthNames.put("8月","Aug");
            shortMonthNames.put("9月","Sep");
            shortMonthNames.put("10月","Oct");
            shortMonthNames.put("11月","Nov");
            shortMonthNames.put("12月","Dec");
        }
        if(shortMonthNames.containsKey(name)){
            return shortMonthNames.get(name);
        }
        return "Jan";
    }
    @Override
    public FTPFile parseFTPEntry(String entry) {
        // Finds digits followed by 月. Its text is the regex that replaceFirst later swaps for the
        // short name, and an empty result sends the line to the parent as is.
        String month = StringUtil.getMatchString(entry,"[\\d]+月");
        if(StringUtil.isNotEmpty(month)){
            String shortMonth = getShortMonthName(month);
            // Example: "10 3月 15日 10:00 a.txt" becomes "10 Mar 15 10:00 a.txt". Only the date's
            // markers are replaced, those that follow its numbers, so the file name keeps its own.
            entry = entry.replaceFirst("(\\d)日(?=\\s)","$1")
                    .replaceFirst("(\\d)年(?=\\s)","$1")
                    .replaceFirst(month,shortMonth);

        }
        return super.parseFTPEntry(entry);
    }
}
