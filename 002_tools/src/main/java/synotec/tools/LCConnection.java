package synotec.tools;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
* La classe LCConnection mantiene una connessione JDBC alla sorgente dati identificata
* da url. Il costruttore della classe recupera un oggetto di connessione a un database
* mediante un driver idoneo (identificato da driver) e usando l'eventuale user name
* (identificato da user) e password (identificata da password). Una volta richiesta la
* connessione e stabilita la stessa, la connessione viene memorizzata nell'ambito di
* una zona comune in modo da poter essere recuperata da tutte le classi delle librerie
* DB mediante la funzione getConnection().
*  <br>
* E` possibile attivare il costruttore solamente indicando il driver e l'url per determinati
* tipi di sorgenti dati che non richiedono un login come ad esempio la sorgente dati mappata
* in un jndi o la sorgente dati accessibile mediante ODBC.
*  <br>
* La classe lancia l'eccezione LCException nel caso si verifichi la mancanza del driver
* nel sistema che ospita la classe o si verifichi un qualunque errore SQL nel impostare
* la connessione. E` possibile naturalmente modificare tale comportamento gestendo
* l'eccezioni nella classe che utilizza LCConnection per la connessione.
* <br>
* E` possibile cambiare la connessione con la possibilita` di modificare il valore della
* connessione senza creare una nuova connessione. Si consiglia di usare questo metodo
* mediante istanze fittizie non collegate a nessuna tabella delle classi di gestione
* DB per avere la possibilita` di cambiare la connessione con un'altra connessione.
*  <br><br>
*
* Per utilizzare la classe:  <br>
*
* 1) Per stabilire una connessione scrivere LCConnection con uno dei costruttori:<br>
* <br>
*   <b>LCConnection(driver, url)</b><br>
*   di solito si usa per attivare una connessione ODBC su una risorsa senza username e password.<br>
*   oppure<br>
*   <b>LCConnection(driver, url, user, password)</b><br>
*   per stabilire una connessione diretta al database con username e password.<br>
* <br>
* 2) Per recuperare la connessione impostata scrivere il metodo statico:<br>
*  <b>Connection LCConnection.getConnection()</b><br>
* <br>
*  3) Per cambiare la connessione in atto scrivere il metodo statico:<br>
*   <b>void LCConnection.setConnection(connection)</b><br>
* <br>
* dove <b>connection</b> e` (per esempio) il risultato di<br>
* DriverManager.getConnection(url, user, password)<br>
* oppure<br>
* DriverManager.getConnection(url)<br>
* e quindi e` di tipo java.sql.Connection<br>
* <br>
* <br>
* 
* Esempio:
* <pre>
* String driver, url, user, pwd = null;
* ...
* LCConnection lcc = new LCConnection(driver, url);
* </pre>
* <br>
* 
* @see LCException
*/
public class LCConnection {
    /**
     * A single static connection is shared by every caller. Each successful constructor overwrites
     * it. When a constructor fails, the previous connection is kept.
     */
    private static Connection connect = null;
    
    /**
     * The instance holds no state of its own. It is created only to set the shared connection.
     */
    public LCConnection(String driver, String url) throws LCException {  
        try {
            // carica il driver di DB
            Class.forName(driver);
            // stabilisce la connessione al database
            connect = DriverManager.getConnection(url);
        }
        catch(ClassNotFoundException e) {
            // The original exception's message is reused, and the original is kept as the cause.
            throw new LCException(e);
        }
        catch(SQLException e) {
            throw new LCException(e);
        }
    }
    
    /**
     * user and password are passed to DriverManager exactly as given.
     */
    public LCConnection(String driver, String url, String user, String password) throws LCException {  
        try {
            // carica il driver di DB
            Class.forName(driver);
            // stabilisce la connessione al database
            connect = DriverManager.getConnection(url, user, password);
        }
        catch(ClassNotFoundException e) {
            throw new LCException(e);
        }
        catch(SQLException e) {
            throw new LCException(e);
        }
    }
    
    /**
     * This is null until a constructor succeeds or setConnection is called.
     */
    public static Connection getConnection() {
        return connect;
    }
    
    /**
     * Any value is accepted, including null. The replaced connection is not closed here, so
     * whoever opened it must close it.
     */
    public static void setConnection(Connection _connect) {
        connect = _connect;
    }
}
