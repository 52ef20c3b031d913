/*
 * Reads FASTA text files line by line into lists of per-record objects and tallies base counts for
 * each record. Both methods share one loop: a line starting with ">" closes the open record and
 * starts a new one, whose header has spaces and slashes turned into underscores. Each later
 * non-empty line passes its length and its per-line counts of g, a, c, t (either case) and all
 * other characters to that record. importFasta lowercases headers and demands a header on the
 * first line; importFastaWithSeq keeps header case and also stores the lowercased sequence. A read
 * failure is reported as NoFASTA.
 */
package api;

import api.exceptions.NoFASTA;
import api.objects.Fasta;
import api.objects.FastaWithSeq;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class Imports {

    private static Logger log = Logger.getLogger(Imports.class);

    public Imports() {

    }

    /**
     * Returns the records in file order. Blank lines anywhere after the first header are skipped,
     * and a file whose first line is empty or missing is rejected.
     */
    public ArrayList<Fasta> importFasta(String filename) throws NoFASTA {
        Fasta tmpFasta = null;
        String line = "";
        ArrayList<Fasta> results = new ArrayList<Fasta>();

        log.info("Loading: " + filename);
        File aFile = new File(filename);

        try (BufferedReader input = new BufferedReader(new FileReader(aFile))) {
            line = input.readLine();
            // Because only a header may come first, tmpFasta is set before any sequence line
            // reaches addSequenceLength, so it is never null there.
            if (line == null || !line.startsWith(">")) {
                throw new NoFASTA(filename);
            } else {
                while (line != null) {
                    if (line.startsWith(">")) {
                        if (tmpFasta != null) {
                            results.add(tmpFasta);
                        }
                        tmpFasta = new Fasta();
                        // The leading ">" is kept, e.g. ">Seq 1/A" becomes ">seq_1_a".
                        tmpFasta.setHeader(line.replaceAll(" ", "_").replaceAll("/", "_").toLowerCase());
                    } else if (line.length() >= 1) {
                            // The length counts every character, including those later counted as
                            // n.
                            tmpFasta.addSequenceLength(line.length());
                            int g = 0;
                            int a = 0;
                            int c = 0;
                            int t = 0;
                            int n = 0;
                            // The scan runs from the end, but only totals are kept, so order has
                            // no effect; "ACgN-" gives a=1, c=1, g=1 and n=2, since N, lowercase n
                            // and '-' all fall to default.
                            for (int i = (line.length() - 1); i >= 0; i--) {
                                switch (line.charAt(i)) {
                                    case 'g':
                                        g++;
                                        break;
                                    case 'a':
                                        a++;
                                        break;
                                    case 'c':
                                        c++;
                                        break;
                                    case 't':
                                        t++;
                                        break;
                                    case 'A':
                                        a++;
                                        break;
                                    case 'C':
                                        c++;
                                        break;
                                    case 'G':
                                        g++;
                                        break;
                                    case 'T':
                                        t++;
                                        break;
                                    default:
                                        n++;
                                        break;
                                }
                            }
                            // These are counts for this line alone; each line's five counts are
                            // handed to the open record.
                            tmpFasta.addG(g);
                            tmpFasta.addA(a);
                            tmpFasta.addC(c);
                            tmpFasta.addT(t);
                            tmpFasta.addN(n);
                    }
                    line = input.readLine();
                }
                // The last record has no following header to close it, so without this step it
                // would be lost.
                if (tmpFasta != null) {
                    results.add(tmpFasta);
                }
                input.close();
                aFile = null;
                return results;
            }
        } catch (IOException ex) {
            // A file that cannot be read is rejected like one that is no FASTA.
            log.error(ex.getMessage());
            throw new NoFASTA(filename);
        }
    }

    /**
     * Unlike importFasta, empty lines before the first header are passed over; a sequence line
     * before any header, or a file that cannot be read, is rejected with NoFASTA.
     */
    public ArrayList<FastaWithSeq> importFastaWithSeq(String ins) throws NoFASTA {
        File aFile = new File(ins);
        ArrayList<FastaWithSeq> results = new ArrayList<FastaWithSeq>();
        try (BufferedReader input = new BufferedReader(new FileReader(aFile))) {
            String line = input.readLine();
            FastaWithSeq tmpFasta = null;
            while (line != null) {
                if (line.startsWith(">")) {
                    if (tmpFasta != null) {
                        results.add(tmpFasta);
                    }
                    tmpFasta = new FastaWithSeq();
                    // Unlike importFasta the header keeps its case, so ">Seq 1/A" becomes
                    // ">Seq_1_A".
                    tmpFasta.setHeader(line.replaceAll(" ", "_").replaceAll("/", "_"));
                } else if (line.length() >= 1) {
                    // A sequence line with no open record means the text does not start as FASTA.
                    if (tmpFasta == null) {
                        throw new NoFASTA(ins);
                    }
                    // Only the stored copy is lowercased; the counts below come from the original
                    // line and match both cases anyway.
                    tmpFasta.addSequence(line.toLowerCase());
                    tmpFasta.addSequenceLength(line.length());
                    int g = 0;
                    int a = 0;
                    int c = 0;
                    int t = 0;
                    int n = 0;
                    for (int i = (line.length() - 1); i >= 0; i--) {
                        switch (line.charAt(i)) {
                            case 'g':
                                g++;
                                break;
                            case 'a':
                                a++;
                                break;
                            case 'c':
                                c++;
                                break;
                            case 't':
                                t++;
                                break;
                            case 'A':
                                a++;
                                break;
                            case 'C':
                                c++;
                                break;
                            case 'G':
                                g++;
                                break;
                            case 'T':
                                t++;
                                break;
                            default:
                                n++;
                                break;
                        }
                    }
                    tmpFasta.addG(g);
                    tmpFasta.addA(a);
                    tmpFasta.addC(c);
                    tmpFasta.addT(t);
                    tmpFasta.addN(n);
                }
                line = input.readLine();
            }
            // Adds the final record, which no later header closes.
            if (tmpFasta != null) {
                results.add(tmpFasta);
            }
            input.close();
            return results;
        } catch (IOException ex) {
            log.error(ex.getMessage());
            throw new NoFASTA(ins);
        }
    }
}
