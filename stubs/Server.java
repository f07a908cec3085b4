// Stand-in for the messenger's server: the JDK's HttpServer, the messages in memory.
// java stubs/Server.java PORT USER:PASSWORD... prints its port (PORT 0: a free one).
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Server {
    record Message(String sender, String recipient, String json) {}

    static final Map<String, String> passwords = new HashMap<>();
    static final List<Message> messages = new ArrayList<>();
    /** Not yet fetched by their recipient. */
    static final Set<Message> unread = new HashSet<>();

    public static void main(String[] args) throws Exception {
        for (int i = 1; i < args.length; i++) {
            passwords.put(args[i].split(":")[0], args[i].split(":")[1]);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", Server::handle);
        server.start();
        System.out.println(server.getAddress().getPort());
    }

    static synchronized void handle(HttpExchange exchange) throws java.io.IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes()).split("&")) {
            form.put(pair.split("=")[0], URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8"));
        }
        byte[] answer = answer(form, form.getOrDefault("restMethod", ""), form.getOrDefault("custom", "")).getBytes("UTF-8");
        exchange.sendResponseHeaders(200, answer.length);
        exchange.getResponseBody().write(answer);
        exchange.close();
    }

    static String answer(Map<String, String> form, String method, String custom) {
        String userId = form.get("userId");
        if (!passwords.containsKey(userId) || !passwords.get(userId).equals(form.get("applicationPassword"))) {
            return "authentication_error";
        } else if (method.equals("get_user")) {
            return passwords.containsKey(custom) ? "{\"id\":" + quote(custom) + "}" : "null";
        } else if (method.equals("send_message")) {
            String id = String.valueOf(messages.size() + 1);
            String json = "{\"id\":" + quote(id) + ",\"date\":" + quote(new Date().toString());
            for (String field : new String[]{"sender", "recipient", "type", "content"}) {
                json += "," + quote(field) + ":" + quote(form.getOrDefault(field, ""));
            }
            Message message = new Message(form.getOrDefault("sender", ""), form.getOrDefault("recipient", ""), json + "}");
            messages.add(message);
            unread.add(message);
            return id;
        }
        List<String> found = new ArrayList<>();
        for (Message message : messages) {
            boolean received = message.recipient().equals(userId);
            if (method.equals("get_notification_message") && received && unread.contains(message)
                    || method.equals("get_dialog") && (received || message.sender().equals(userId))
                       && (custom.isEmpty() || custom.equals(received ? message.sender() : message.recipient()))) {
                found.add(message.json());
                if (received && method.equals("get_dialog")) {
                    unread.remove(message);
                }
            }
        }
        String list = "[" + String.join(",", found) + "]";
        return method.equals("get_dialog") ? list : found.isEmpty() ? "null" : "{\"data\":" + list + "}";
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
    }
}
