/*
 * Packs a directory tree into a zip file, with entry names relative to the root directory.
 * compress opens the archive and computes the root prefix length. addDir then walks the tree
 * recursively, adding an entry ending in "/" for each subdirectory before its contents. addFile
 * copies each file's bytes into its own entry. Problems reach callers as ZipDirException with
 * codes E401 to E407, and any directory that is empty or adds nothing fails the whole run. main is
 * a command-line entry point that takes the directory and the zip path.
 */
package synotec.tools;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipDir {
	
	public static void main(String[] args) {
		if(args.length!=2) {
			System.out.println("uso: ZipDir cartella file.zip");
			System.exit(1);
		}
	
		if(!new File(args[0]).exists()) {
			System.out.println("errore: cartella "+args[0]+" non esiste");
			System.exit(1);
		}
		
		System.out.println("Test compressione...");
		try {
			ZipDir.compress(args[0],args[1]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("Test terminato");
	}
	
	public static void compress(String dirName, String zipfile) throws ZipDirException {
		try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipfile))) {
			// length of the prefix stripped from entry names
			int l = dirName.length();
			// The extra one covers the separator after the name: "data" gives 5, so "data/a.txt"
			// becomes entry "a.txt", while "data/" already ends with it.
			if(!dirName.endsWith("/")) { l++;}
			ZipDir.addDir(zos,l,dirName);
			zos.flush();
		} catch (ZipDirException e) {
			// A ZipDirException keeps its coded message; anything else is tagged E401. Closing the
			// stream at the end of the try block finishes the archive.
			throw new ZipDirException(e.getMessage());
		} catch (Exception e) {
			throw new ZipDirException("E401 ZipDir.compress: "+e.getMessage());
		}
			
	}
	
	/**
	 * baseLen stays the root prefix length at every depth, so nested entries keep their folder
	 * names.
	 */
	private static void addDir(ZipOutputStream zipSt, int baseLen, String dirName) throws ZipDirException{
		File f = new File(dirName);
		if(!f.exists()) {
			throw new ZipDirException("E402 ZipDir.addDir: La cartella "+dirName+" non esiste");
		}
		if(!f.isDirectory()) {
			throw new ZipDirException("E403 ZipDir.addDir: "+dirName+" non e' una directory");
		}
		File[] l = f.listFiles();
		String n;
		if(l.length==0) {
			throw new ZipDirException("E404 ZipDir.addDir: La cartella "+dirName+" e' vuota");
		}
		boolean vuota = true;
		for(int i=0;i<l.length;i++) {
			try {
				// n is the path used for entry names and recursion, and it is also printed to
				// standard output.
				n = new String(l[i].getPath().getBytes("UTF-8"),"UTF-8");
				System.out.print(n+"\n");
			} catch (UnsupportedEncodingException e) {
				throw new ZipDirException("E406 ZipDir.addDir: Errore UTF nella cartella "+
									l[i].getPath());
			}
			if(l[i].isDirectory()) {
				try {
					// The directory entry is written before recursing, so it comes before its
					// contents in the archive.
					ZipEntry fileEntry = new ZipEntry(n.substring(baseLen)+"/");
					zipSt.putNextEntry(fileEntry);
					ZipDir.addDir(zipSt,baseLen,n);
					vuota = false;
				} catch (IOException e1) {
					throw new ZipDirException("E407 ZipDir.addDir: Errore aggiungendo la cartella "+
											  l[i].getPath());
				} catch (ZipDirException e1) {
					// An empty subdirectory (E404) aborts the whole compression as E405. Any other
					// ZipDirException from the subdirectory is caught here, and the loop moves on
					// without marking the folder non-empty.
					String s = e1.getMessage().substring(0,4);
					if(s.compareTo("E404")==0) {
						throw new ZipDirException("E405 ZipDir.addDir: Errore aggiungendo la cartella "+
												  l[i].getPath());
					}
				} catch (Exception e2) {
					throw new ZipDirException("E401 ZipDir.addDir: "+e2.getMessage());
				}
			}
			else if(l[i].isFile()) {
				try {
					ZipDir.addFile(zipSt,baseLen,l[i].getPath());
					vuota = false;
				} catch (Exception e3) {
					throw new ZipDirException("E401 ZipDir.addDir: "+e3.getMessage());
				}	
			}
		}
		// Reached when nothing was added, e.g. when every entry is neither a regular file nor a
		// directory.
		if(vuota) {
			throw new ZipDirException("E404 ZipDir.addDir: La cartella "+dirName+" non contiene files");
		}
	}
	
	
	/**
	 * putNextEntry closes any previous entry, so each file's bytes go into its own entry.
	 */
	private static void addFile(ZipOutputStream zipSt, int baseLen, String filePath) throws ZipDirException {
		try {
			ZipEntry fileEntry = new ZipEntry(filePath.substring(baseLen));
			zipSt.putNextEntry(fileEntry);
		} catch (IOException e) {
			throw new ZipDirException("E407 ZipDir.addFile: Errore aggiungendo il file "+filePath);
		}	
		try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(filePath))) {
			byte[] data = new byte[1024];
			int byteCount;
			// read returns -1 only at end of file; each chunk of up to 1024 bytes is written as it
			// is read.
			while ((byteCount = in.read(data, 0, 1024)) > -1) {
				zipSt.write(data, 0, byteCount);
			}
		} catch (IOException e) {
			throw new ZipDirException("E405 ZipDir.addFile: Errore aggiungendo il file "+filePath);
	    }
	}
	
	 
	// extracts the number from the "$Revision: x $" keyword
	public static String getVersion() {
	   String ver = new String("$Revision: 1.4 $");
	   // The start index skips the ten characters of "$Revision:" and the end index drops the
	   // closing dollar sign, so the spaces around the number stay in the result.
	   ver=ver.substring(10, ver.length()-1);
	   return ver;
	}

}
