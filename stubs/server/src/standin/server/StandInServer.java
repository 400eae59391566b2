/*
 * Stand-in for the system's server: the intercom and public-address server the app logs in to.
 * A small program on loopback (JDK only) that keeps areas, users, terminals, programmes and tasks
 * in memory, loaded from data.xml, and answers every client message from that state. What other
 * parties start (a terminal calling, going on or off line, a broadcast) comes from a line typed on
 * the console (type "help") or from the public methods a test calls. Each message is handled under
 * the server's lock: a test holding it (synchronized (server)) keeps the answers back.
 *
 *   java stubs/server/src/standin/server/StandInServer.java [port, default 1220] [data file]
 *
 * Wire, as the client's netty code defines it: a frame is a 4-byte big-endian length N, then N
 * bytes: a 72-byte header (F0 E1 C3 87, type "xm"/"ad"/"vd", frame type, encoder, 63-byte sender
 * id, id length | 0x40) and the body. Only "xm" bodies (XML) are read; media frames ("ad", "vd")
 * are counted, as the messages are (count), and dropped. While a task whose media the client
 * receives runs (a broadcast too), its peer streams to it: every 100 ms an "ad" frame (a 400 Hz tone, G.711 A-law,
 * 8 kHz mono) and, unless the task's tp is "ad" or the peer has no video, a 320x240 H.264 "vd"
 * frame (a key frame every 5th); the video frames are NAL headers with the frame number as their
 * data, not a picture.
 * Replies start exactly <?xml version="1.0" encoding="UTF-8"?><root ord="  (the client cuts the
 * ord at offset 49) and go out as GBK bytes, the charset the client decodes.
 *
 * Messages the client's code names keep their names: usr_login, period_resp, task_add, task_edit,
 * task_batch_start/stop/del (tsk_guid list), usr_start_shout_req (id), exec_manual_tsk, and the
 * answers task_add_ret (ret, id), task_edit_ret, task_del_ret, tk_tsk_status, monitor_tsk_status,
 * bc_usr_tsk_status, bc_file_tsk_status (tsk_guid, status 2 running / 4 talking / 0 ended),
 * usr_start_shout_req_ret, exec_manual_tsk_ret (ret), usr_call_req, usr_call_req_cancel,
 * usr_status_batch. Names the code gives nowhere else, shared with the client's dispatcher
 * (ndk_wrapper_netty); parameters are attributes or child elements <name val="..."/>:
 *
 *   client -> server   parameters                      answer
 *   task_del           tsk_guid                        task_del_ret ret
 *   task_start         tsk_guid                        bc_file_tsk_status (bc_usr_tsk_status for a live source) status 2
 *   task_stop          tsk_guid                        the same, status 0
 *   stop_task          tsk_guid                        ends a call, monitor or live task: its *_status 0, stop_av
 *   usr_call_req       callee_guid tp(av/ad) proto     tk_tsk_status 2, then 4 and start_av (answered) or 0
 *   usr_call_req_ret   tsk_guid ctrl(2 answer, 1 reject, 0 hang up)   tk_tsk_status 4 and start_av, or 0
 *   start_monitor      callee_guid tp(vd/ad/av) proto  monitor_tsk_status 2 and start_av, or 0
 *   notify_usr_ctrl    usr_guid ctrl(door_open/door_close)            none: the door's io_in2 changes
 *   req_idr            tsk_guid                        none (the sending terminal makes a key frame)
 *
 *   server -> client   attributes / children
 *   usr_login_ret      ret(ok/fail) usr_guid name usr_priority reason  after the four lists below
 *   area_list          <area id name parent/>...
 *   usr_list           <usrs><usr id name nick_name pid tp status has_vid has_talk io_in2 io_in2_tp .../>...</usrs>
 *   prog_list          <prog path name ftm/>...
 *   task_list          <tsk><row>...</row><srcs>...</srcs><dsts>...</dsts></tsk>...
 *   usr_status         usr_guid status                 one user or terminal went on (1) or off (0) line; the
 *                                                      calls and monitors with one that went off end (stop_av)
 *                                                      without their own status 0
 *   usr_status_batch   <usrs><usr .../>...</usrs>      several did
 *   period             ret time                        answer to period_resp (the client hangs up after 25 s of silence)
 *   start_av           tsk_guid tp dir(recv/send/both) enc proto ch strm bc multicast_ip   the media of a task start
 *   stop_av            tsk_guid tp dir proto bc        they stop (bc 1: a broadcast to the user)
 *   req_idr            tsk_guid                        a peer asks the client's encoder for a key frame (no
 *                                                      peer of the stand-in decodes video; not sent)
 *   file_transfer_ret  id size path ret                a file's transfer state (the client asks for none; not sent)
 */
package standin.server;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

public class StandInServer implements Closeable {

    private static final String PROLOG = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
    private static final Charset GBK = Charset.forName("GBK");
    private static final byte[] HEADER = new byte[72];

    static {
        System.arraycopy(new byte[]{(byte) 0xF0, (byte) 0xE1, (byte) 0xC3, (byte) 0x87, 'x', 'm'}, 0, HEADER, 0, 6);
        HEADER[71] = 0x40; // no sender id
    }

    private final ServerSocket serverSocket;
    private final org.w3c.dom.Document doc;
    private final Element config;
    private final List<Element> areas = new ArrayList<>();
    private final List<Element> progs = new ArrayList<>();
    private final Map<String, Element> usrs = new LinkedHashMap<>();   // users (tp 1) and terminals (tp 2) by id
    private final Map<String, Element> tasks = new LinkedHashMap<>();  // stored tasks by tsk_guid
    private final Map<String, Live> live = new LinkedHashMap<>();      // running calls, monitors, live tasks, broadcasts
    private final List<Session> sessions = new CopyOnWriteArrayList<>();
    private final Map<String, Integer> received = new HashMap<>();      // messages and media frames by "sender ord/type"
    private volatile boolean verbose;

    /** A running call ("call" placed by the client, "incoming" to it), "monitor", live task or broadcast ("bc"). */
    private static final class Live {
        final String kind, guid, peer, tp, proto, dir;
        final Session session;
        String status = "2", volume = "";
        boolean media;

        Live(String kind, Session session, String peer, String tp, String proto, String dir) {
            this.kind = kind;
            this.guid = "{" + UUID.randomUUID().toString().toUpperCase() + "}";
            this.session = session;
            this.peer = peer;
            this.tp = tp;
            this.proto = proto.isEmpty() ? "tcp" : proto;
            this.dir = dir;
        }
    }

    public StandInServer(int port, InputStream data) throws Exception {
        doc = parse(new InputSource(data)).getOwnerDocument();
        Element cfg = null;
        for (Element e : children(doc.getDocumentElement(), null)) {
            switch (e.getTagName()) {
                case "server": cfg = e; break;
                case "area": areas.add(e); break;
                case "usr": usrs.put(e.getAttribute("id"), e); break;
                case "prog": progs.add(e); break;
                case "tsk": Element t = importTask(e); tasks.put(param(t, "tsk_guid"), t); break;
            }
        }
        config = cfg != null ? cfg : doc.createElement("server");
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::accept, "stand-in server");
        accept.setDaemon(true);
        accept.start();
        Thread stream = new Thread(this::stream, "stand-in media");
        stream.setDaemon(true);
        stream.start();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 1220;
        InputStream data = args.length > 1 ? new FileInputStream(args[1]) : StandInServer.class.getResourceAsStream("data.xml");
        StandInServer server = new StandInServer(port, data != null ? data : new FileInputStream("stubs/server/data.xml"));
        server.verbose = true;
        System.out.println("stand-in server on " + server.serverSocket.getLocalSocketAddress() + "; type help");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            System.out.println(server.command(line.trim().split("\\s+")));
        }
        Thread.currentThread().join(); // no console: serve until killed
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    @Override
    public void close() throws IOException {
        serverSocket.close();
        for (Session s : sessions) s.socket.close();
    }

    /** What runs now, one line each: kind, peer(s), protocol and, for a live task, its volume. */
    public synchronized List<String> running() {
        List<String> list = new ArrayList<>();
        for (Live l : live.values()) list.add((l.kind + " " + l.peer + " " + l.proto + " " + l.volume).trim());
        return list;
    }

    /** How many messages of ord, or media frames of type "ad" or "vd", user id has sent. */
    public synchronized int count(String id, String ordOrType) {
        return received.getOrDefault(id + " " + ordOrType, 0);
    }

    /** The names of the stored tasks, in the order the client lists them. */
    public synchronized List<String> taskNames() {
        List<String> names = new ArrayList<>();
        for (Element t : tasks.values()) names.add(param(t, "tsk_name"));
        return names;
    }

    /** The door of terminal id: "1" open, "0" closed, as notify_usr_ctrl left it; "" without a door. */
    public synchronized String door(String id) {
        Element u = usrs.get(id);
        return u == null || !"1".equals(u.getAttribute("io_in2_tp")) ? "" : u.getAttribute("io_in2");
    }

    // ---- what other parties start ----

    /** Terminal or user callerId calls every logged-in client; tp av or ad. */
    public synchronized void incomingCall(String callerId, String tp) {
        if (!usrs.containsKey(callerId)) return;
        for (Session s : loggedIn()) {
            if (s.usr.equals(callerId)) continue;
            Live l = add(new Live("incoming", s, callerId, tp, "tcp", "both"));
            s.send("usr_call_req", attrs("ret", "ok", "caller_guid", callerId, "tsk_guid", l.guid, "tp", tp,
                    "proto", l.proto, "ch", "0", "strm", "0"), "");
        }
    }

    /** callerId gives up its calls that nobody answered yet. */
    public synchronized void cancelCall(String callerId) {
        for (Live l : new ArrayList<>(live.values())) {
            if (l.kind.equals("incoming") && l.peer.equals(callerId) && l.status.equals("2")) {
                live.remove(l.guid);
                l.session.send("usr_call_req_cancel", attrs("ret", "ok", "caller_guid", callerId, "tsk_guid", l.guid), "");
            }
        }
    }

    /** One user or terminal goes on ("1") or off ("0") line. */
    public synchronized void setStatus(String id, String status) {
        Element u = usrs.get(id);
        if (u == null) return;
        changeStatus(u, status);
        for (Session s : loggedIn()) s.send("usr_status", attrs("usr_guid", id, "status", status), "");
    }

    /** Several go on or off line at once. */
    public synchronized void setStatuses(String status, String... ids) {
        StringBuilder changed = new StringBuilder();
        for (String id : ids) {
            Element u = usrs.get(id);
            if (u == null) continue;
            changeStatus(u, status);
            changed.append(xml(u));
        }
        for (Session s : loggedIn()) s.send("usr_status_batch", "", "<usrs>" + changed + "</usrs>");
    }

    /** A broadcast to every logged-in client starts. */
    public synchronized void startBroadcast() {
        for (Session s : loggedIn()) {
            boolean running = false;
            for (Live l : live.values()) running |= l.kind.equals("bc") && l.session == s;
            if (!running) startAv(add(new Live("bc", s, "", "ad", "tcp", "recv")));
        }
    }

    /** The broadcasts stop. */
    public synchronized void stopBroadcast() {
        for (Live l : new ArrayList<>(live.values())) if (l.kind.equals("bc")) end(l);
    }

    synchronized String command(String... w) {
        String arg = w.length > 1 ? w[1] : "";
        switch (w[0]) {
            case "call": incomingCall(arg, w.length > 2 ? w[2] : "av"); break;
            case "cancel": cancelCall(arg); break;
            case "status": setStatus(arg, w.length > 2 ? w[2] : "1"); break;
            case "batch": setStatuses(arg, Arrays.copyOfRange(w, Math.min(2, w.length), w.length)); break;
            case "bc": if (arg.equals("stop")) stopBroadcast(); else startBroadcast(); break;
            case "list":
                StringBuilder sb = new StringBuilder();
                for (Element u : usrs.values()) sb.append(xml(u)).append('\n');
                for (Element t : tasks.values()) sb.append(param(t, "tsk_guid")).append(' ').append(param(t, "tsk_name"))
                        .append(" status ").append(param(t, "status")).append('\n');
                for (Live l : live.values()) sb.append(l.kind).append(' ').append(l.guid).append(' ').append(l.peer).append('\n');
                return sb.toString().trim();
            default:
                return "call <caller id> [av|ad] | cancel <caller id> | status <id> <0|1> | batch <0|1> <id>... | bc start|stop | list";
        }
        return "ok";
    }

    // ---- the client's requests ----

    private synchronized void handle(Session s, Element r) {
        String ord = r.getAttribute("ord");
        log(s, "-> " + ord);
        received.merge(s.usr + " " + ord, 1, Integer::sum);
        if (s.usr == null && !ord.equals("usr_login")) {
            return; // not logged in
        }
        switch (ord) {
            case "usr_login": login(s, r.getAttribute("usr"), r.getAttribute("pwd"), r.getAttribute("sess")); break;
            case "period_resp": s.send("period", attrs("ret", "ok", "time", LocalDateTime.now().withNano(0).toString()), ""); break;
            case "task_add": addTask(s, r); break;
            case "task_edit": editTask(s, r); break;
            case "task_del":
            case "task_batch_del": deleteTasks(s, vals(r, "tsk_guid")); break;
            case "task_start":
            case "task_batch_start": runTasks(vals(r, "tsk_guid"), "2"); break;
            case "task_stop":
            case "task_batch_stop": runTasks(vals(r, "tsk_guid"), "0"); break;
            case "stop_task": stopTask(param(r, "tsk_guid")); break;
            case "usr_call_req": callReq(s, param(r, "callee_guid"), param(r, "tp"), param(r, "proto")); break;
            case "usr_call_req_ret": callReqRet(param(r, "tsk_guid"), param(r, "ctrl")); break;
            case "start_monitor": startMonitor(s, param(r, "callee_guid"), param(r, "tp"), param(r, "proto")); break;
            case "usr_start_shout_req": {
                String id = param(r, "id");
                s.send("usr_start_shout_req_ret", attrs("ret", canTalk(id) ? "ok" : "fail", "id", id), "");
                break;
            }
            case "exec_manual_tsk": execManualTask(s, r); break;
            case "notify_usr_ctrl": {
                Element door = usrs.get(param(r, "usr_guid"));
                if (door != null && "1".equals(door.getAttribute("io_in2_tp"))) {
                    door.setAttribute("io_in2", param(r, "ctrl").equals("door_open") ? "1" : "0");
                }
                break;
            }
            case "req_idr": break;
            default: log(s, "not understood: " + ord);
        }
    }

    private void login(Session s, String name, String pwd, String sess) {
        Element user = null;
        for (Element u : usrs.values()) {
            if ("1".equals(u.getAttribute("tp")) && u.getAttribute("name").equals(name)) user = u;
        }
        String reason = user == null ? "Unknown user " + name
                : !user.getAttribute("pwd").equals(pwd) ? "Wrong password for " + name : null;
        if (reason != null) {
            s.send("usr_login_ret", attrs("ret", "fail", "reason", reason), "");
            s.finish();
            return;
        }
        s.sess = sess;
        String id = user.getAttribute("id");
        for (Session other : loggedIn()) other.send("usr_status", attrs("usr_guid", id, "status", "1"), "");
        s.usr = id;
        changeStatus(user, "1");
        s.send("area_list", "", join(areas));
        s.send("usr_list", "", "<usrs>" + join(usrs.values()) + "</usrs>");
        s.send("prog_list", "", join(progs));
        s.send("task_list", "", join(tasks.values()));
        s.send("usr_login_ret", attrs("ret", "ok", "usr_guid", id, "name", user.getAttribute("nick_name"),
                "usr_priority", user.getAttribute("usr_priority")), "");
    }

    private void addTask(Session s, Element r) {
        Element tsk = child(r, "tsk");
        if (tsk == null || param(tsk, "tsk_name").isEmpty()) {
            s.send("task_add_ret", attrs("ret", "fail"), "");
            return;
        }
        Element t = importTask(tsk);
        String guid = "{" + UUID.randomUUID().toString().toUpperCase() + "}";
        setVal(child(t, "row"), "tsk_guid", guid);
        setVal(child(t, "row"), "status", "0");
        tasks.put(guid, t);
        s.send("task_add_ret", attrs("ret", "ok", "id", guid), "");
    }

    private void editTask(Session s, Element r) {
        Element tsk = child(r, "tsk");
        Element old = tsk == null ? null : tasks.get(param(tsk, "tsk_guid"));
        if (old == null || param(tsk, "tsk_name").isEmpty()) {
            s.send("task_edit_ret", attrs("ret", "fail"), "");
            return;
        }
        Element t = importTask(tsk);
        setVal(child(t, "row"), "status", param(old, "status"));
        tasks.put(param(t, "tsk_guid"), t);
        s.send("task_edit_ret", attrs("ret", "ok"), "");
    }

    /** All or none: each named task must exist and be stopped. */
    private void deleteTasks(Session s, List<String> guids) {
        boolean ok = !guids.isEmpty();
        for (String guid : guids) ok &= tasks.containsKey(guid) && "0".equals(param(tasks.get(guid), "status"));
        if (ok) tasks.keySet().removeAll(guids);
        s.send("task_del_ret", attrs("ret", ok ? "ok" : "fail"), "");
    }

    /** A frozen task does not start; every client hears each task's status. */
    private void runTasks(List<String> guids, String status) {
        for (String guid : guids) {
            Element t = tasks.get(guid);
            if (t == null) continue;
            if (status.equals("0") || "0".equals(param(t, "tsk_freeze"))) setVal(child(t, "row"), "status", status);
            String ord = "4".equals(param(t, "tsk_src_type")) ? "bc_usr_tsk_status" : "bc_file_tsk_status";
            for (Session s : loggedIn()) s.send(ord, attrs("tsk_guid", guid, "status", param(t, "status")), "");
        }
    }

    private void stopTask(String guid) {
        Live l = live.get(guid);
        if (l != null) end(l);
        else if (tasks.containsKey(guid)) runTasks(List.of(guid), "0");
    }

    /** The terminal answers at once when it is on line, can talk and is not busy. */
    private void callReq(Session s, String callee, String tp, String proto) {
        Live l = new Live("call", s, callee, tp, proto, "both");
        s.send("tk_tsk_status", attrs("tsk_guid", l.guid, "callee_guid", callee, "status", "2", "tp", tp, "proto", l.proto), "");
        if (!canTalk(callee)) {
            s.send("tk_tsk_status", attrs("tsk_guid", l.guid, "callee_guid", callee, "status", "0"), "");
            return;
        }
        add(l).status = "4";
        s.send("tk_tsk_status", attrs("tsk_guid", l.guid, "callee_guid", callee, "status", "4", "tp", tp, "proto", l.proto), "");
        startAv(l);
    }

    private void callReqRet(String guid, String ctrl) {
        Live l = live.get(guid);
        if (l == null || !l.kind.equals("incoming")) return;
        if (ctrl.equals("2") && l.status.equals("2")) {
            l.status = "4";
            l.session.send("tk_tsk_status", attrs("tsk_guid", guid, "callee_guid", l.peer, "status", "4", "tp", l.tp), "");
            startAv(l);
        } else {
            end(l);
        }
    }

    private void startMonitor(Session s, String callee, String tp, String proto) {
        Live l = new Live("monitor", s, callee, tp, proto, "recv");
        s.send("monitor_tsk_status", attrs("tsk_guid", l.guid, "callee_guid", callee, "status", "2"), "");
        Element t = usrs.get(callee);
        if (t != null && "1".equals(t.getAttribute("status"))) {
            startAv(add(l));
        } else {
            s.send("monitor_tsk_status", attrs("tsk_guid", l.guid, "callee_guid", callee, "status", "0"), "");
        }
    }

    /** The client's own live audio (speaking, capture) to the on-line targets. */
    private void execManualTask(Session s, Element r) {
        List<String> online = new ArrayList<>();
        for (String id : vals(r, "usr_guid")) {
            Element u = usrs.get(id);
            if (u != null && "1".equals(u.getAttribute("status"))) online.add(id);
        }
        if (online.isEmpty()) {
            s.send("exec_manual_tsk_ret", attrs("ret", "fail"), "");
            return;
        }
        String proto = param(r, "tsk_trans_proto");
        Live l = add(new Live("manual", s, String.join(",", online), "ad",
                proto.equals("2") ? "udp" : proto.equals("3") ? "udp_multicast" : "tcp", "send"));
        l.volume = param(r, "tsk_play_volumn");
        s.send("exec_manual_tsk_ret", attrs("ret", "ok"), "");
        s.send("bc_usr_tsk_status", attrs("tsk_guid", l.guid, "status", "2"), "");
        startAv(l);
    }

    private boolean canTalk(String id) {
        Element t = usrs.get(id);
        if (t == null || !"1".equals(t.getAttribute("status")) || !"1".equals(t.getAttribute("has_talk"))) return false;
        for (Live l : live.values()) if (l.peer.equals(id)) return false; // busy
        return true;
    }

    private Live add(Live l) {
        live.put(l.guid, l);
        return l;
    }

    private void startAv(Live l) {
        l.media = true;
        l.session.send("start_av", attrs("tsk_guid", l.guid, "tp", l.tp, "dir", l.dir, "enc", config.getAttribute("enc"),
                "proto", l.proto, "ch", "0", "strm", "0",
                "bc", l.kind.equals("bc") ? "1" : "0", "multicast_ip", config.getAttribute("multicast_ip")), "");
    }

    /** Ends a running task and tells its client, unless the client has gone. */
    private void end(Live l) {
        live.remove(l.guid);
        if (!sessions.contains(l.session)) return;
        // a call or monitor whose peer went off line ends with that status notice, not with its own
        Element peer = usrs.get(l.peer);
        boolean gone = peer != null && "0".equals(peer.getAttribute("status")) && !l.kind.equals("manual");
        switch (gone ? "" : l.kind) {
            case "call":
            case "incoming": l.session.send("tk_tsk_status", attrs("tsk_guid", l.guid, "callee_guid", l.peer, "status", "0"), ""); break;
            case "monitor": l.session.send("monitor_tsk_status", attrs("tsk_guid", l.guid, "callee_guid", l.peer, "status", "0"), ""); break;
            case "manual": l.session.send("bc_usr_tsk_status", attrs("tsk_guid", l.guid, "status", "0"), ""); break;
        }
        if (l.media) {
            l.session.send("stop_av", attrs("tsk_guid", l.guid, "tp", l.tp, "dir", l.dir, "proto", l.proto,
                    "bc", l.kind.equals("bc") ? "1" : "0"), "");
        }
    }

    /** A terminal going off line ends what runs with it. */
    private void changeStatus(Element u, String status) {
        u.setAttribute("status", status);
        if (status.equals("0")) {
            for (Live l : new ArrayList<>(live.values())) {
                if (Arrays.asList(l.peer.split(",")).contains(u.getAttribute("id"))) end(l);
            }
        }
    }

    private synchronized void closed(Session s) {
        sessions.remove(s);
        for (Live l : new ArrayList<>(live.values())) if (l.session == s) live.remove(l.guid);
        if (s.usr == null) return;
        for (Session other : loggedIn()) if (other.usr.equals(s.usr)) return; // still on line elsewhere
        setStatus(s.usr, "0");
    }

    private List<Session> loggedIn() {
        List<Session> list = new ArrayList<>();
        for (Session s : sessions) if (s.usr != null) list.add(s);
        return list;
    }

    // ---- media the peers send ----

    private void stream() {
        for (int n = 0; !serverSocket.isClosed(); n++) {
            synchronized (this) {
                for (Live l : live.values()) {
                    if (!l.media || l.dir.equals("send")) continue;
                    if (!l.tp.equals("vd")) l.session.write(audio(l.peer, n));
                    if (!l.tp.equals("ad") && usrs.containsKey(l.peer) && "1".equals(usrs.get(l.peer).getAttribute("has_vid"))) {
                        l.session.write(video(l.peer, n));
                    }
                }
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** The n-th 100 ms of the tone, 800 samples. */
    private static byte[] audio(String peer, int n) {
        byte[] data = new byte[800];
        for (int i = 0; i < data.length; i++) {
            data[i] = alaw((short) (8000 * Math.sin(2 * Math.PI * 400 * (n * 800 + i) / 8000)));
        }
        byte[] av = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).put((byte) 1).put((byte) 16).putShort((short) 8000).array();
        return media("ad", 0, 4, peer, av, data);
    }

    /** The n-th frame: SPS, PPS and an IDR slice for a key frame, else a P slice. */
    private static byte[] video(String peer, int n) {
        boolean key = n % 5 == 0;
        ByteBuffer data = ByteBuffer.allocate(32);
        if (key) data.put(new byte[]{0, 0, 0, 1, 0x67, 66, 0, 13, 0, 0, 0, 1, 0x68, (byte) 0xCE, 0x38, (byte) 0x80});
        data.put(new byte[]{0, 0, 0, 1, (byte) (key ? 0x65 : 0x41)}).putInt(n);
        byte[] av = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 240).putShort((short) 320).putInt(10).array();
        return media("vd", key ? 1 : 2, 1, peer, av, Arrays.copyOf(data.array(), data.position()));
    }

    /** The 72-byte header of a frame from peer, its 20-byte audio or video header (av: the 8 bytes of its kind), data. */
    private static byte[] media(String type, int frmTp, int enc, String peer, byte[] av, byte[] data) {
        ByteBuffer b = ByteBuffer.allocate(92 + data.length).order(ByteOrder.LITTLE_ENDIAN);
        b.put(HEADER, 0, 4).put(type.getBytes(StandardCharsets.US_ASCII)).put((byte) (frmTp << 6)).put((byte) enc);
        b.put(Arrays.copyOf(peer.getBytes(StandardCharsets.US_ASCII), 63)).put((byte) (peer.length() | 0x40));
        b.putInt(0).put(av).putInt((int) System.currentTimeMillis()).putInt(0); // xml_len, sync, ch, av, stamp, reserved
        return b.put(data).array();
    }

    /** G.711 A-law of a 16-bit sample. */
    private static byte alaw(short sample) {
        int pcm = sample >> 3, mask = 0xD5, seg = 0;
        if (pcm < 0) {
            mask = 0x55;
            pcm = -pcm - 1;
        }
        while (seg < 8 && pcm >= 0x20 << seg) seg++;
        return (byte) ((seg >= 8 ? 0x7F : (seg << 4) | ((pcm >> (seg < 2 ? 1 : seg)) & 0x0F)) ^ mask);
    }

    // ---- connections ----

    private void accept() {
        while (!serverSocket.isClosed()) {
            try {
                Session s = new Session(serverSocket.accept());
                sessions.add(s);
                new Thread(s, "stand-in session").start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private final class Session implements Runnable {
        final Socket socket;
        final DataOutputStream out;
        volatile String usr;
        String sess = "0";

        Session(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new DataOutputStream(socket.getOutputStream());
        }

        @Override
        public void run() {
            try (DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()))) {
                while (true) {
                    byte[] frame = new byte[in.readInt()];
                    in.readFully(frame);
                    if (frame.length > HEADER.length && frame[5] == 'd' && (frame[4] == 'a' || frame[4] == 'v')) {
                        synchronized (StandInServer.this) {
                            received.merge(usr + " " + (char) frame[4] + "d", 1, Integer::sum);
                        }
                    }
                    if (frame.length <= HEADER.length || frame[4] != 'x' || frame[5] != 'm') continue;
                    String body = new String(frame, HEADER.length, frame.length - HEADER.length, StandardCharsets.UTF_8);
                    Element r;
                    try {
                        r = parse(new InputSource(new StringReader(body)));
                    } catch (Exception e) {
                        log(this, "bad xml: " + body);
                        continue;
                    }
                    handle(this, r);
                }
            } catch (IOException e) {
                // the client left
            } finally {
                close();
                closed(this);
            }
        }

        void send(String ord, String attrs, String children) {
            byte[] body = (PROLOG + "<root ord=\"" + ord + "\" sess=\"" + sess + "\"" + attrs
                    + (children.isEmpty() ? "/>" : ">" + children + "</root>")).getBytes(GBK);
            log(this, "<- " + ord + attrs);
            write(HEADER, body);
        }

        /** One frame: its length, then the parts. */
        void write(byte[]... parts) {
            try {
                synchronized (out) {
                    out.writeInt(Arrays.stream(parts).mapToInt(p -> p.length).sum());
                    for (byte[] p : parts) out.write(p);
                    out.flush();
                }
            } catch (IOException e) {
                close();
            }
        }

        /** Sends nothing more; the client closes the connection. */
        void finish() {
            try {
                socket.shutdownOutput();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void log(Session s, String text) {
        if (verbose) System.out.println("[" + (s.usr == null ? "-" : s.usr) + "] " + text);
    }

    // ---- XML ----

    private static Element parse(InputSource source) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        DocumentBuilder b = f.newDocumentBuilder();
        return b.parse(source).getDocumentElement();
    }

    /** A task as stored and listed: row, srcs and dsts with their <x val=".."/> items only. */
    private Element importTask(Element tsk) {
        Element t = doc.createElement("tsk");
        for (String part : new String[]{"row", "srcs", "dsts"}) {
            Element to = (Element) t.appendChild(doc.createElement(part));
            Element from = child(tsk, part);
            if (from == null) continue;
            for (Element item : children(from, null)) {
                if (item.hasAttribute("val")) setVal(to, item.getTagName(), item.getAttribute("val"));
            }
        }
        return t;
    }

    /** An attribute of e, else the val of the first element of that name inside it; "" if none. */
    private static String param(Element e, String name) {
        if (e.hasAttribute(name)) return e.getAttribute(name);
        List<String> v = vals(e, name);
        return v.isEmpty() ? "" : v.get(0);
    }

    private static List<String> vals(Element e, String name) {
        List<String> list = new ArrayList<>();
        NodeList nodes = e.getElementsByTagName(name);
        for (int i = 0; i < nodes.getLength(); i++) {
            Element item = (Element) nodes.item(i);
            if (item.hasAttribute("val")) list.add(item.getAttribute("val"));
        }
        return list;
    }

    /** Sets the val of e's child named name; srcs and dsts take a new child for each value. */
    private void setVal(Element e, String name, String val) {
        Element item = e.getTagName().equals("row") ? child(e, name) : null;
        if (item == null) item = (Element) e.appendChild(e.getOwnerDocument().createElement(name));
        item.setAttribute("val", val);
    }

    private static Element child(Element e, String name) {
        List<Element> list = children(e, name);
        return list.isEmpty() ? null : list.get(0);
    }

    private static List<Element> children(Element e, String name) {
        List<Element> list = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (name == null || n.getNodeName().equals(name))) list.add((Element) n);
        }
        return list;
    }

    /** e as XML, without the password of a user. */
    private static String xml(Element e) {
        StringBuilder sb = new StringBuilder("<").append(e.getTagName());
        NamedNodeMap as = e.getAttributes();
        for (int i = 0; i < as.getLength(); i++) {
            if (!as.item(i).getNodeName().equals("pwd")) sb.append(attrs(as.item(i).getNodeName(), as.item(i).getNodeValue()));
        }
        List<Element> kids = children(e, null);
        if (kids.isEmpty()) return sb.append("/>").toString();
        sb.append('>');
        for (Element k : kids) sb.append(xml(k));
        return sb.append("</").append(e.getTagName()).append('>').toString();
    }

    private static String join(Iterable<Element> elements) {
        StringBuilder sb = new StringBuilder();
        for (Element e : elements) sb.append(xml(e));
        return sb.toString();
    }

    /** " k1="v1" k2="v2"...", values escaped. */
    private static String attrs(String... kv) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            sb.append(' ').append(kv[i]).append("=\"").append(kv[i + 1].replace("&", "&amp;").replace("<", "&lt;")
                    .replace("\"", "&quot;")).append('"');
        }
        return sb.toString();
    }
}
