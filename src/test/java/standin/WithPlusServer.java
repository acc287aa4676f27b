package standin;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import java.util.List;
import java.util.Map;

/** For test classes that talk to the stand-in servers: one server for the whole class. */
public abstract class WithPlusServer {

    /**
     * Static and shared by every test in the class; a test may replace it, and stopServer stops
     * whichever server is current.
     */
    protected static PlusServerStandIn server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new PlusServerStandIn().start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    /** The parameters of the last request that the server received for an API. */
    protected static Map<String, String> lastReceived(String api) {
        List<Map<String, String>> received = server.received(api);
        // Throws IndexOutOfBoundsException when the API has received nothing yet.
        return received.get(received.size() - 1);
    }
}
