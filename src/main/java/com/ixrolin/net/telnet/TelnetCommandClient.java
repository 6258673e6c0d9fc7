/*
 * open() connects in order: it connects the commons-net TelnetClient with the server's terminal
 * type, takes its streams, and starts the shared reader through setConnected. Login comes last,
 * because waitfor depends on the reader filling the response. read, write(int) and commit map
 * straight onto those streams; close disconnects and then clears the connected flag.
 */
package com.ixrolin.net.telnet;

import com.google.common.eventbus.EventBus;
import com.ixrolin.logging.LogFacade;
import com.ixrolin.net.AbstractCommandClient;
import com.ixrolin.net.RemoteServer;
import com.ixrolin.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.net.telnet.TelnetClient;
import org.apache.log4j.Logger;

/**
 * Shell session over telnet. When the server has a uid, open() logs in by answering the login:
 * and Password: prompts.
 */
public class TelnetCommandClient extends AbstractCommandClient {
    private static Logger logger = LogFacade.getLog4j(TelnetCommandClient.class);

    /**
     * Set by open() and null before it, so reading or writing earlier fails.
     */
    TelnetClient telnet;
    InputStream in;
    OutputStream out;

    public TelnetCommandClient(RemoteServer remoteServer, EventBus eventBus) {
        super(remoteServer, eventBus);
    }

    @Override
    public void open() {
        try {
            telnet = new TelnetClient(remoteServer.getVtType());
            telnet.connect(remoteServer.getIp(), remoteServer.getPort());
            in = telnet.getInputStream();
            out = telnet.getOutputStream();
            setConnected(true);
            // Without a uid no login prompt is awaited.
            if (StringUtil.isNotEmpty(remoteServer.getUid())) {
                // A wait that runs out doesn't throw, so the uid is sent even if login: never
                // arrives; isCommandTimeout reports that.
                waitfor("login:");
                write(remoteServer.getUid(), "Password:");
                // The password is sent without waiting for a shell prompt.
                write(remoteServer.getPwd());
            }
            logger.info("Connected to " + remoteServer);
        } catch (Exception ex) {
            // Failures are logged, not thrown, so open() returns normally either way.
            logger.error(remoteServer + "   " + ex.getMessage(), ex);
        }
    }

    @Override
    public void commit() throws IOException {
        out.flush();
    }

    @Override
    public void write(int b) throws IOException {
        out.write(b);
    }

    @Override
    public int read() throws IOException {
        return in.read();
    }

    @Override
    public void close() {
        try {
            // Disconnecting closes the streams, which ends the reader's blocked read. The
            // connected flag is cleared afterwards, even when disconnect fails.
            telnet.disconnect();
            logger.info("disconnected from  " + remoteServer);
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
        }
        setConnected(false);
    }
}
