/*
 * Holds a summary of one FASTA record whose length and base counts only grow through the add
 * methods, so a reader can add to them piece by piece, for example line by line, while parsing.
 */
package api.objects;

/**
 * One FASTA record: its header (without the leading '>'), its length and its base counts.
 */
public class Fasta {

	private String header = "";
	private int sequenceLength = 0;
	private int a = 0;
	private int c = 0;
	private int g = 0;
	private int t = 0;
	private int n = 0;

	public void setHeader(String header) {
		// Only one leading '>' is removed: ">>x" is stored as ">x", and "x" stays "x".
		this.header = header.startsWith(">") ? header.substring(1) : header;
	}

	public String getHeader() {
		return header;
	}

	public void addSequenceLength(int length) {
		sequenceLength += length;
	}

	public int getSequenceLength() {
		return sequenceLength;
	}

	public void addA(int count) {
		a += count;
	}

	public void addC(int count) {
		c += count;
	}

	public void addG(int count) {
		g += count;
	}

	public void addT(int count) {
		t += count;
	}

	public void addN(int count) {
		n += count;
	}

	public int getA() {
		return a;
	}

	public int getC() {
		return c;
	}

	public int getG() {
		return g;
	}

	public int getT() {
		return t;
	}

	public int getN() {
		return n;
	}
}
