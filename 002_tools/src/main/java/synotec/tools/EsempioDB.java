/*
 * Reads driver, URL, user, password, table and an optional field list from the command line, opens
 * the shared connection, builds a MySQL-style select and prints it. It then prints each result row
 * with its columns separated by tabs.
 */
package synotec.tools;

import java.sql.Connection;
import java.sql.ResultSet;

/**
 * Esempio d'uso della libreria: apre una LCConnection al database indicato dagli argomenti,
 * esegue una select costruita da SQLQueryBuilder (MySQL/MariaDB) e stampa le righe.
 */
public class EsempioDB {

    public static void main(String[] args) throws LCException, java.sql.SQLException {
        if(args.length<5) {
            System.out.println("uso: EsempioDB driver url user password tabella [campi]");
            System.exit(1);
        }
        // The instance is dropped: the constructor sets the shared connection that getConnection
        // reads back below.
        new LCConnection(args[0], args[1], args[2], args[3]);
        SQLQueryBuilder builder = new SQLQueryBuilder(SQLQueryBuilder.DB_MYSQL);
        // The sixth argument defaults to every column, and null leaves out the where clause.
        String sql = builder.selectSQL(args.length>5 ? args[5] : "*", args[4], null);
        System.out.println(sql);

        Connection con = LCConnection.getConnection();
        ResultSet rs = con.createStatement().executeQuery(sql);
        int colonne = rs.getMetaData().getColumnCount();
        while(rs.next()) {
            StringBuilder riga = new StringBuilder();
            for(int i=1;i<=colonne;i++) {
                if(i>1) riga.append('\t');
                riga.append(rs.getString(i));
            }
            System.out.println(riga);
        }
        con.close();
    }
}
