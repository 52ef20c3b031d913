package api.exceptions;

/**
 * Thrown when a file does not start with a FASTA header.
 */
public class NoFASTA extends Exception {

	public NoFASTA(String filename) {
		super(filename + " is not a FASTA file.");
	}
}
