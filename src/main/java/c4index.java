/*
 * Builds an index of data subentries by reading a list file line by line and skipping lines that
 * start with "#" or are shorter than 10 characters. Each remaining line becomes an indexStr, which
 * splits the accession key into entry, subentry and pointer. processIndexLine opens the matching
 * .c4 file, finds records whose key columns equal that subentry, and copies projectile, target,
 * state flags, MF, MT and reference from the first match into the index object. In naming mode 1
 * it also writes all matching records to a separate .xc dataset file. Only lines with at least one
 * match reach the output, preceded by one header line.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 *  Generate a file of subentries (of EXFOR X4-versions)
 */
public class c4index {

  /**
   * Needs three arguments: input file, output file and naming mode; with fewer it prints usage and
   * exits with status 0. All processing happens inside the constructor.
   */
  public static void main(String[] args) {
	String sNaming = "" ;
    String inFile = null;
    String outFile = null;
    int naming = 0;

    System.out.println(" Project: ENDF Relational");
    System.out.println(" J.Doe, Example Institute, 2006-2007\n");

    System.out.println("args.length: " + args.length + "\n");
 
    if (args.length < 3) {
      System.out.println("Run:  $ java c4index in.file out.file <c4-naming>");
      System.exit(0);
    }
 
    int i = 0;

    // Printed before i is advanced, so this shows the input file name.
    System.out.print(" irdf-db: [" + args[i]+"]\n");
    if (i < args.length) inFile = args[i++];
    if (i < args.length) outFile = args[i++];
    if (i < args.length) sNaming = args[i++];
	// The static str2int does not trim, so " 1" or "x" both fall back to 0 and select the
	// per-prefix .c4 layout.
	naming = str2int( sNaming, 0);
	
    new c4index(inFile, outFile, naming);

  }


  PrintWriter sysOut = new PrintWriter(System.out, true);
  BufferedWriter outWriter;
  String txt = "";
  int intZA = 0;
  
  /**
   * The output is opened and truncated before the input is checked, so a missing input still
   * leaves an empty output file; the output is closed on both paths.
   */
  c4index(String inFile, String outFile, int naming)
  { 
	outWriter = this.openOutFile(outFile); 

	int nread = 0;
	BufferedReader inpReader = this.openInpFile(inFile) ;
	if ( inpReader == null ) {
		System.out.println("!!!error!!! LST-file not found: [" + inFile + "]");
		this.closeOutFile(outWriter);
		return;
	}

	while ( true) {
		String line = this.readLineInpFile(inpReader);
		if ( line == null ) {
		  break;
		}
		if ( line.startsWith("#") ) continue;
		if ( line.length() < 10 ) continue;

		indexStr idx = new indexStr(line);
		// Lines with no matching .c4 record are dropped and not counted.
		if ( !processIndexLine(idx, naming) ) continue;


		nread++;
		System.out.println( "" + nread + " [" + idx.subp+ "]" + " [" + idx.fullReaCode + "]" );
		// The header goes only before the first accepted line, so a run with no matches produces
		// an empty file.
		if ( nread == 1  ) {
			this.outFileWriteln(outWriter, idx.header() );
		}
		this.outFileWriteln(outWriter, idx.toString() );

	} //while

	this.closeInpFile(inpReader); 
	this.closeOutFile(outWriter);

  }

	class irdfReac {
		int	zTarg;
		int aTarg;
		int MF;
		int MT;
		String Target;
		String DispReac;
		String htmDispReac;
		String e4React;
		String x4React;

		String filename;
		String Comment;
		String xScale;
		String yScale;
		String xMin;
		String xMax;
		String yMin;
		String yMax;
		String sProd;



		/**
		 * Copies each argument into the field of the same name.
		 */
		irdfReac(	int zTarg,
					 int aTarg,
					 int MF,
					 int MT,
					 String Target,
					 String DispReac,
					 String htmDispReac,
					 String e4React,
					 String x4React,
					 String filename,
					 String Comment,
					 String xScale,
					 String yScale,
					 String xMin,
					 String xMax,
					 String yMin,
					 String yMax,
					 String sProd
					)
		{
			this.zTarg = zTarg;
			this.aTarg = aTarg;
			this.MF = MF;
			this.MT = MT;
			this.Target = Target;
			this.DispReac = DispReac;
			this.htmDispReac = htmDispReac;
			this.e4React = e4React;
			this.x4React = x4React;
			this.filename = filename;
			this.Comment = Comment;
			this.xScale = xScale;
			this.yScale = yScale;
			this.xMin = xMin;
			this.xMax = xMax;
			this.yMin = yMin;
			this.yMax = yMax;
			this.sProd = sProd;
			 
		}
	}

	/**
	 * Returns true when at least one record in the .c4 file carries this subentry's key. For Entry
	 * "12345" the path is "exfor/123/12345.c4" in naming mode 1 on a "/" system, otherwise
	 * "exfor123.c4".
	 */
	public boolean processIndexLine( indexStr idx, int naming) {

		BufferedWriter wex = null;
		BufferedReader xref = null;
		boolean stat = false;
		
		String fs = System.getProperty("file.separator");
		String s;
		if ( naming == 1)
			s = "exfor" + fs + idx.Entry.substring(0,3) + fs + idx.Entry;
		else
			s = "exfor" + idx.Entry.substring(0,3);
		String c4File = s + ".c4";

		// A missing file (-1) or an empty one (0) yields false; the empty file is deleted, and a
		// missing one is left alone by deleteFile.
		if ( getFileLength(c4File) <= 0) {
			this.deleteFile(c4File);
			return false;
		}	
		BufferedReader inpReader =  openInpFile(c4File) ;
		if ( inpReader == null ) return false;
		
		int nLines = 0; 
		
		while ( true) {
			String typ = this.readLineInpFile(inpReader);
			if ( typ == null ) {
				break;
			}	
			if ( typ.startsWith("#") ) continue;
			// Records shorter than 131 characters are skipped, so substring(122) and c4str's
			// column 123 to 131 reads stay in range.
			if ( typ.length() < 0+131 ) continue;
			String r = typ.substring(122);
			// subp is always 9 characters, so only a record exactly 131 characters long, with
			// columns 123 to 131 equal to the key, can match.
			if ( r.equals(idx.subp)) {		//restore data from c4-file to idx
				// Only the first matching record fills the index fields; later matches are only
				// copied and counted.
				if ( nLines == 0 ) {
					c4str cx = new c4str(typ);
					idx.Meta = cx.Meta;
					idx.ProdMeta = cx.ProdMeta;
					idx.ZAProj = cx.ZAProj;
					idx.ZATarg = cx.ZATarg;
					idx.MF = cx.MF;
					idx.MT = cx.MT;
					idx.Refer= cx.Refer;
				}	
				nLines++;
				stat = true;
				// In mode 1 every match is copied; in other modes the loop stops at the first
				// match.
				if ( naming == 1 ) {	//c4-file in separated x-file
					if ( nLines == 1 ) {
						// For s "exfor/123/12345", Subent "12345002" and a blank pointer, this
						// gives "exfor/123/12345002.xc".
						String xfile = s + idx.Subent.substring(5) + idx.Pointer.trim() + ".xc"; 
						if (stat) System.out.println("\t\t\t..." +xfile);
						wex = openOutFile(xfile);
						this.outFileWriteln(wex, strpad("#ENTRY",12) + idx.Entry);
						//write *.ref record
						xref =  openInpFile(s+".x4.ref") ;
						if (xref != null) {
						  while (true) {
							String aLine = this.readLineInpFile(xref);
							if (aLine == null) break;
							if (aLine.startsWith("#EXFOR")) continue;
							this.outFileWriteln(wex, aLine);
						  }
						  closeInpFile(xref);
						}
						this.outFileWriteln(wex, strpad("#DATASET",12) + idx.Subent + ""+ idx.Pointer);
						this.outFileWriteln(wex, strpad("#REACTION",12) + idx.fullReaCode );
						this.outFileWriteln(wex, strpad("#DATA",12));
					}	
					// Keeps columns 1 to 97 of the record, with trailing spaces removed.
					String wline = this.delEndSpace(typ.substring(0,97));
					this.outFileWriteln(wex, wline);	
				}
				else
					break;
			}	
		}
		this.closeInpFile(inpReader);
		// wex is set only in mode 1, so the closing tags, which include the count of data lines,
		// are written only there.
		if ( wex != null ) {
			this.outFileWriteln(wex, strpad("#/DATA",12) + nLines);
			this.outFileWriteln(wex, "#/DATASET");
			this.outFileWriteln(wex, "#/ENTRY");
			this.closeOutFile(wex);
			
		}
		return stat;

	}

	/**
	 * Parses an index line: columns 1-5 are the entry, 1-8 the subentry, 9 the pointer, column 10
	 * is skipped, and the rest is the reaction code. Metadata fields stay at their defaults until
	 * processIndexLine fills them.
	 */
	class indexStr { 
		String Entry;
		String Subent;
		String Pointer;
		String subp ;
		String fullReaCode = "";

		int	subentID;
		int isub;

		int nDataLines;
		String Meta = " ";		// M, N or O, empty is G (ground state)
		String ProdMeta = " ";	// M, N or O for product, If empty then G
		String Refer= "";
		int ZAProj = 0;
		int ZATarg = 0;
		int MF = 0;
		int MT = 0;
		

		indexStr(	
			String txt
		){
			// Padding to 9 keeps the fixed substrings in range; callers pass only lines of 10 or
			// more characters.
			String x = strpad(txt,9);

			Entry	 	= x.substring(0,5);
			Subent		= x.substring(0,8);
			Pointer = x.substring(8,9);
			fullReaCode = x.substring(10);	
			// For "12345002" subentID is 12345002 and isub is 2. For "A1234005" the letter becomes
			// "10", giving 101234005 and isub 5.
			subentID = x4acc2ID( Subent);
			isub = (subentID % 1000);
			// padstr pads on the left with spaces, so isub 2 gives subp "12345  2 " for a blank
			// pointer.
			subp = Entry + padstr(""+isub, 3) + Pointer;
		}

		/**
		 * Fixed-width columns line up with header(); a value longer than its width is not
		 * truncated and shifts the later columns.
		 */
		public String toString(){
			String x = "" + Subent;
			x += Pointer;
			x += " " + padstr("" + ZAProj,5);
			x += " " + padstr("" + ZATarg,5);
			x += " " + padstr( Meta, 1);
			x += " " + padstr( ProdMeta, 1);
			x += " " + padstr( "" + MF, 3);
			x += " " + padstr( "" + MT, 4);
			x += " " + strpad( ""+Refer, 25);
			x += " " + fullReaCode;
			
			return(x);
		}
		
		public String header(){
			String x = "" + "#EEEESSS";
			x += "P";
			x += " " + padstr("ZAPrj",5);
			x += " " + padstr("ZATrg",5);
			x += " " + padstr("M",1);
			x += " " + padstr("P",1);
			x += " " + padstr(".MF",3);
			x += " " + padstr("..MT",4);
			x += " " + strpad( "...Reference...",25);
			x += " " + "...fullReactionCode...";
			return(x);
		}

		/**
		 * Pads on the right with spaces; strings already at or over size are returned unchanged.
		 */
		public String strpad(String x, int size) {

			int n = x.length();
			if (n == size)
				return (x);
			if (n > size) {
				return (x);
			}
			String s = x;
			for (int i = 0; i < (size - n); i++)
				s = s + " ";
			return (s);
		}		    
	    /**
	     * Like strpad but pads on the left, right-aligning numbers.
	     */
	    public String padstr(String x, int size) {
	    	int n = x.length();
			if (n == size) return (x);
			if (n > size) return (x);
			String s = "";
			for( int i=0; i < (size-n); i++) s = s + " ";
			s = s + x;
			return(s);
	    }		
			    
	    // a leading letter of the accession number stands for two digits (A=10, B=11, ...)
	    private int x4acc2ID( String acc) {
	    	int intVal = 0;
	    	char ka = acc.charAt(0);

	    	char lett = Character.toUpperCase(ka);

	    	String s = "";
	        if (Character.isDigit(lett)) {
	        	s = acc;
	        }
	    	else { 
	        	s = (Character.getNumericValue(lett) - Character.getNumericValue('A') + 10) + acc.substring(1);
	        }	
	    	
	    	intVal = Integer.parseInt(s);
	    	return intVal;
	    }
	}

	/**
	 * Parses one fixed-column record: 1-5 projectile ZA, 6-11 target ZA, 12 target state, 13-15
	 * MF, 16-19 MT, 20 product state, 98-122 reference, 123-131 key.
	 */
	class c4str { 
		String Entry;
		String Subent;
		String Pointer;
		String subp ;
		String Meta = " ";		// M, N or O, empty is G (ground state)
		String ProdMeta = " ";	// M, N or O for product, If empty then G
		String Refer= "";
		int ZAProj;
		int ZATarg;
		int MF = 0;
		int MT = 0;
		

		c4str(	
			String x
		){
			Entry	 	= x.substring(0+122,5+122);
			Subent		= x.substring(0+122,8+122);
			// Reads only column 131, the pointer character.
			Pointer = x.substring(8+122,1+130);
			subp = x.substring(122);
			
			// Trimmed parse; blank or non-numeric fields become -1.
			ZAProj =strExtractInt(x, 1, 5, -1); 
			ZATarg =strExtractInt(x, 6, 11, -1); 
				Meta =strExtractStr(x, 12, 12, " "); 
				 MF  =strExtractInt(x, 13, 15, -1); 
				 MT  =strExtractInt(x, 16, 19, -1); 
			ProdMeta =strExtractStr(x, 20, 20, " "); 
				
			// Target state digits 0 to 3 become G, M, N or O; any other character is kept.
			// ProdMeta is not mapped.
			if ( Meta.equals("0")) Meta = "G";
			if ( Meta.equals("1")) Meta = "M";
			if ( Meta.equals("2")) Meta = "N";
			if ( Meta.equals("3")) Meta = "O";
			// Columns 98 to 122 are 25 characters, matching the reference width used in toString.
			Refer = strExtractStr(x, 97+1, 122, "");

		}
		
		
	    /**
	     * f1 and f2 are 1-based inclusive column numbers; if the range falls outside the string,
	     * defaultOut is returned.
	     */
	    public String strExtractStr( String string, int f1, int f2, String defaultOut)
	    {					// 1-based columns
			String outs = defaultOut ;
			try {
				outs = string.substring( f1-1, f2);
			} catch ( Exception e )
		    	{}
			return(outs);
	    }	
		    
	    public int strExtractInt( String string, int f1, int f2, int defaultOut)
	    {
			String outs = "" ;
			int intOut = defaultOut;
			try {
		    				outs = string.substring( f1-1, f2);
		    				intOut = str2int(outs, defaultOut);
		    		    
			    } catch ( Exception e )
		    	{}
			return(intOut);

	    }		


		/**
		 * This version trims before parsing, unlike the outer static str2int.
		 */
		public int str2int(String x, int defaultOut) {
			int value = defaultOut;
			try {
				value = Integer.parseInt(x.trim());
			} catch (Exception e) {
			}
			return value;
		}


	}


           /**
            * Does nothing for a missing file; the delete result is only printed.
            */
           public void deleteFile(String filename) {
             File theFile = new File(filename);
        
             boolean exists = theFile.exists();
             if (exists) {
               boolean OK = theFile.delete();
               sysOut.println("    ...Delete: " + filename + " OK=" + OK);
             }
           }

           /**
            * Creates a single directory level and does nothing if the path already exists.
            */
           public void mkdir(String filename) {
             File theFile = new File(filename);
             boolean exists = theFile.exists();
             if ( !exists ) {          // directory does not exist
               boolean OK = theFile.mkdir();
               sysOut.println("    ...mkdir: " + filename + " OK=" + OK);
             }
           }
           

           public static int str2int(String x, int defaultOut) {
               int value = defaultOut;
              try {
                 value = Integer.parseInt(x);
               } catch (Exception e) {
   	        }
               return value;
           }

           /**
            * Deletes any existing file, then creates it; returns null after printing the error if
            * it cannot be opened.
            */
           public BufferedWriter openOutFile(String fileName) {
             BufferedWriter ofile = null;
             deleteFile(fileName);				//set OutFile as an empty file
             try {
               ofile = new BufferedWriter(new FileWriter(fileName));
             } catch ( IOException e ) {
               System.out.println(" ERR-OpenFile...["+fileName+"] " + e.getMessage());
             }
             return ofile;
           }

           /**
            * With toAppend true the existing content is kept and writes go to its end.
            */
           public BufferedWriter openOutFile(String fileName, boolean toAppend) {
             BufferedWriter ofile = null;
             if ( !toAppend ) deleteFile(fileName);				//set OutFile as an empty file
             try {
               ofile = new BufferedWriter(new FileWriter(fileName, toAppend));
             } catch ( IOException e ) {
               System.out.println(" ERR-OpenFile...["+fileName+"] " + e.getMessage());
             }
             return ofile;
           }

           /**
            * Returns 0 on success and -1 if close throws IOException.
            */
           public int closeOutFile(BufferedWriter ofile) {
			 int ret = 0;
			 try {
				 ofile.close();
			 } catch (IOException e) {
				 ret = -1;
			 }
			 return ret;
		   }

			/**
			 * Writes no line break and does not flush, unlike outFileWriteln.
			 */
			public int outFileWrite( BufferedWriter ofile, String txt) {
				int ret = 0;
				try {
					ofile.write(txt);

				} catch (IOException e) {
					ret = -1;
				}
				return ret;
			}

           /**
            * Flushes after every line, so output already written survives an abnormal end.
            */
           public int outFileWriteln( BufferedWriter ofile, String txt) {
             int ret = 0;
             try {
               ofile.write(txt);
               ofile.newLine();
               ofile.flush();
             } catch (IOException e) {
               ret = -1;
             }
             return ret;
           }

           /**
            * A missing file raises FileNotFoundException, an IOException, so this returns null
            * rather than throwing.
            */
           public static BufferedReader openInpFile(String fileName) {
             BufferedReader ifile = null;
             try {
               ifile = new BufferedReader(new FileReader(fileName));
             } catch ( IOException e ) {
               System.out.println("\n ERR-OpenInpFile...["+fileName+"] " + e.getMessage());
             }
             return ifile;
           }


           public static int closeInpFile(BufferedReader ifile ) {
			 int ret = 0;
			 try {
				 ifile.close();
			 } catch ( IOException e ) {
				 ret = -1;
			 }
             return ret;
           }

		   /**
		    * Returns null both at end of file and on a read error, so callers stop either way.
		    */
		   public static String readLineInpFile( BufferedReader ifile) {
		     String txt = null;
			 try {
			   txt = ifile.readLine();
			 } catch (IOException e) {}
			 return txt;
		  }
                 

/**
 * Get a copy from fileIn and paste it into the end of fileOut.
 * Both file should be a text files.
 */
  public int attachTxtFile (String fileIn, String fileOut)
  {
    // Returns -1 on any exception. The two closes are separate so that a failed open, which leaves
    // a stream null, still lets the other one close.
    int ret = 0;
    BufferedReader bf = null;
    BufferedWriter bw = null;
    try {
      bf = new BufferedReader( new FileReader( fileIn) );
      bw = new BufferedWriter ( new FileWriter(fileOut, true) );
      String txt = "";
      while( true ) {
        txt = bf.readLine();
        if ( txt == null ) break;
        bw.write( txt);
        bw.newLine();
      }
    } catch (Exception e)
      {
        ret = -1;
      }
      try {
        bf.close();
      } catch (Exception e) {} 
      try {
        bw.close();
      } catch (Exception e) {} 
       
     return ret;
  }

/**
 * Set a copy from fileIn to fileOut.
 * Both file should be a text files.
 */
  public int copyTxtFile (String fileIn, String fileOut)
  {
     // Try-with-resources closes both streams; 0 is returned at end of input and -1 on any
     // exception.
     try (BufferedReader bf = new BufferedReader( new FileReader( fileIn) );
          BufferedWriter bw = new BufferedWriter ( new FileWriter(fileOut) )) {
       String txt = "";
       while ( true) {
    	   txt = bf.readLine();
    	   if (txt == null) return 0;
    	   bw.write(txt);
    	   bw.newLine();
       }
     } catch (Exception e) {
         return -1;
     }
  }


        /**
         * Returns false when the source is missing, otherwise the result of File.renameTo.
         */
        public boolean renameFile(String sourceFileName, String targetFileName) {
          File sourceFile = new File(sourceFileName);
          File targetFile = new File(targetFileName);
          if (!sourceFile.exists()) return false;
          return sourceFile.renameTo(targetFile);
        } 

     /**
      * -1 marks a missing file, keeping it apart from an existing empty file of length 0.
      */
     public long getFileLength(String filename) {
            File theFile = new File(filename);
            if (theFile.exists()) {
              return theFile.length();
            } else
              return -1L;
            }  
        

     public String strpad(String x, int size) {
    	int n = x.length();
		if (n == size) return (x);
		if (n > size) return (x);
		String s = x;
		for( int i=0; i < (size-n); i++) s = s + " ";
		return(s);
     }
    
    public String padstr(String x, int size) {
    	int n = x.length();
		if (n == size) return (x);
		if (n > size) return (x);
		String s = "";
		for( int i=0; i < (size-n); i++) s = s + " ";
		s = s + x;
		return(s);
   }

    /**
     * Replaces every non-overlapping occurrence from left to right. For "a-b-c", "-" and "+":
     * pieces "a", "+", "b", "+" are built, the loop stops when no more "-" is found, and the tail
     * "c" is appended, giving "a+b+c".
     */
    public String myStrReplace( String targetString, String srcString, String tmpString) {
    	int n0 = targetString.length();
    	int ns = srcString.length();
    	int nt = tmpString.length();
    	String s = "";
    	int j0 = 0;
    	for( ; j0 < n0; ) {
    		int i0 = targetString.indexOf( srcString, j0);
    		if ( i0 < 0 ) break;
    		if ( i0 > j0  )
    			s = s + targetString.substring(j0,i0);
    		s = s + tmpString;
    		j0 = i0 + ns;
    	}
    	if ( j0 < n0  )
    		s = s + targetString.substring(j0,n0);
    	return(s);
    }
    
    
    /**
     * Removes only trailing ' ' characters, not tabs; a string made only of spaces is returned
     * unchanged.
     */
    public String delEndSpace(String x) { 
    	int n = x.length();
    	for( int i = (n-1); i >= 0; i--) 
    		if ( !x.substring(i, i+1).equals(" ") ) 
    			return( x.substring(0, i+1));

    	return(x);
    } 
    
    /**
     * Waits for one line from standard input; returns null at end of input or on error.
     */
    public String pause(String msg) {
        System.out.print("\nPause " + msg + " ...");
        System.out.flush();
        DataInputStream dataIn = new DataInputStream(System.in);
        String s = null;

        try {
          s = dataIn.readLine();
        } catch ( Exception e ) {};

        return s;
     }


}
