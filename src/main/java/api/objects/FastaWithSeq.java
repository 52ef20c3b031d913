package api.objects;

/**
 * A FASTA record that also keeps its sequence.
 */
public class FastaWithSeq extends Fasta {

	private StringBuilder sequence = new StringBuilder();

	public void addSequence(String part) {
		sequence.append(part);
	}

	public String getSequence() {
		return sequence.toString();
	}

	public String getSequenceUppercase() {
		return sequence.toString().toUpperCase();
	}
}
