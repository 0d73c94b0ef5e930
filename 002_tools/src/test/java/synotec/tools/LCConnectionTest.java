/*
 * Exercises the static connection held by LCConnection. Each successful constructor replaces it,
 * setConnection installs one directly, and a failed constructor leaves it as it was. Both tests
 * share that static state, so the second test reads whatever connection is current.
 */
package synotec.tools;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.junit.Test;

/** The shared database connection. */
public class LCConnectionTest {

    @Test
    public void connessioneCondivisa() throws Exception {
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive, so the second connection to prova
        // still sees table t.
        new LCConnection("org.h2.Driver", "jdbc:h2:mem:prova;DB_CLOSE_DELAY=-1");
        Connection c = LCConnection.getConnection();
        c.createStatement().execute("create table t (a int)");
        new LCConnection("org.h2.Driver", "jdbc:h2:mem:prova", "", "");
        assertNotSame(c, LCConnection.getConnection());
        assertTrue(LCConnection.getConnection().createStatement().executeQuery("select count(*) from t").next());
        Connection altra = DriverManager.getConnection("jdbc:h2:mem:altra");
        LCConnection.setConnection(altra);
        assertSame(altra, LCConnection.getConnection());
    }

    @Test
    public void driverMancanteOErroreSQL() throws Exception {
        Connection prima = LCConnection.getConnection();
        try {
            new LCConnection("org.manca.Driver", "jdbc:manca:x");
            fail();
        } catch (LCException e) {
            assertTrue(e.getCause() instanceof ClassNotFoundException);
            // A missing driver class surfaces with the class name as the message and
            // ClassNotFoundException as the cause.
            assertEquals("org.manca.Driver", e.getMessage());
        }
        try {
            new LCConnection("org.h2.Driver", "jdbc:h2:mem:x;NON_ESISTE=1", "sa", "");
            fail();
        } catch (LCException e) {
            assertTrue(e.getCause() instanceof SQLException);
        }
        // A failed constructor keeps the previous connection.
        assertSame(prima, LCConnection.getConnection());
    }
}
