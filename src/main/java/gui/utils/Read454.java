/*
 * Splits a file of 454 reads into per-sample FASTA files by the 10-base MID tag at the start of
 * each read. start imports the reads through Imports and walks them once, adding each read to its
 * tag's count, length total and record list, or to an untagged bin. Afterwards it prints each
 * bin's totals, writes each bin through write2File and prints the overall counts.
 */
package gui.utils;

import api.Imports;
import api.exceptions.NoFASTA;
import api.objects.FastaWithSeq;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Vector;

public class Read454 {

	/**
	 * Each tag has a pair of counters: reads matched and the sum of their full lengths, the 10 tag
	 * bases included.
	 */
	int mid1 = 0;
	int mid1Length = 0;
	
	int mid3 = 0;
	int mid3Length = 0;
	
	int mid7 = 0;
	int mid7Length = 0;
	
	int mid4 = 0;
	int mid4Length = 0;
	
	int mid5 = 0;
	int mid5Length = 0;
	
	int mid6 = 0;
	int mid6Length = 0;
	
	int mid2 = 0;
	int mid2Length = 0;
	
	int mid8 = 0;
	int mid8Length = 0;
	
	int midNoTag = 0;
	int midNoTagLength = 0;
	
	
	/**
	 * Each vector collects finished FASTA records for one bin, header line then trimmed sequence,
	 * which write2File writes out in order.
	 */
	Vector<String> mid1v = new Vector<String>();
	Vector<String> mid2v = new Vector<String>();
	Vector<String> mid3v = new Vector<String>();
	Vector<String> mid4v = new Vector<String>();
	Vector<String> mid5v = new Vector<String>();
	Vector<String> mid6v = new Vector<String>();
	Vector<String> mid7v = new Vector<String>();
	Vector<String> mid8v = new Vector<String>();
	Vector<String> midNoTagv = new Vector<String>();
	
	/**
	 * sequenceCount counts every imported read, and since each read lands in exactly one bin it
	 * equals the sum printed at the end.
	 */
	int notCounted = 0;
	int sequenceCount = 0;
	
	public static void main(String[] args) {
		System.out.println("Starting read 454");
		Read454 r = new Read454();
		r.start();
	}
	
	
	public void start(){
		// importing fastafile
		String filename = "/home/user/workspace/projects/dna-dna/454/final_calculations/rawdata/all_lecturas.fna";
		api.Imports imports = new api.Imports();
		
		ArrayList<FastaWithSeq> fastas = null;
		try {
			System.out.println("Importing fasta file");
			// On a NoFASTA failure the stack trace is printed and start returns before any
			// counting or writing.
			fastas = imports.importFastaWithSeq(filename);
		} catch (NoFASTA e) {
			e.printStackTrace();
			return;
		}
		
		for(FastaWithSeq f : fastas){
			System.out.println(f.getA());
			sequenceCount++;
			// sort each read by its 10-base MID tag and strip the tag from the sequence
			if (f.getSequenceUppercase().startsWith("ACGAGTGCGT")){
				System.out.println("hit");
				mid1++;
				mid1Length = mid1Length +  f.getSequenceLength();
				// Records are named by the tag's running count, so the third A107 read becomes
				// >A107_3; the length added above is taken before the tag is cut.
				mid1v.add(">A107_"+mid1+"\n"+f.getSequence().substring(10,f.getSequence().length())+"\n");
			}
			else if (f.getSequenceUppercase().startsWith("AGACGCACTC")){
				mid3++;
				mid3Length = mid3Length +  f.getSequenceLength();
				mid3v.add(">A089_"+mid3+"\n"+f.getSequence().substring(10,f.getSequence().length())+"\n");
			}
                        else if (f.getSequenceUppercase().startsWith("ACGCTCGACA")){
				mid7++;
				mid7Length = mid7Length +  f.getSequenceLength();
				mid7v.add(">rgok_"+mid7+"\n"+f.getSequence().substring(10,f.getSequence().length())+"\n");
			}
                        else if (f.getSequenceUppercase().startsWith("AGCACTGTAG")){
				mid4++;
				mid4Length = mid4Length +  f.getSequenceLength();
				mid4v.add(">C3_"+mid4+"\n"+f.getSequence().substring(10,f.getSequence().length())+"\n");
			}
			else if (f.getSequenceUppercase().startsWith("ATCAGACACG")){
				mid5++;
				mid5Length = mid5Length +  f.getSequenceLength();
				mid5v.add(">rmar_"+mid5+"\n"+f.getSequence().substring(10,f.getSequence().length())+"\n");
			}
                        else if (f.getSequenceUppercase().startsWith("ATATCGCGAG")){
                            mid6++;
                            mid6Length = mid6Length +  f.getSequenceLength();
                            mid6v.add(">rjul_"+mid6+"\n"+f.getSequence().substring(10,f.getSequence().length())+"\n");
                        }
                        
                        else if (f.getSequenceUppercase().startsWith("CGTGTCTCTA")){
				mid2++;
				mid2Length = mid2Length +  f.getSequenceLength();
				mid2v.add(">vaest_"+mid2+"\n"+f.getSequence().substring(10,f.getSequence().length())+"\n");
			}
			else if (f.getSequenceUppercase().startsWith("CTCGCGTGTC")){
				mid8++;
				mid8Length = mid8Length +  f.getSequenceLength();
				// Unlike the other tags, these records keep the read's own header after the ecoli_
				// prefix instead of a running number.
				mid8v.add(">ecoli_"+f.getHeader()+"\n"+f.getSequence().substring(10,f.getSequence().length())+"\n");
			}
			else {
				System.out.println("Tag not found ....");
				// notCounted and midNoTag count the same reads, so the two totals printed always
				// agree.
				notCounted++;
				midNoTag++;
                                midNoTagLength = midNoTagLength +  f.getSequenceLength();
                                // Untagged reads also lose their first 10 bases; a shorter read
                                // is left empty.
                                midNoTagv.add(">"+f.getHeader()+"\n"+f.getSequence().substring(Math.min(10, f.getSequence().length()), f.getSequence().length())+"\n");
			}
		}
		
		// Every bin is written even when it has no reads, which leaves an empty file for that
		// sample.
		System.out.println("mid1: "+mid1+" - "+mid1Length);
		write2File(mid1v, "A107");
		
		System.out.println("mid3: "+mid3+" - "+mid3Length);
		write2File(mid3v, "A089");
                
		System.out.println("mid7: "+mid7+" - "+mid7Length);
		write2File(mid7v, "Rgok");
                
		System.out.println("mid4: "+mid4+" - "+mid4Length);
		write2File(mid4v, "C3");
                
		System.out.println("mid5: "+mid5+" - "+mid5Length);
		write2File(mid5v, "Rmar");
                
		System.out.println("mid6: "+mid6+" - "+mid6Length);
		write2File(mid6v, "Rjul");
                
		System.out.println("mid2: "+mid2+" - "+mid2Length);
		write2File(mid2v, "Vaest");
                
		System.out.println("mid8: "+mid8+" - "+mid8Length);
		write2File(mid8v, "ecoli");
                
		System.out.println("midNoTag: "+midNoTag+" - "+midNoTagLength);
            write2File(midNoTagv, "midNoTag");
		
		System.out.println("Sequences: "+sequenceCount);
		System.out.println("Sum of Sequences: "+(mid1+mid2+mid3+mid4+mid5+mid6+mid7+mid8+midNoTag));
		System.out.println("Not counted: "+notCounted);
	}
	
	public void write2File(Vector<String> toFile, String file){
		try {
			  // Create file 
			  FileWriter fstream = new FileWriter("/home/user/workspace/projects/dna-dna/454/final_calculations/samples/"+file+".fasta");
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
