/*
 * Builds SQL statement strings by joining caller-supplied fragments, and picks the dialect from
 * the database type fixed at construction. selectSQL, insertSQL, updateSQL, deleteSQL and
 * inSubQuery each return one complete statement. constructFunction and checkQuotationMarks return
 * expression fragments that callers place inside those statements. insertSQL reaches
 * checkQuotationMarks through setValuesList to render each value. Only literal values pass through
 * the quoting step; table names, field lists and conditions are inserted verbatim. The branches
 * that depend on the dialect are written for MySQL and SQL Server.
 */
package synotec.tools;

public class SQLQueryBuilder {

		/**
		 * Set only by the constructor and read by every dialect switch below; a value that matches
		 * none of the DB_ constants skips all those cases.
		 */
		private int databaseType = 0;
		
		public static final int DB_UNDEF=0;
		public static final int DB_MYSQL=1;
		public static final int DB_SQLSERV=2;
		public static final int DB_ORACLE=3;
		
		public SQLQueryBuilder(int databaseType) {
			this.databaseType = databaseType;
		}
		
	/**
	 * Adds the clauses in fixed SQL order (where, group by, having, order by) and skips each one
	 * whose argument is null. A row limit becomes a leading "top N" on SQL Server and a trailing
	 * "limit N" on MySQL; other types drop it. For example, with MySQL, fields "a", table "t",
	 * where "x=1", limit "10" and order "a" descending give "Select a from t where x=1 order by a
	 * desc limit 10". SQL Server gives "Select top 10 a from t where x=1 order by a desc".
	 */
	public String selectSQL(String fieldsList, String table, String whereList, boolean limitIt, String limitSize, 
						    String group_byList, String havingList, String order_by, boolean descendingOrder) {
		String sql = "Select ";
		
        // SQL Server needs top directly after Select, so it is added before the field list.
        if (limitIt && databaseType==DB_SQLSERV) {
            sql = sql+"top "+limitSize+" ";
        }
        
		sql = sql+fieldsList+" from "+table;
		if (whereList!=null) {
			sql = sql+" where "+whereList;
		}
		
		if(group_byList!=null) {
			sql=sql+" group by "+group_byList;
        }
        if (havingList!=null) {
            sql=sql+" having "+havingList;
        }
        if(order_by!=null){
            sql=sql+" order by "+order_by;
            // descendingOrder has an effect only when order_by is given.
            if(descendingOrder) {
                sql=sql+" desc";
            }    
        }
		
        // MySQL's limit must follow ordering, so it is appended last.
        if(limitIt && databaseType==DB_MYSQL){
            sql = sql+" limit "+limitSize;
        }
		
		return sql;
	}
	
	/**
	 * Shorthand with no limit, grouping, having or ordering; whereList may still be null to omit
	 * the where clause.
	 */
	public String selectSQL(String fieldsList, String table, String whereList) {
		return selectSQL(fieldsList, table, whereList, false, null, null, null, null, false);
	}
	
    /**
     * Maps a generic function name, matched case-insensitively, to the dialect's spelling. The
     * if-blocks are independent and at most one of them matches. Any combination without a mapping
     * leaves the result null and throws LCException. So Oracle and undefined types always throw,
     * and days_ago works only on SQL Server. For example, count with "distinct" and "id" gives
     * "count(distinct id)" on both dialects, while the keyword "all" is accepted only on SQL
     * Server.
     */
    public String constructFunction(String function, String reservedWord, String funcParameter) throws LCException{
        
        String toReturn=null;
        
        if(function.equalsIgnoreCase("count")) {
            switch(databaseType){
                // count(*) needs reservedWord "*" and no parameter, and a distinct count needs a
                // parameter; any other pairing leaves the result null.
                case DB_MYSQL: if(reservedWord.equals("*") && funcParameter==null) toReturn="count(*)";
                               else if(reservedWord.equalsIgnoreCase("distinct") && funcParameter!=null) 
                                        toReturn="count(distinct "+funcParameter+")";
                               break;
                               
                case DB_SQLSERV: if(reservedWord.equals("*") && funcParameter==null) toReturn="count(*)";
                               else if((reservedWord.equalsIgnoreCase("distinct") || reservedWord.equalsIgnoreCase("all"))
                                         && funcParameter!=null) 
                                        toReturn="count("+reservedWord+" "+funcParameter+")";
                               break;
            }
        }
        
        if(function.equalsIgnoreCase("day")) {
            switch(databaseType){
                case DB_MYSQL: toReturn="dayofmonth("+funcParameter+")";
                               break;
                case DB_SQLSERV: toReturn="day("+funcParameter+")";
                               break;
            }
        }
        
        if(function.equalsIgnoreCase("month")) {
            switch(databaseType){
                case DB_MYSQL: 
                case DB_SQLSERV: toReturn="month("+funcParameter+")";
                               break;
            }
        }
     
        if(function.equalsIgnoreCase("year")) {
            switch(databaseType){
                case DB_MYSQL: 
                case DB_SQLSERV: toReturn="year("+funcParameter+")";
                               break;
            }
        }
        
        if(function.equalsIgnoreCase("now")) {
            switch(databaseType){
                case DB_MYSQL: toReturn="now()";
                               break;
                case DB_SQLSERV: toReturn="getdate()";
                               break;
            }
        }
        
        if(function.equalsIgnoreCase("length")) {
            switch(databaseType){
                case DB_MYSQL: toReturn="length("+funcParameter+")";
                               break;
                case DB_SQLSERV: toReturn="len("+funcParameter+")";
                               break;
            }
        }
        
        if(function.equalsIgnoreCase("sum")) {
            // Accepts only a null reservedWord or lower-case "all"; both render as plain sum(x)
            // without the keyword.
            if(reservedWord==null || reservedWord.equals("all") ) {
                switch(databaseType){            
                    case DB_MYSQL: 
                    case DB_SQLSERV: toReturn="sum("+funcParameter+")";
                                     break;
                }
            }
        }
        
        if(function.equalsIgnoreCase("days_ago")) {
            switch(databaseType){
                case DB_SQLSERV: toReturn="DATEDIFF(day, "+funcParameter+", getdate())";
                               break;
            }
        }
        
        if(toReturn==null) throw new LCException("Errori nei parametri della funzione "+function);
        
        return toReturn;
    }
    
    /**
     * Renders a value as a SQL literal according to its type name. Booleans become "1" or "0", and
     * any other boolean text leaves the result null. Numeric types and the type "function" are
     * returned unchanged. Every other type is quoted, so it's becomes 'it''s'.
     */
    public String checkQuotationMarks(String arg, String type) {
		
		String checkQuotationMarks = null;
        
		if(type.equalsIgnoreCase("boolean")) {
            
            if(arg.equalsIgnoreCase("true")) checkQuotationMarks = "1";
            else if(arg.equalsIgnoreCase("false")) checkQuotationMarks = "0";
            
        } else if(type.equalsIgnoreCase("byte") || type.equalsIgnoreCase("short") ||
                  type.equalsIgnoreCase("int")  || type.equalsIgnoreCase("integer") ||
				  type.equalsIgnoreCase("long")  || type.equalsIgnoreCase("float") ||
				  type.equalsIgnoreCase("double") || type.equalsIgnoreCase("function")) {
						
			checkQuotationMarks = arg;
			
		} else {
		
			// quotes inside the value are escaped by doubling them; MySQL also reads a backslash
			// as an escape, so there backslashes are doubled too
			String temp = arg.replaceAll("'", "''");
			
            // For DB_UNDEF no case matches, so a quoted-type value comes back null.
            switch(databaseType) {
            	// There is no break here: after doubling backslashes, MySQL falls through to the
            	// SQL Server case, which adds the surrounding quotes.
            	case DB_MYSQL: temp = temp.replace("\\", "\\\\");
            	case DB_SQLSERV: checkQuotationMarks = "'"+temp+"'"; break;
            	case DB_ORACLE: checkQuotationMarks = ""; break;
            }
		}
		
		return checkQuotationMarks;
	}

	/**
	 * When cdValueList is null, the given select statement is appended after one space, forming
	 * INSERT ... SELECT. A null fieldsList omits the column list.
	 */
	public String insertSQL(String fieldsList, String table, String[][] cdValueList, 
								  String selectStatement) {
		
		String sql = "Insert into "+table;
		if(fieldsList!=null) {
			sql = sql+" ("+fieldsList+")";
		}
		
		if (cdValueList!=null) {
			sql = sql+" values "+setValuesList(cdValueList);
		} else {
			sql = sql+" "+selectStatement;
		}

		return sql;
	}
	
	/**
	 * setList and whereList go in verbatim; a null whereList makes the update apply to every row.
	 */
	public String updateSQL(String table, String setList, String whereList) {
		
		String sql="Update "+table+" set "+setList;

		if(whereList!=null) {
			sql=sql+" where "+whereList;
		}
		
		return sql;
	}

	/**
	 * Deletes from tableDel either entirely (field is null) or only the rows whose field matches
	 * the same-named column of tableCond. The second form uses MySQL's multi-table delete or SQL
	 * Server's inner join. A null tableCond with a non-null field gives an empty string, and
	 * whereList is then not appended.
	 */
	public String deleteSQL(String tableDel, String tableCond, String field, String whereList)
	{
		String sql = null;
		
		if (field==null) {
		   sql="delete from "+tableDel;
		} else if (tableCond==null) {
            sql="";
        } else {
            switch(databaseType){
                case DB_MYSQL: sql="delete "+tableDel+" from "+tableDel+", "+tableCond+" where "+tableDel+"."+
					    		   field+"="+tableCond+"."+field;
					   		   break;
				case DB_SQLSERV: sql="delete "+tableDel+" from "+tableDel+" inner join "+tableCond+" on "+tableDel+"."+
				                   field+"="+tableCond+"."+field;
				                 break;
                case DB_ORACLE: sql="";
                                break;
            }
        }
        
		if (sql!="" && whereList!=null) {
			// The MySQL join form already contains where, so extra conditions are added with and.
			// For example, tables "a" and "b", field "id" and condition "b.x=1" give "delete a
			// from a, b where a.id=b.id and b.x=1".
			if (sql.indexOf("where")!=-1) {
				sql = sql+" and "+whereList;
			} else {
				sql = sql+" where "+whereList;
			}
		}
		
		return sql;
	}
	
	// row 0 holds the values, row 1 their types
	private String setValuesList(String[][] cdValueList) {
	
		// Builds "v1, v2, " and then strips the last separator; e.g. values {"5","x"} with types
		// {"int","varchar"} give " (5, 'x')". An empty value row makes the substring end negative,
		// which throws StringIndexOutOfBoundsException.
		String valuesList = "";
	
		for(int i=0; i<cdValueList[0].length; i++) {
			if (cdValueList[0][i]==null) {
                // A null value becomes NULL without looking up its type.
                valuesList=valuesList+"NULL, ";
            } else {
                // Row 1 must be at least as long as row 0 wherever a value is non-null.
                valuesList=valuesList+checkQuotationMarks(cdValueList[0][i],cdValueList[1][i])+", ";
            }
		}
	
	   valuesList = " ("+valuesList.substring(0,valuesList.length()-2)+")";
	
	   return valuesList;
	}
	
	/**
	 * Selects col, filtered by whether nomeCol appears in tableSubQuery. On MySQL, not in becomes
	 * a left join that keeps rows with no match, and in becomes a comma join with an equality. SQL
	 * Server uses real in / not in subqueries on tableMain. lastSQL is appended with no separator,
	 * so it must carry its own leading space, and ordering follows it.
	 */
	public String inSubQuery(String table, String tableSubQuery, String col, String nomeCol, String op, String lastSQL,
	                         String order_by, boolean descendingOrder) {
	                         
	  String tableMain;	                         
	  // Replacing each comma with two spaces adds one character per comma, so a non-zero
	  // difference means table is a list. For example, "a,b" (3 chars) becomes "a  b" (4), the
	  // difference is -1, and the last element "b" becomes the main table.
	  if((table.length() - table.replaceAll(",", "  ").length()) != 0) {
	       String[] tavole = table.split(",");
	       tableMain = tavole[tavole.length-1];
	   } else {
	      tableMain = table;
	   }
	  String sql=null;
	  if (op.equalsIgnoreCase("not in")) {
		switch(databaseType){
            case DB_MYSQL: sql="Select "+col+" from "+table+" left join "+tableSubQuery+" on "+tableMain+"."+nomeCol+
					       "="+tableSubQuery+"."+nomeCol+" where "+tableSubQuery+"."+nomeCol+
						   " is null";
						   break;
            case DB_SQLSERV: sql="Select "+col+" from "+tableMain+" where "+nomeCol+" not in (select "+nomeCol+" from "+
                             tableSubQuery+")";
                             break;
        }
						   
		} else if (op.equalsIgnoreCase("in")) {
		switch(databaseType){
            case DB_MYSQL: sql="Select "+col+" from "+tableMain+","+tableSubQuery+" where "+
					       tableMain+"."+nomeCol+"="+tableSubQuery+"."+nomeCol;
                           break;
                            
            case DB_SQLSERV: sql="Select "+col+" from "+tableMain+" where "+nomeCol+" in (select "+
					       nomeCol+" from "+tableSubQuery+")";
                           break;
        }
	}
	  if(lastSQL!=null) {
	      sql=sql+lastSQL;
	  }
      
      if(order_by!=null){
          sql=sql+" order by "+order_by;
          if(descendingOrder) sql=sql+" desc";    
      }
	  
	  return sql;
	}
	
	
}
