/*
 * Builds a POST REST model with a URL template binding, a header, basic authentication and a raw
 * body, writes its registry to XML and reads it back. It then sends the read copy to a local HTTP
 * server that records the request and answers with a JSON array. The server's record shows what
 * was sent, and an XmlBinding over the same model turns the reply into rows.
 */
package com.weltetor;

import static com.weltetor.MemoryTable.value;
import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;
import com.weltetor.core2.Logger;
import com.weltetor.core2.ServiceRegistry;
import com.weltetor.core2.TableModel;
import com.weltetor.http.HttpExecutor;
import com.weltetor.path.node.XmlBinding;
import com.weltetor.request.AuthType;
import com.weltetor.request.HttpMethod;
import com.weltetor.request.ModelRegistry;
import com.weltetor.request.RawBody;
import com.weltetor.request.RestModel;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

public class RestModelTest {

	@Test
	public void modelReadFromXmlSendsItsRequestAndItsResponseReadsAsRows() throws Exception {
		ServiceRegistry.getInstance().setLogger(new Logger.NullLogger());
		ServiceRegistry.getInstance().setItemPropertyFactory(MemoryTable.VALUES);
		List<String> seen = new ArrayList<>();
		// Port 0 lets the system pick a free port; the template reads the chosen one from
		// getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			exchange.getRequestBody().transferTo(body);
			// Records the method, raw path, Authorization header, X-Key header and body in that
			// order, matching the list checked after the call.
			seen.addAll(Arrays.asList(exchange.getRequestMethod(), exchange.getRequestURI().getRawPath(),
					exchange.getRequestHeaders().getFirst("Authorization"), exchange.getRequestHeaders().getFirst("X-Key"),
					body.toString("UTF-8")));
			byte[] reply = "[{\"name\":\"pen\",\"qty\":\"2\"},{\"name\":\"ink\",\"qty\":\"5\"}]".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		server.start();
		// The finally block stops the server even when an assertion fails.
		try {
			RestModel model = new RestModel("stock", 7);
			model.setMethod(HttpMethod.POST);
			model.getUrl().setTemplate("http://127.0.0.1:" + server.getAddress().getPort() + "/items/{shelf}");
			// The bound value "a b" reaches the server as the path /items/a+b.
			model.getUrl().addBinding("shelf", value("a b"));
			model.getHeaders().setHeader("X-Key", value("k1"));
			model.getAuthentication().setType(AuthType.BASIC_AUTHENTICATION);
			model.getAuthentication().setUsername(value("user"));
			model.getAuthentication().setPassword(value("secret"));
			RawBody body = new RawBody();
			body.setData("{\"q\":1}");
			model.getBody().setBody(body);
			RestModel.setFieldNames(model, Arrays.asList("root.name", "root.qty"));
			ModelRegistry registry = new ModelRegistry();
			registry.register(model);

			ModelRegistry read = ModelRegistry.fromXml(ModelRegistry.toXml(registry));
			RestModel back = read.getModel(7);
			// Equal request hashes show that the XML round trip kept the request.
			assertEquals(model.getRequestHash(), back.getRequestHash());
			String json = new HttpExecutor().getLabel(back);
			// The Authorization value is "Basic " plus the Base64 of "user:secret".
			assertEquals(Arrays.asList("POST", "/items/a+b",
					"Basic " + Base64.getEncoder().encodeToString("user:secret".getBytes()), "k1", "{\"q\":1}"), seen);

			ServiceRegistry.getInstance().setWebJsonDataModelRegistry(read);
			XmlBinding binding = new XmlBinding(back);
			binding.setJson(json);
			TableModel rows = binding.getModel();
			// Two JSON objects give two rows; row 1 is the second object, ink with qty 5, and its
			// cells are named by the field paths set on the model.
			assertEquals(2, rows.getRowCount());
			assertEquals("ink", rows.getRow(1).getValue("root.name"));
			assertEquals("5", rows.getRow(1).getValue("root.qty"));
		} finally {
			server.stop(0);
		}
	}
}
