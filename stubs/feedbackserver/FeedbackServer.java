// Stand-in for the maker's feedback web service (its UploadFeedback SOAP 1.1 call), which can't
// be had here. Its own program, JDK only: java -cp target/classes feedbackserver.FeedbackServer
// PORT FOLDER [PATH]. It stores each uploaded feedback XML under its file name in FOLDER and
// answers "OK"; a request without input, or whose input is not well-formed XML, gets a Fault.
package feedbackserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import javax.xml.parsers.DocumentBuilderFactory;

public class FeedbackServer {
    public static final String DEFAULT_PATH = "/miscserviceandr/MiscService.asmx";
    public HttpServer server;
    public File folder;

    public FeedbackServer(int port, File folder, String path) throws IOException {
        this.folder = folder;
        folder.mkdirs();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(path, this::handle);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    void handle(HttpExchange exchange) throws IOException {
        String reply;
        int status = 200;
        try {
            Document request = parse(read(exchange.getRequestBody()));
            String input = text(request, "input");
            String filename = text(request, "filename");
            if (input == null || input.trim().isEmpty()) {
                throw new IllegalArgumentException("input is missing");
            }
            if (filename == null || new File(filename).getName().isEmpty()) {
                throw new IllegalArgumentException("filename is missing");
            }
            parse(input.getBytes("UTF-8"));
            try (FileOutputStream out = new FileOutputStream(new File(folder, new File(filename).getName()))) {
                out.write(input.getBytes("UTF-8"));
            }
            reply = "<UploadFeedbackResponse xmlns=\"http://service.example/\">"
                    + "<UploadFeedbackResult>OK</UploadFeedbackResult></UploadFeedbackResponse>";
        } catch (Exception e) {
            status = 500;
            reply = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>"
                    + escape(String.valueOf(e.getMessage())) + "</faultstring></soap:Fault>";
        }
        byte[] body = ("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + reply + "</soap:Body></soap:Envelope>").getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static Document parse(byte[] xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
    }

    static String text(Document document, String localName) {
        NodeList nodes = document.getElementsByTagNameNS("*", localName);
        return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent();
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) != -1; ) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    public static void main(String[] args) throws IOException {
        FeedbackServer server = new FeedbackServer(Integer.parseInt(args[0]), new File(args[1]),
                args.length > 2 ? args[2] : DEFAULT_PATH);
        server.start();
        System.out.println("Feedback server on http://127.0.0.1:" + server.getPort()
                + (args.length > 2 ? args[2] : DEFAULT_PATH) + ", storing in " + args[1]);
    }
}
