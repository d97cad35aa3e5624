/*
 * Stand-in for the news site (https://www.newsportal.example), which can't be had here: a server on
 * 127.0.0.1 that answers GET /wp-json/wp/v2/posts?page=N&categories=C with the posts it was given,
 * filtered by category and ten a page as WordPress pages them, and with status 400 past the last
 * page.
 */
package newsportal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;

public class NewsPortalServer {

    private static final int PER_PAGE = 10;

    private final JSONArray posts;
    private final HttpServer server;

    public NewsPortalServer(JSONArray posts) throws IOException {
        this.posts = posts;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/wp-json/wp/v2/posts", this::answer);
        server.start();
    }

    /** The address that stands for https://www.newsportal.example. */
    public String getAddress() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        int page = 1;
        String category = null;
        String query = exchange.getRequestURI().getQuery();
        // Any parameter other than page and categories, such as per_page, is ignored, although
        // WordPress honours it. Without categories nothing matches, whereas WordPress returns all
        // posts.
        for (String parameter : query == null ? new String[0] : query.split("&")) {
            String[] pair = parameter.split("=", 2);
            if (pair[0].equals("page")) {
                page = Integer.parseInt(pair[1]);
            } else if (pair[0].equals("categories")) {
                category = pair[1];
            }
        }
        JSONArray found = new JSONArray();
        for (int index = 0; index < posts.length(); index++) {
            JSONArray categories = posts.optJSONObject(index).optJSONArray("categories");
            for (int position = 0; position < categories.length(); position++) {
                if (String.valueOf(categories.optInt(position)).equals(category)) {
                    found.put(posts.opt(index));
                }
            }
        }
        int first = (page - 1) * PER_PAGE;
        String body = "{\"code\":\"rest_post_invalid_page_number\"}";
        int status = 400;
        if (page == 1 || (page > 1 && first < found.length())) {
            JSONArray pagePosts = new JSONArray();
            for (int index = first; index < Math.min(first + PER_PAGE, found.length()); index++) {
                pagePosts.put(found.opt(index));
            }
            body = pagePosts.toString();
            status = 200;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // No X-WP-Total or X-WP-TotalPages headers are sent, unlike WordPress.
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
