package com.zalmevex.yb.hkxy;

import java.io.IOException;
import java.net.Socket;

import standin.StandInServer;

/** The stand-in server for tests: started in-process on port 80 unless one already answers there. */
public final class Backend {
    private static StandInServer server;

    private Backend() {
    }

    public static synchronized void up() {
        if (server != null) {
            return;
        }
        try (Socket ignored = new Socket("127.0.0.1", 80)) {
            return; // .ci/run or the README's command started one
        } catch (IOException free) {
            server = StandInServer.start(80);
        }
    }
}
