/*
 * Stand-in for the two dictionary info servers, www.primary-host.example and
 * www.mirror-host.example, which can't be had here. An HTTPS server on 127.0.0.1:443 with the
 * key store stubs/server.p12; it serves <root>/<the request's Host>/<path>, and 404 where there
 * is no such file. stubs/hosts and the key store as trust store point the JVM at it.
 * By hand, from the project's root: java stubs/ConfigServer.java stubs/www
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ConfigServer
{
    final String root;

    ConfigServer(String folder)
    {
        root = folder;
    }

    void handle(HttpExchange exchange) throws IOException
    {
        String host = exchange.getRequestHeaders().getFirst("Host").replaceAll(":.*", "");
        Path file = Path.of(root, host, exchange.getRequestURI().getPath());
        if (Files.isRegularFile(file))
        {
            byte[] body = Files.readAllBytes(file);
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
        }
        else
        {
            exchange.sendResponseHeaders(404, -1);
        }
        exchange.close();
    }

    public static HttpsServer start(String root) throws Exception
    {
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(new FileInputStream("stubs/server.p12"), password);
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509");
        keyManagers.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        server.createContext("/", new ConfigServer(root)::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws Exception
    {
        start(args[0]);
    }
}
