/*
 * Drives an interactive remote shell over SSH2 with password login, exposed as a byte stream. open
 * connects, authenticates, requests a terminal and starts the shell. After that, write and commit
 * send bytes to the shell's input and read takes bytes from its output. close ends the session and
 * then the connection. The streams are set only by an open that gets through, so the other calls
 * rely on it having run first.
 */
package com.ixrolin.net.ssh;

import ch.ethz.ssh2.Connection;
import ch.ethz.ssh2.Session;
import ch.ethz.ssh2.StreamGobbler;

import com.google.common.eventbus.EventBus;
import com.ixrolin.logging.LogFacade;
import com.ixrolin.net.AbstractCommandClient;
import com.ixrolin.net.RemoteServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.log4j.Logger;

public class SSH2CommandClient extends AbstractCommandClient {
    private static Logger logger = LogFacade.getLog4j(SSH2CommandClient.class);

    Connection sshConn;
    Session sess;
    /**
     * Named from the caller's side: stdin reads the remote shell's output, and stdout writes into
     * the remote shell's input.
     */
    InputStream stdin;
    OutputStream stdout;

    public SSH2CommandClient(RemoteServer remoteServer, EventBus eventBus) {
        super(remoteServer, eventBus);
    }

    private InputStream getInputStream() {
        return new StreamGobbler(sess.getStdout());
    }

    private OutputStream getOutputStream() {
        return sess.getStdin();
    }

    @Override
    public void open() {
        try {
            sshConn = new Connection(remoteServer.getIp(), remoteServer.getPort());
            sshConn.connect();
            //在这里只支持基于密码的用户认证
            boolean isAuthenticated = sshConn.authenticateWithPassword(remoteServer.getUid(), remoteServer.getPwd());
            if (isAuthenticated == false) {
                throw new IOException(remoteServer + " authentication failed.");
            }
            sess = sshConn.openSession();
            sess.requestPTY(remoteServer.getVtType());
            sess.startShell();// 开启一个Shell
            logger.info("Login to " + remoteServer + " successful");
            stdin = getInputStream();
            stdout = getOutputStream();
            setConnected(true);
        } catch (Exception ex) {
            logger.error(remoteServer + "   " + ex.getMessage(), ex);
        }
    }


    @Override
    public void commit() throws IOException {
        stdout.flush();
    }

    @Override
    public void write(int b) throws IOException {
        stdout.write(b);
    }

    @Override
    public int read() throws IOException {
        return stdin.read();
    }

    @Override
    public void close() {
        try {
            sess.close();
            sshConn.close();
            logger.info("disconnected from  " + remoteServer);
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
        }
        setConnected(false);
    }
}
