/*
 * Runs an external program on its own thread and relays its output. run starts the process from
 * appPath and args and copies its standard output and error byte by byte to printStream on two
 * daemon threads. It then waits for exit and records the exit code. write sends a line to the
 * process's input, and kill destroys it; both need run to have created the process first.
 * processStatus is -1 before start, -2 while waiting, then the exit code.
 */
package com.ixrolin.util;

import com.ixrolin.Envirment;
import com.ixrolin.logging.LogFacade;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

import org.apache.log4j.Logger;

public class ProcessHandler extends Thread{
    private Process p;
    private OutputStream outputStream;
    private String sessionId;
    private String appPath;
    private volatile boolean killed=false;

    public boolean isKilled() {
        return killed;
    }

    public void setKilled(boolean killed) {
        this.killed = killed;
    }

    private String args="";
    private Logger logger = LogFacade.getLog4j(ProcessHandler.class);

    /**
     * Both copier threads write here, so output and error bytes interleave. Set it before start to
     * catch all output.
     */
    private OutputStream printStream = System.out;

    private volatile int processStatus=-1;

    public Long getLastOperTime() {
        return lastOperTime;
    }

    public void setLastOperTime(Long lastOperTime) {
        this.lastOperTime = lastOperTime;
    }

    /**
     * Set when the handler is created; only the setter changes it afterwards.
     */
    private Long lastOperTime = DateUtil.getTimeinteger();

    public int getProcessStatus() {
        return processStatus;
    }

    public OutputStream getOutputStream() {
        return outputStream;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getAppPath() {
        return appPath;
    }

    public void setAppPath(String appPath) {
        this.appPath = appPath;
    }

    public String getArgs() {
        return args;
    }

    public void setArgs(String args) {
        this.args = args;
    }

    public void setPrintStream( PrintStream printStream) {
        this.printStream = printStream;
    }

    /**
     * Appends the platform line separator and encodes with the default charset. Errors are logged,
     * not thrown, including the null stream before run has set it.
     */
    public void write(String request){
        try{
            request += Envirment.LINE_SEPARATOR;
            outputStream.write(request.getBytes());
            outputStream.flush();
        }catch (Exception ex){
            logger.error(ex.getMessage(),ex);
        }
    }

    public void kill(){
        try {
            p.destroy();
            killed=true;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void run(){
        try {
            // Runtime.exec splits the command on whitespace, so a path or argument holding spaces
            // becomes several tokens. trim drops the trailing space left by empty args.
            String cmdString = appPath + " " + args;
            p = Runtime.getRuntime().exec(cmdString.trim());
            logger.debug("Start app " + cmdString);
            outputStream = p.getOutputStream();
            final InputStream is1 = p.getInputStream();
            final InputStream is2 = p.getErrorStream();
            Thread t1 = new Thread(){
                @Override
                public void run(){
                    InputStream bis1 = new BufferedInputStream(is1);
                    try {
                        int b;
                        // Bytes are copied as read, up to the end of stream, so a NUL byte and multi-byte
                        // text pass unchanged.
                        while((b = bis1.read()) != -1){
                            printStream.write(b);
                            printStream.flush();
                        }
                    }catch(IOException e){
                        logger.warn(e.getMessage());
                    } finally {
                        try{
                            is1.close();
                        }catch (IOException e){}
                    }
                }
            };
            // Daemon threads don't keep the JVM alive. Both pipes must be drained, or the child
            // can block once a pipe buffer fills.
            t1.setDaemon(true);
            t1.start();
            Thread t2 = new Thread(){
                @Override
                public void run(){
                    InputStream bis2 = new BufferedInputStream(is2);
                    try {
                        int b;
                        while((b = bis2.read()) != -1){
                            printStream.write(b);
                            printStream.flush();
                        }
                    }catch(IOException e){
                        logger.warn(e.getMessage());
                    } finally {
                        try{
                            is2.close();
                        }catch (IOException e){
                            e.printStackTrace();
                        }
                    }
                }
            };
            t2.setDaemon(true);
            t2.start();
            // Set just before waitFor, so -2 means started and not yet seen to exit.
            processStatus=-2;
            p.waitFor();

            //进程结束后读取退出码，非0时销毁进程
            if(p.exitValue()!=0){
                p.destroy();
            }
            // After kill, waitFor returns and this records whatever code the destroyed process
            // reports.
            processStatus=p.exitValue();
            killed=true;

            LogFacade.info("Process of "+sessionId+"  exited! ");
        }catch (Exception e){
            e.printStackTrace();
        }
    }


}
