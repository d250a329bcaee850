// Stand-in for the program's server, which can't be had: a small HTTP server on this machine (the
// JDK's com.sun.net.httpserver) that answers the paths the program's jobs call, from the data set in
// data/ beside it and from what the program sends it, kept in memory for the run. Every server
// setting of the program (oblatia.http.base, pregnancy.server, eco.http.host, imageuploader.url)
// points at it; the hosts of the program's addresses are dropped, so a request is told by its method
// and path. Each part's paths are answered by its own Routes class. Addresses in the data are written
// {base}/..., and go out with this server's address; the shops' pages, which stand for other sites, are
// written {shop}/..., and go out with its address under another name of this machine (shopBase). Its
// pictures are data/img/NAME, at /img/NAME.
package com.velmefen.yunqi.server;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;

public class Backend {

    /** The paths of one part of the program. */
    public interface Routes {
        void register(Backend backend);
    }

    /** Answers one request. */
    public interface Route {
        Reply answer(Request request) throws Exception;
    }

    /** Where the data set lies: the folder beside this file, read from the project's root. */
    static final File DATA = new File(System.getProperty("server.data", "stubs/com/velmefen/yunqi/server/data"));

    private final HttpServer server;
    private final List<Object[]> routes = new ArrayList<Object[]>();
    private final Map<String, Object> data = new ConcurrentHashMap<String, Object>();

    public Backend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        route("GET", "/img/{name}", request -> Reply.bytes(
                Files.readAllBytes(new File(new File(DATA, "img"), request.param("name")).toPath()), "image/png"));
        for (Routes part : new Routes[]{new CommunityRoutes(), new AccountRoutes(), new HomeRoutes(),
                new BabyRoutes(), new NewsRoutes(), new SaleRoutes(), new SearchRoutes(), new ToolRoutes(), new UserRoutes(),
                new SettingRoutes(), new RecordRoutes()}) {
            part.register(this);
        }
        server.start();
    }

    /** The underlying server; a test may put its own answer on a path in front of the data. */
    public HttpServer http() {
        return server;
    }

    /** scheme://host:port of this server. */
    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** scheme://host:port of this server as the shops' sites: another name of this machine. */
    public String shopBase() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    /** Answers method + path; a path segment written {name} matches any one segment, read by request.param(name). */
    public void route(String method, String path, Route route) {
        routes.add(new Object[]{method, path.split("/"), route});
    }

    /** The data file data/NAME.json as parsed JSON (JSONObject or JSONArray), kept and changed for the run. */
    @SuppressWarnings("unchecked")
    public <T> T data(String name) {
        return (T) data.computeIfAbsent(name, n -> {
            try {
                return JSON.parse(new String(Files.readAllBytes(new File(DATA, n + ".json").toPath()), StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException("no data file " + n, e);
            }
        });
    }

    /** Forgets what the program has sent: the data set is read again when next asked for. */
    public void reset() {
        data.clear();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = read(exchange);
            reply = Reply.status(404, "{}");
            for (Object[] route : routes) {
                if (route[0].equals(request.method) && request.matches((String[]) route[1])) {
                    reply = ((Route) route[2]).answer(request);
                    break;
                }
            }
        } catch (Exception e) {
            reply = Reply.status(500, JSON.toJSONString(Map.of("code", 500, "message", String.valueOf(e))));
        }
        byte[] body = reply.bytes != null ? reply.bytes
                : reply.body.replace("{base}", base()).replace("{shop}", shopBase()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Request read(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        byte[] body = in.readAllBytes();
        return new Request(exchange.getRequestMethod(), exchange.getRequestURI().getRawPath(),
                exchange.getRequestURI().getRawQuery(), body, exchange.getRequestHeaders());
    }
}
