/*
 * Copies the leading records of a FASTA file into a new file named after the input path plus "_"
 * and the limit, printing each header seen and its running count; write2File dumps a vector of
 * strings into a given file.
 */
package gui.utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

public class PickRandom {

	public static void main(String[] args) {
		
		PickRandom t = new PickRandom();
		t.start();
	}
	
	public void start(){
		String filename = "/home/user/tmp/ani_454_testing/ncbi_redas/454_ecoli_MG1655/mg1655_454.fasta";
		int limit = 20000;
		
		BufferedReader input = null;
		try {
			BufferedWriter out = new BufferedWriter(new FileWriter(filename+"_"+limit));
			input = new BufferedReader(new FileReader(filename));
			String line = "";
			int count = 0;
			for (line = input.readLine();line != null; line = input.readLine() ){
				if (line.startsWith(">")){
					count++;
					// With a limit of 20000, headers 1 to 19999 are copied along with their
					// sequence lines, and the 20000th header ends the copy, so the output holds
					// 19999 records.
					if (count < limit){
						out.append(line+"\n");
					}
					else{
						out.close();
						// Exits the JVM with status 1 right after closing the output, so the lines
						// after the loop run only for files with fewer headers than the limit.
						System.exit(1);
					}
					System.out.println(line);
					System.out.println(count);
				}
				else{
					out.append(line+"\n");
				}
				
			}
			out.close();
			input.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void write2File(Vector<String> toFile, String file){
		try {
			  // Create file 
			  FileWriter fstream = new FileWriter(file);
			  BufferedWriter out = new BufferedWriter(fstream);
			  for(String outText : toFile){
				  out.write(outText);
			  }
			  
			  //Close the output stream
			  out.close();
			  }catch (Exception e){//Catch exception if any
			  System.err.println("Error: " + e.getMessage());
		}
	}
}
