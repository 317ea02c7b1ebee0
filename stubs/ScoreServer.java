// Stand-in for the game's score server: serves the board at /fbJava/hiscore.txt and stores a board posted to /cgi/fwrite.pl.
// Run: java stubs/ScoreServer.java PORT; it listens on 127.0.0.1 and keeps the board in hiscore.txt in its working directory.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class ScoreServer
{
    static final Path BOARD_FILE = Paths.get("hiscore.txt");

    public static void main(String[] args) throws IOException
    {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/cgi/fwrite.pl", exchange -> {
            Files.write(BOARD_FILE, exchange.getRequestBody().readAllBytes());
            reply(exchange, new byte[0]);
        });
        server.createContext("/fbJava/hiscore.txt", exchange ->
            reply(exchange, Files.exists(BOARD_FILE) ? Files.readAllBytes(BOARD_FILE) : new byte[0]));
        server.start();
        System.out.println("score server listening on 127.0.0.1:" + server.getAddress().getPort());
    }

    static void reply(HttpExchange exchange, byte[] body) throws IOException
    {
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) { out.write(body); }
    }
}
