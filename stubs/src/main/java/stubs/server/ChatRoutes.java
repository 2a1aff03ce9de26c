package stubs.server;

import java.util.ArrayList;
import java.util.List;

import static stubs.server.BackendServer.o;

/**
 * The backend stand-in's endpoints and state for the IM chat screen's own calls: the error log the
 * app uploads (e.g. a chat message NIM failed to send). Blocking, reports and history removal use
 * the trends' and BackendServer's routes.
 */
public final class ChatRoutes {

    /** One uploaded error: who (null when signed out), where (apiurl, e.g. "nim"), code and message. */
    public static class LogEntry {
        public String uid, osType, apiurl, errorMsg;
        public int errorCode;
    }

    public final List<LogEntry> logs = new ArrayList<>();

    ChatRoutes(BackendServer server) {
        server.route("uc/log", r -> {
            BackendServer.User me = r.optUser();
            LogEntry e = new LogEntry();
            e.uid = me == null ? null : me.uid;
            e.osType = r.p("os_type");
            e.apiurl = r.need("apiurl");
            e.errorMsg = r.p("errorMsg");
            try {
                e.errorCode = Integer.parseInt(r.need("errorCode"));
            } catch (NumberFormatException x) {
                throw new BackendServer.Fail(1, "errorCode 不是数字");
            }
            logs.add(e);
            return o("id", logs.size());
        });
    }
}
