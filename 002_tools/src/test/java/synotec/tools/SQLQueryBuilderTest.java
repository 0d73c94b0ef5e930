/*
 * Builds SQL with SQLQueryBuilder for the MySQL and SQL Server dialects and compares the text with
 * the expected statements. It then runs each statement on an H2 in-memory database started in the
 * matching compatibility mode. database sets up the shared connection and the st statement that
 * righe and every execute call use, so it must run first in each test. errore turns a rejected
 * function into its message so the result can be compared as a string.
 */
package synotec.tools;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** SQL built for MySQL and SQL Server, run on an in-memory database in each mode. */
public class SQLQueryBuilderTest {

    private Statement st;

    /**
     * Each mode gets its own database name, so both tests start from the same three articoli rows
     * and the single vecchi row with codice 2.
     */
    private void database(String modo) throws Exception {
        new LCConnection("org.h2.Driver", "jdbc:h2:mem:" + modo + ";MODE=" + modo);
        Connection c = LCConnection.getConnection();
        st = c.createStatement();
        st.execute("create table articoli (codice int, descrizione varchar(40), data date)");
        st.execute("create table vecchi (codice int)");
        st.execute("insert into articoli values (1, 'matita', '2003-06-12'), (2, 'gomma', '2003-06-12'), (3, 'gomma', '2003-07-01')");
        st.execute("insert into vecchi values (2)");
    }

    /**
     * Collects only the first column of each row, as strings, in result order.
     */
    private List<String> righe(String sql) throws Exception {
        List<String> l = new ArrayList<String>();
        ResultSet rs = st.executeQuery(sql);
        while (rs.next()) {
            l.add(rs.getString(1));
        }
        return l;
    }

    private static String errore(SQLQueryBuilder b, String f, String parola, String p) {
        try {
            return b.constructFunction(f, parola, p);
        } catch (LCException e) {
            return e.getMessage();
        }
    }

    @Test
    public void mysql() throws Exception {
        database("MySQL");
        SQLQueryBuilder b = new SQLQueryBuilder(SQLQueryBuilder.DB_MYSQL);
        // The boolean turns on the limit "1", and the last two arguments order by codice
        // descending. Of codes 3, 2 and 1, only row 3, gomma, comes back.
        String sel = b.selectSQL("descrizione", "articoli", "codice>0", true, "1", null, null, "codice", true);
        assertEquals("Select descrizione from articoli where codice>0 order by codice desc limit 1", sel);
        assertEquals("[gomma]", righe(sel).toString());
        String conta = b.selectSQL(b.constructFunction("count", "distinct", "descrizione"), "articoli", null);
        assertEquals("Select count(distinct descrizione) from articoli", conta);
        assertEquals("[2]", righe(conta).toString());
        // Positions six and seven are group by and having; gomma appears twice and matita once, so
        // only gomma passes count(*)>1.
        String gruppi = b.selectSQL("descrizione", "articoli", null, false, null, "descrizione", b.constructFunction("count", "*", null) + ">1", null, false);
        assertEquals("Select descrizione from articoli group by descrizione having count(*)>1", gruppi);
        assertEquals("[gomma]", righe(gruppi).toString());
        assertEquals("[12]", righe(b.selectSQL(b.constructFunction("day", null, "data"), "articoli", "codice=1")).toString());
        assertEquals("[6]", righe(b.selectSQL(b.constructFunction("length", null, "descrizione"), "articoli", "codice=1")).toString());
        // insertSQL takes a row of values and a matching row of types; the String value is quoted
        // with its apostrophe doubled.
        st.execute(b.insertSQL("codice, descrizione", "articoli", new String[][] { { "4", "l'astuccio" }, { "int", "String" } }, null));
        st.execute(b.updateSQL("articoli", "descrizione=" + b.checkQuotationMarks("penna", "String"), "codice=1"));
        // MySQL reads a backslash as an escape: it is doubled, so the value stays as written.
        assertEquals("'C:\\\\temp\\\\l''astuccio'", b.checkQuotationMarks("C:\\temp\\l'astuccio", "String"));
        assertEquals("[penna, l'astuccio]", righe(b.selectSQL("descrizione", "articoli", "codice in (1,4)", false, null, null, null, "codice", false)).toString());
        String in = b.inSubQuery("articoli", "vecchi", "articoli.codice", "codice", "in", null, null, false);
        assertEquals("Select articoli.codice from articoli,vecchi where articoli.codice=vecchi.codice", in);
        assertEquals("[2]", righe(in).toString());
        // After the insert and the update, codes 1, 3 and 4 are not in vecchi, and the true flag
        // orders them descending.
        String notIn = b.inSubQuery("articoli", "vecchi", "articoli.codice", "codice", "not in", null, "articoli.codice", true);
        assertEquals("[4, 3, 1]", righe(notIn).toString());
        assertEquals("delete articoli from articoli, vecchi where articoli.codice=vecchi.codice and articoli.codice>1",
                b.deleteSQL("articoli", "vecchi", "codice", "articoli.codice>1"));
        // With no joined table the delete uses only the where clause, which leaves codes 1, 2 and
        // 3.
        st.execute(b.deleteSQL("articoli", null, null, "codice=4"));
        assertEquals("[3]", righe(b.selectSQL(b.constructFunction("count", "*", null), "articoli", null)).toString());
        // days_ago has no MySQL form and count rejects all here, while the SQL Server builder
        // accepts both.
        assertEquals("Errori nei parametri della funzione days_ago", errore(b, "days_ago", null, "data"));
        assertEquals("Errori nei parametri della funzione count", errore(b, "count", "all", "codice"));
    }

    @Test
    public void sqlServer() throws Exception {
        database("MSSQLServer");
        SQLQueryBuilder b = new SQLQueryBuilder(SQLQueryBuilder.DB_SQLSERV);
        // Here the limit becomes top 1, and with the flag false the order is ascending, so matita
        // comes first.
        String sel = b.selectSQL("descrizione", "articoli", null, true, "1", null, null, "codice", false);
        assertEquals("Select top 1 descrizione from articoli order by codice", sel);
        assertEquals("[matita]", righe(sel).toString());
        String conta = b.selectSQL(b.constructFunction("count", "distinct", "descrizione"), "articoli", null);
        assertEquals("Select count(distinct descrizione) from articoli", conta);
        assertEquals("[2]", righe(conta).toString());
        assertEquals("count(all descrizione)", b.constructFunction("count", "all", "descrizione"));
        // SQL Server keeps a backslash as written, so only MySQL doubles it.
        assertEquals("'C:\\temp'", b.checkQuotationMarks("C:\\temp", "String"));
        assertEquals("[12]", righe(b.selectSQL(b.constructFunction("day", null, "data"), "articoli", "codice=1")).toString());
        assertEquals("[6]", righe(b.selectSQL(b.constructFunction("length", null, "descrizione"), "articoli", "codice=1")).toString());
        assertEquals("DATEDIFF(day, data, getdate())", b.constructFunction("days_ago", null, "data"));
        // In this dialect in and not in stay as subqueries, where MySQL writes the in case as a
        // join; codes 1 and 3 remain.
        String notIn = b.inSubQuery("articoli", "vecchi", "codice", "codice", "not in", null, "codice", false);
        assertEquals("Select codice from articoli where codice not in (select codice from vecchi) order by codice", notIn);
        assertEquals("[1, 3]", righe(notIn).toString());
        assertEquals("[2]", righe(b.inSubQuery("articoli", "vecchi", "codice", "codice", "in", null, null, false)).toString());
        // The delete joins with inner join here, where MySQL lists both tables after from.
        assertEquals("delete articoli from articoli inner join vecchi on articoli.codice=vecchi.codice where articoli.codice>1",
                b.deleteSQL("articoli", "vecchi", "codice", "articoli.codice>1"));
        assertEquals("Errori nei parametri della funzione median", errore(b, "median", null, "codice"));
    }
}
