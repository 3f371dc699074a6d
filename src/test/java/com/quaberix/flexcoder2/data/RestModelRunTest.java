package com.quaberix.flexcoder2.data;

import static com.quaberix.flexcoder2.AppRun.item;
import static com.quaberix.flexcoder2.AppRun.tap;
import static com.quaberix.flexcoder2.data.Screen.tapUntil;
import static com.quaberix.flexcoder2.AppRun.text;
import static org.junit.Assert.assertEquals;

import com.quaberix.flexcoder2.AppRun;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * samples/data: REST model 40 (CONNECTION_MODEL_REGISTRY) reads http://127.0.0.1:18091/fruits, this test's
 * endpoint; data source 4 (JSONWEBDATAMODEL, Root "root") shows its rows, SQL Type JSON edits them, and the
 * edited response stays cached in restresponse.db while the ExpireTime (600 s) runs.
 */
@RunWith(RobolectricTestRunner.class)
public class RestModelRunTest {

	@Test
	public void loadDataFetchesTheModelAndJsonEditsChangeItsCachedRows() throws Exception {
		AtomicInteger calls = new AtomicInteger();
		HttpServer rest = HttpServer.create(new InetSocketAddress("127.0.0.1", 18091), 0);
		rest.createContext("/fruits", exchange -> {
			calls.incrementAndGet();
			byte[] reply = "[{\"name\":\"pen\",\"qty\":\"2\"},{\"name\":\"ink\",\"qty\":\"5\"}]".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		rest.start();
		try (AppRun run = new AppRun(new File("samples/data"))) {
			run.start();
			tapUntil(60, 61, "pen 2");
			tap(item(65));
			String fetched = text(66);
			tap(item(62)); // Insert root.name=kiwi, root.qty=9
			tap(item(63)); // Update root.qty=0 where root.name=pen
			tap(item(64)); // Delete where root.name=ink
			tap(item(65));
			String edited = text(66);
			tapUntil(60, 61, "pen 0");
			tap(item(65));
			assertEquals("[{\"name\":\"pen\",\"qty\":\"2\"},{\"name\":\"ink\",\"qty\":\"5\"}]", fetched);
			String kept = "[{\"name\":\"pen\",\"qty\":\"0\"},{\"name\":\"kiwi\",\"qty\":\"9\"}]";
			assertEquals(kept, edited);
			// the second Load Data reads the cached, edited response: no second request
			assertEquals(kept, text(66));
			assertEquals(1, calls.get());
		} finally {
			rest.stop(0);
		}
	}
}
