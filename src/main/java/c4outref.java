/*
 * Writes the raw reference parts of one database entry to a text file as tagged lines, each tag
 * padded to twelve columns. The constructor does all the work. It checks the database product so
 * the join in outReference can be parenthesized, replaces and opens the output file, and turns the
 * entry code into a numeric ID. It then writes the #ENTRY line followed by the first-author, title
 * and reference sections in that order, and closes the file in a finally block. Each section
 * method runs its own query on the shared connection and writes through the shared outWriter. The
 * rest are file and string helpers that report failures by printing, returning -1 or returning
 * null instead of throwing.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

	/*	class c4outref
		c4outref(conDB,ref,fname)

		Outputs 'raw' reference parts of entry ref to external file fname.
 */
public class c4outref {
  Connection con = null;
	/**
	 * Both stay empty unless checkParenth finds an Access database; they then wrap the
	 * REFERS-DICT567 join in outReference.
	 */
	String bParenth = "";
	String eParenth = "";
	String outFileName = "xx";  
	/**
	 * Set only by the constructor; every section method writes through it, so it must be open
	 * before they run.
	 */
	BufferedWriter outWriter = null;
  
	/**  
	 * @param conDB       database connection
	 * @param entryCodeC  entry code
	 * @param fname       output file name
	 */
	
	public c4outref(Connection conDB,String entryCodeC, String fname) {
		con = conDB;
		outFileName = fname;
		int iEntryID = 0;
		// Must run before outReference builds its query, because the parentheses are read from the
		// fields it sets.
		checkParenth(con);
		outWriter = openOutFile(outFileName);

		try {
			// The section methods divide by 1000 again, so the +1 is dropped by integer division:
			// "12345" gives 12345001, then 12345. The round trip only holds for IDs up to 2147483,
			// since larger ones overflow the int product.
			iEntryID = 1000*x4acc2ID(entryCodeC)+1;
	    outFileWriteln(outWriter,strpad("#ENTRY",12)+entryCodeC);		

			outAuthor1(iEntryID);
			outTitle(iEntryID);
			outReference(iEntryID);
		
		} finally {
			// Runs even when x4acc2ID throws on a malformed code, so the file is flushed and
			// closed before the exception propagates.
			closeOutFile(outWriter);
		}
		
	}

	/**
	 *	outputs title
	 */
	public int outTitle(int iNentryID) {
		int i = 0;
		int iEntryID =  iNentryID/1000;
		ResultSet rs = null;
		String strQuery = null;
		Statement stmt = null;

		stmt = createStatement(con);
		// Rows with iReference=0 hold the entry's title and author list.
		strQuery = new String("SELECT DISTINCT REFERS.AuthorsList, REFERS.Title "
								+"FROM REFERS "
								+"WHERE  (  ((REFERS.EntryID)="+iEntryID+")"
								+"  AND ((REFERS.iReference)=0)"
								+" )");
		try {
			rs = stmt.executeQuery(strQuery);
    	while(rs.next()){
				String strTitle = rs.getString("Title");
				if(rs.wasNull()) strTitle = null;
				
				String strAuthorsList = rs.getString("AuthorsList");
				if(rs.wasNull()) strAuthorsList = null;
				
				i++;
				if(strTitle!=null) {
					String strT = null;
					strT = strReplaceChar(strTitle,'\r', "");
					// Embedded line breaks become continuation lines that start with "#+" padded
					// to the same twelve columns as the tags.
					strT = strReplaceChar(strT,'\n', "\n#+          ");
					if(strT.startsWith(".")) strT=strT.substring(1);
		      outFileWriteln(outWriter,strpad("#TITLE",12)+strT);
				} 
				if(strAuthorsList!=null) {
					String strA = null;
					strA = strReplaceChar(strAuthorsList,'\r', "");
					strA = strReplaceChar(strA,'\n', "");
					// Only every third comma gets the break. With the next line, "A,B,C,D" becomes
					// "A, B, C, " plus a continuation line holding "D".
					strA = strReplaceChar(strA,',', ",\n#+          ",3);  //# line break after every 3rd comma
					strA = strReplaceChar(strA,',',", ");
					strA = strReplaceChar(strA,'`', "'");			
		      outFileWriteln(outWriter,strpad("#AUTHOR(S)",12)+strA);		
				}
			}
		} catch (SQLException ex) {
			System.out.println("...ERROR..."+ex);
		}
		closeResultSet(rs);closeStatement(stmt);
		return(0);
	}

	/**
	 *	outputs reference
	 */
	public int outReference(int iNentryID) {
		int i = 0;
		int iEntryID =  iNentryID/1000;
		ResultSet rs = null;
		String strQuery = null;
		Statement stmt = null;

		stmt = createStatement(con);
		// Rows with iReference=1 are the references. DICT567 supplies the descriptive text and the
		// optional DICT004 match supplies the type code.
		strQuery = new String("SELECT DISTINCT \n"
    						+" REFERS.Reference,REFERS.Publication,REFERS.RefDic,REFERS.DateRef\n,"
    						+"DICT567.ShortHelp ,DICT004.Code as RefType \n"
    						+" FROM \n"
    						+bParenth
    						+" REFERS "
    						+" INNER JOIN DICT567 ON REFERS.RefDic=DICT567.Ref\n"
								+eParenth
								+" LEFT JOIN DICT004 ON REFERS.Type=DICT004.Type "
    						+" WHERE ((REFERS.EntryID="+iEntryID+")"
    						+"     AND (REFERS.iReference=1))");

		try {
			rs = stmt.executeQuery(strQuery);
    	while(rs.next()){
				
				String strReference = rs.getString("Reference");
				// A row missing Reference or Publication is skipped entirely, not written with
				// blanks.
				if(rs.wasNull()) continue;
				
				String strPublication = rs.getString("Publication");
				if(rs.wasNull()) continue;
				
				Object RefDic = rs.getString("RefDic");
				if(rs.wasNull()) RefDic = null;
				
				String DateRef = rs.getString("DateRef");
				if(rs.wasNull()) DateRef = "";
				
				String RefText = rs.getString("ShortHelp");
				if(rs.wasNull()) RefText = null;
				
				String RefType = rs.getString("RefType");
				if(rs.wasNull()) RefType = null;
				
				i++;

				if (RefType!=null) {
					// Keeps the first letter and lowercases the rest, then adds a dot: "JOUR"
					// becomes "Jour.".
					if(RefType.length()>1) RefType=RefType.substring(0,1)+RefType.substring(1).toLowerCase();
					RefType=RefType+".";
				} else RefType="";
				if(RefText==null) RefText="";
        outFileWriteln(outWriter,strpad("#REF-CODE",12)+"("+strReference+")");		

				// Written without a line end so the type and text share one line, and the
				// volume/page part can follow on a continuation line.
				outFileWrite(outWriter,strpad("#REFERENCE",12)+RefType);
				outFileWrite(outWriter," "+RefText);

				c4sRef xxref = new c4sRef(strPublication,strReference);
			
				String strRefDisplayed = xxref.getStrVolPage();	
				strRefDisplayed = strRefDisplayed.trim();
				// When c4sRef yields no volume/page text, only the line end written below closes
				// the #REFERENCE line.
				if (!strRefDisplayed.equals("")) {
					strRefDisplayed = myStrReplace(strRefDisplayed,",  ",", ");
					outFileWriteln(outWriter,"");
					// The year is appended only when c4sRef parsed a positive one.
					if (xxref.iRefYear>0) strRefDisplayed += ", "+xxref.iRefYear;
	        outFileWrite(outWriter,strpad("#+",12)+strRefDisplayed);	
				}
				outFileWriteln(outWriter,"");
		
			}

		} catch (SQLException ex) {
			System.out.println("...ERROR..."+ex);
		}
		closeResultSet(rs);closeStatement(stmt);
		return(0);
	}

	
	/**
	 *	outputs first Author
	 */
	public int outAuthor1(int iNentryID) {
		int i = 0;
		int iEntryID =  iNentryID/1000;
		ResultSet rs = null;
		String strQuery = null;
		Statement stmt = null;


		stmt = createStatement(con);
		// Reads the first-author summary kept on the ENTRY row itself.
		strQuery = new String("SELECT DISTINCT \n"
				+ " Author1,Author1Ini,Reference1,YearRef1,nAuthors,Institute1\n"
				+ " FROM ENTRY "
				+ " WHERE  (EntryID="+iEntryID+")");
		try {
			rs = stmt.executeQuery(strQuery);
			while(rs.next()){
				String strAuthor1 = rs.getString("Author1");
				if(rs.wasNull()) continue;

				String strAuthor1Ini = rs.getString("Author1Ini");
				if(rs.wasNull()) strAuthor1Ini = "";

				Object Reference1 = rs.getString("Reference1");
				if(rs.wasNull()) Reference1 = null;

				int YearRef1 = rs.getInt("YearRef1");
				if(rs.wasNull()) YearRef1 = 0;

				int nAuthors = rs.getInt("nAuthors");
				if(rs.wasNull()) nAuthors = 0;

				String strInstitute1 = rs.getString("Institute1");
				if(rs.wasNull()) strInstitute1 = "";

				i++;
        // Initials are placed directly before the surname with no separator.
        outFileWrite(outWriter,strpad("#AUTHOR1",12)+strAuthor1Ini+strAuthor1);		
				// A trailing "+" marks that more than one author exists.
				if (nAuthors>1) outFileWrite(outWriter,"+");
				outFileWriteln(outWriter,"");		
        outFileWriteln(outWriter,strpad("#YEAR",12)+YearRef1);		
        outFileWriteln(outWriter,strpad("#INSTITUTE",12)+"("+strInstitute1+")");		
			}
		} catch (SQLException ex) {
			System.out.println("...ERROR..."+ex);
		}
		closeResultSet(rs);closeStatement(stmt);
		return(0);
	}

	
	/**
	 * Compares the product name exactly against "ACCESS". Any failure leaves both parenthesis
	 * fields empty.
	 */
	public void checkParenth(Connection conDB) {
		try {
			DatabaseMetaData dmd = conDB.getMetaData();
			String dbName = dmd.getDatabaseProductName();
			if(dbName.equals("ACCESS")) {
				bParenth="(";
				eParenth=")";
			}		

		} catch (Exception ex) {}
	}		

	/**
	 * Returns null if the statement cannot be created.
	 */
	public Statement createStatement(Connection conDB) {
		Statement stmt = null;
		try {
			stmt = conDB.createStatement();
		} catch (Exception ex) {}

		return(stmt);
	}		

	public void closeStatement(Statement stmt) {
		try{
			stmt.close();
		} catch (Exception ex) {}
	}		

	public void closeResultSet(ResultSet rs) {
		if(rs==null) return;
		try{
			rs.close();
		} catch (SQLException ex) {}
	}
	
	//######     File i/o

	/**
	 *	Opens input file for reading (readOnly)
	 */
	public BufferedReader openInpFile(String fullFileName) {
		// Returns null when the file cannot be opened.
		BufferedReader inpReader = null;
		
		try {
			inpReader = new BufferedReader(new FileReader(fullFileName));
		} catch (java.io.IOException ex) {
			return(null);
		}
		
		return(inpReader);
	}

	/**
	 *	Closes input file
	 */
	public int closeInpFile(BufferedReader inpReader) {
		int rc = 0;
		try {
			inpReader.close();
		} catch (java.io.IOException ex) {
			rc = -1;
		}
		return(rc);
	}

	/**
	 *	Reads Line from inp file
	 */
	public String readLineInpFile(BufferedReader inpReader) {
		String inpLine = null;
		
		try {
			// Yields null at end of file and also when reading fails.
			inpLine = inpReader.readLine();
		} catch (java.io.IOException ex) {
		}
		return(inpLine);
	}

	/**
	 *  Opens output file for writing (writeOnly)
	 */
	public BufferedWriter openOutFile(String fullFileName) {
		BufferedWriter outWriter = null;
		// Any existing file is removed before the writer is created.
		deleteFile(fullFileName);  //*#  deletes existing file first. 
		try {
			outWriter = new BufferedWriter(new FileWriter(fullFileName));
		} catch (java.io.IOException ex) {
			return(null);
		}
		
		return(outWriter);
	}
	
	
	// appendMode 	-	If true, then data will be written to the end of the 
	//						file rather than the beginning.
	public BufferedWriter openOutFile(String fullFileName, boolean appendMode) {
		BufferedWriter outWriter = null;
		// Only in overwrite mode is the old file deleted. Append mode keeps it and writes after
		// its end.
		if (!appendMode) deleteFile(fullFileName);  //*#  deletes existing file first. 
		try {
			outWriter = new BufferedWriter(new FileWriter(fullFileName,appendMode));
		} catch (java.io.IOException ex) {
			return(null);
		}
		
		return(outWriter);
	}
	

	/**
	 *	Closes output file
	 */
	public int closeOutFile(BufferedWriter outWriter) {
		int rc = 0;
		try {
			// Closing also flushes the buffered text, so nothing reaches the file until this runs.
			outWriter.close();
		} catch (java.io.IOException ex) {
			rc = -1;
		}
		return(rc);
	}

	/**
	 *	Writes string to output file (no line end)
	 */
	public int outFileWrite(BufferedWriter outWriter, String outLine) {
		int rc = 0;
		try {
			outWriter.write(outLine);
		} catch (java.io.IOException ex) {
			rc = -1;
		}
		return(rc);
	}

	/**
	 *	Write Line to output file
	 */
	public int outFileWriteln(BufferedWriter outWriter, String outLine) {
		int rc = 0;
		try {
			outWriter.write(outLine);
			// newLine uses the platform separator, while continuation breaks built in outTitle use
			// a bare "\n".
			outWriter.newLine();
		} catch (java.io.IOException ex) {
			rc = -1;
		}
		return(rc);
	}
	
	
	public void deleteFile(String fileName) {
		File f = new File(fileName);
		// The result of delete is ignored. A file that cannot be deleted is left for FileWriter to
		// truncate.
		if (f.exists()) f.delete();
	}
	
	public int x4acc2ID(String code) {
		char firstChar;
		int prefix;
		String id = code;
		// An empty code throws here, since charAt(0) has no character to read.
		firstChar = Character.toUpperCase(code.charAt(0));
		if(!Character.isDigit(firstChar)) {
			// getNumericValue maps letters to 10 for A upward, so a leading letter becomes its
			// two-digit value: "A1234" becomes "101234".
			prefix = Character.getNumericValue(firstChar) - Character.getNumericValue('A') + 10;
			id =  prefix + code.substring(1);
		} 
		return (Integer.parseInt(id));
	}
	
	//  Pads string str with trailing spaces
	public String strpad(String str, int n) {
		int lstr = str.length();
		if(lstr==n) return(str);
		// Longer strings come back unchanged, never truncated.
		if (lstr > n) return(str);
		String res = str;
		for (int jk=0; jk<(n-lstr); jk++) {
			res += " ";
		}
		
		return(res);
	}
	
	//  Pads string str with leading spaces
	public String padstr(String str, int n) {
		int lstr = str.length();
		if(lstr==n) return(str);
		if (lstr > n) return(str);
		String res = "";
		for (int jk=0; jk<(n-lstr); jk++) {
			res += " ";
		}
		
		res += str;
		return(res);
	}


	public String myStrReplace(String str, String sFrom, String sTo) {
		String strResult = "";
		int i, k;
		int n = str.length();
		int m = sFrom.length();
	
		// Each pass copies the text before the next match and then the replacement, and resumes
		// after the match: with ",  " and ", ", "a,  b" becomes "a, b".
		for (i=0; i<n; i=k+m) {
			k = str.indexOf(sFrom, i);
			if (k<0) break;
			if (k>i) strResult +=str.substring(i,k);
			strResult +=sTo;
		}
		// Appends whatever follows the last match.
		if (i<n) strResult +=str.substring(i,n);
		return (strResult);
	}
	
	public String myStrReplaceCRLF(String s) {
		String temp = null;
		// Two-character pairs are replaced first so each pair becomes one space rather than two.
		temp = myStrReplace(s,"\n\r"," ");//Line Feed, Carriage Return
		temp = myStrReplace(temp,"\r\n"," ");//Carriage Return & Line Feed
		temp = myStrReplace(temp,"\n"," ");
		temp = myStrReplace(temp,"\r"," ");
		// Each of the two passes roughly halves runs of spaces, so runs of up to four end up as
		// one space.
		temp = myStrReplace(temp,"  ", " ");
		temp = myStrReplace(temp,"  ", " ");
		return(temp);
	}
	
	public String strReplaceChar(String s, char c, String sTo) {
		String strRes = "";
		int n=s.length(); 
		for (int i=0; i<n; i++) {
			char cc=s.charAt(i);
			if (cc==c) strRes +=sTo;
			else strRes += cc;
		}
		return(strRes);
	}
	
	
	public String strReplaceChar(String s, char c, String sTo, int  divisor) {
		String strRes = "";
		int n=s.length();
		int counter = 0;
		for (int i=0; i<n; i++) {
			char cc=s.charAt(i);
			if (cc==c) {
				// The counter sees every occurrence but only each divisor-th is replaced. A
				// divisor of zero throws ArithmeticException at the first match.
				if(++counter%divisor==0) strRes +=sTo;
				else strRes += cc;
			} else {
				strRes += cc;
			}
		}
		
		return(strRes);
	}
	
	public String delLiderSpace(String str) {
		int n=str.length();
		String res="";
		String tmp;
		for(int i=0; i<n; i++) {
			tmp = str.substring(i,i+1);
			// Only plain spaces count as leading. An empty or all-space string gives "".
			if (!tmp.equals(" ")) {
				return(str.substring(i,n));
			}
		}
		return(res);
		}
	
	public String delEndSpace(String str) {
		int n = str.length();
		String res = str;
		String tmp;
		for(int i=n-1; i>=0; i--) {
			tmp = str.substring(i,i+1);
			if (!tmp.equals(" ")) {
				return(str.substring(0,i+1));
			}
			}
		// An all-space string is returned unchanged rather than emptied.
		return(res);
		}
	}
