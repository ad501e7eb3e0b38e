package com.garnodor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Test helper: the older screens send to fixed IPs (203.0.113.x), which no test may reach. While
 * started, every URL connection of the JVM goes to this local server as its HTTP proxy; it records
 * each request line's URL and answers with the status and body set here (503 by default).
 */
public class FixedIpGuard {
	public final List<String> requests = new CopyOnWriteArrayList<String>();
	public volatile int status = 503;
	public volatile String body = "";
	private HttpServer server;
	private ProxySelector previous;

	public FixedIpGuard start() throws IOException {
		// Port 0 takes any free port; port() reports which one was taken.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				// Through an HTTP proxy the request line carries the full URL, so the record
				// includes host and query.
				requests.add(ex.getRequestMethod() + " " + ex.getRequestURI());
				byte[] b = body.getBytes("UTF-8");
				ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
				// -1 sends no body at all; 0 would mean a chunked body of unknown length.
				ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
				OutputStream out = ex.getResponseBody();
				out.write(b);
				out.close();
			}
		});
		server.start();
		// The proxy address is the server's own bound address.
		final Proxy proxy = new Proxy(Proxy.Type.HTTP, server.getAddress());
		// Kept so that stop() can put back the JVM-wide default.
		previous = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				// Every URI, whatever its host, goes to this proxy.
				return Collections.singletonList(proxy);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
			}
		});
		return this;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		// The default is restored before the server stops; without stop(), later tests would still
		// be routed here.
		ProxySelector.setDefault(previous);
		server.stop(0);
	}
}
