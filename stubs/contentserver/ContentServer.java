/*
 * Stands in for the app's content server (the backend behind managers.AppConfig and data.ApiClient),
 * which can't be had. It answers from an application-definition folder:
 *   POST /start   -> the folder's app.xml (the application definition)
 *   GET  /update?Version=v&AppVersion=a -> <FLEXCODER><CONTENTAVAILABLE Status ErrorPublicDesc
 *                    ErrorCode/><CHECKUPDATE type/></FLEXCODER>: Status "1" when app.xml's Version is
 *                    newer than v; type 4 (optional) or 5 (forced, UpdateForced="1") when app.xml's
 *                    AppVersion is newer than a, else 2 or 3 for newer content, else "1" (nothing
 *                    newer: it replaces a pending type and asks nothing)
 *   POST /query   -> for each QUERYPARAM/OBJ, a TABLES/WSRESULTTABLES/WSTABLE Id=WSTableId with the
 *                    rows of data/<ContentId>.csv (first line: column names; comma-separated, no
 *                    quoting) whose cells contain (ignoring case) every non-empty PARAM value given
 *                    for a column of that Name
 * Request bodies are an 8-digit zero-padded length and the payload; replies are the same, with the
 * escapes ApiClient.decodeEscapes reverses. Run: java contentserver.ContentServer <folder> <port>.
 */
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ContentServer {

	private static final String[][] ESCAPES = {{"'", "^^"}, {"Ç", "^C"}, {"Ö", "^O"}, {"Ş", "^S"},
			{"İ", "^I"}, {"Ğ", "^G"}, {"Ü", "^U"}, {"ç", "^c"}, {"ö", "^o"}, {"ş", "^s"}, {"ı", "^i"},
			{"ğ", "^g"}, {"ü", "^u"}, {"–", "&#8211;"}, {"—", "&#8212;"}, {"‘", "&#8216;"},
			{"’", "&#8217;"}, {"‚", "&#8218;"}, {"“", "&#8220;"}, {"”", "&#8221;"}, {"•", "&#8226;"},
			{"…", "&#8230;"}, {"‰", "&#8240;"}, {"€", "&#8364;"}, {"™", "&#8482;"}};

	private final File folder;
	private final HttpServer server;

	/**
	 * Listens on the loopback address at port; start() begins serving.
	 */
	public ContentServer(File folder, int port) throws IOException {
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/start", exchange -> answer(exchange, () -> read(new File(folder, "app.xml"))));
		server.createContext("/update", exchange -> answer(exchange, () -> update(exchange.getRequestURI().getRawQuery())));
		server.createContext("/query", exchange -> answer(exchange, () -> query(payload(exchange))));
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		new ContentServer(new File(args[0]), Integer.parseInt(args[1])).start();
	}

	private interface Reply {
		String get() throws Exception;
	}

	private static void answer(HttpExchange exchange, Reply reply) throws IOException {
		byte[] body;
		int status = 200;
		try {
			String text = reply.get();
			for (String[] escape : ESCAPES)
				text = text.replace(escape[0], escape[1]);
			byte[] data = text.getBytes(StandardCharsets.UTF_8);
			body = (String.format("%08d", data.length) + text).getBytes(StandardCharsets.UTF_8);
		} catch (Exception e) {
			status = 500;
			body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/**
	 * The request body without its 8-digit length prefix.
	 */
	private static String payload(HttpExchange exchange) throws IOException {
		byte[] body = exchange.getRequestBody().readAllBytes();
		int length = Integer.parseInt(new String(body, 0, 8, StandardCharsets.US_ASCII));
		return new String(body, 8, Math.min(length, body.length - 8), StandardCharsets.UTF_8);
	}

	private static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	private static Document parse(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}

	private String update(String rawQuery) throws Exception {
		String reported = "", reportedApp = "";
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				if (pair.startsWith("Version="))
					reported = URLDecoder.decode(pair.substring(8), "UTF-8");
				else if (pair.startsWith("AppVersion="))
					reportedApp = URLDecoder.decode(pair.substring(11), "UTF-8");
			}
		}
		Element served = parse(read(new File(folder, "app.xml"))).getDocumentElement();
		boolean newer = newer(served.getAttribute("Version"), reported);
		// the definition may name the newest app version; UpdateForced="1" makes either update forced
		boolean appNewer = !served.getAttribute("AppVersion").isEmpty() && newer(served.getAttribute("AppVersion"), reportedApp);
		boolean forced = "1".equals(served.getAttribute("UpdateForced"));
		String type = appNewer ? (forced ? "5" : "4") : newer ? (forced ? "3" : "2") : "1";
		return "<FLEXCODER><CONTENTAVAILABLE Status=\"" + (newer ? "1" : "0") + "\" ErrorPublicDesc=\"\" ErrorCode=\"0\"/><CHECKUPDATE type=\"" + type + "\"/></FLEXCODER>";
	}

	private static boolean newer(String served, String reported) {
		try {
			return Float.parseFloat(served) > Float.parseFloat(reported);
		} catch (NumberFormatException e) {
			return true;
		}
	}

	private String query(String request) throws Exception {
		Document reply = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element results = reply.createElement("WSRESULTTABLES");
		reply.appendChild(reply.createElement("FLEXCODER")).appendChild(reply.createElement("TABLES")).appendChild(results);
		NodeList objs = parse(request).getDocumentElement().getElementsByTagName("OBJ");
		for (int i = 0; i < objs.getLength(); i++) {
			Element obj = (Element) objs.item(i);
			File data = new File(new File(folder, "data"), obj.getAttribute("ContentId") + ".csv");
			if (!data.isFile())
				continue;
			List<String> lines = Files.readAllLines(data.toPath(), StandardCharsets.UTF_8);
			String[] names = lines.get(0).split(",", -1);
			NodeList params = obj.getElementsByTagName("PARAM");
			Element table = (Element) results.appendChild(reply.createElement("WSTABLE"));
			table.setAttribute("Id", obj.getAttribute("WSTableId"));
			Node columns = table.appendChild(reply.createElement("COLUMNS"));
			for (String name : names) {
				Element column = (Element) columns.appendChild(reply.createElement("COLUMN"));
				column.setAttribute("Name", name);
				column.setAttribute("Type", "String");
				column.setAttribute("Default", "");
				column.setAttribute("IsAutoInc", "false");
			}
			Node rows = table.appendChild(reply.createElement("ROWS"));
			for (String line : lines.subList(1, lines.size())) {
				String[] cells = line.split(",", -1);
				if (line.isEmpty() || !matches(names, cells, params))
					continue;
				Node row = rows.appendChild(reply.createElement("ROW"));
				for (int c = 0; c < names.length; c++)
					((Element) row.appendChild(reply.createElement("P"))).setAttribute("V", c < cells.length ? cells[c] : "");
			}
		}
		StringWriter out = new StringWriter();
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(reply), new StreamResult(out));
		return out.toString();
	}

	private static boolean matches(String[] names, String[] cells, NodeList params) {
		for (int p = 0; p < params.getLength(); p++) {
			Element param = (Element) params.item(p);
			String value = param.getTextContent().toLowerCase();
			for (int c = 0; c < names.length; c++) {
				if (!value.isEmpty() && names[c].equals(param.getAttribute("Name"))
						&& (c >= cells.length || !cells[c].toLowerCase().contains(value)))
					return false;
			}
		}
		return true;
	}
}
