/*
 * JUnit rule for tests against the stand-in server: starts it on a free loopback port, points the
 * app at it through the gymate.server setting, and stops it afterwards.
 */
package gymate.server;

import org.junit.rules.ExternalResource;

public class ServerRule extends ExternalResource {
    public StandInServer server;

    @Override
    protected void before() throws Throwable {
        server = StandInServer.start(0);
        System.setProperty("gymate.server", server.base());
    }

    @Override
    protected void after() {
        System.clearProperty("gymate.server");
        server.stop();
    }
}
