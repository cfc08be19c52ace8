/*
 * Stand-in for the operator's billing gateway (a billing service, not rebuilt here). A small HTTP
 * server on 127.0.0.1 that takes OrderManager's POST and always answers unpaid: status 115, "not
 * ordered", in the body form OrderManager parses. It never answers paid.
 *
 * Start: java stubs/BillingGateway.java [port]   (port 8972 by default)
 */
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class BillingGateway {
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8972;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI()
                    + " X-Online-Host: " + exchange.getRequestHeaders().getFirst("X-Online-Host"));
            exchange.getRequestBody().readAllBytes();
            byte[] body = "hRet=1\r\nstatus=115\r\n".getBytes(StandardCharsets.US_ASCII);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("billing gateway stand-in on 127.0.0.1:" + port + ", answering unpaid");
    }
}
