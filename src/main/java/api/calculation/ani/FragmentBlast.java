/*
 * Runs the legacy BLAST tools as external processes and reduces their output to identity figures.
 * runFormatDB formats a FASTA file as a nucleotide database for blastall's -d option. runBlast
 * runs blastn with XML output, copies that output to a file named workDir + "DELETE", and walks
 * the parsed tree to build one tab-separated record per query from the first HSP of the first hit.
 * calculateANI turns such records into identity and alignment percentages and averages those that
 * pass two thresholds. collectResults and printResults share the static RESULTS_COLLECTOR map:
 * values gather under "subject_vs_query" keys, then each key's values, mean and standard deviation
 * go to results.txt. All static fields are shared by every instance.
 */
package api.calculation.ani;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringBufferInputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.math.stat.descriptive.DescriptiveStatistics;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class FragmentBlast {

    private static Logger log = Logger.getRootLogger();
    private static Level LOG_LEVEL = Level.ERROR;

    /**
     * These static paths start empty, so start() formats just "" unless they are set; printResults
     * also writes under WORKING_DIRECTORY.
     */
    private static String WORKING_DIRECTORY = "";
    private static String WORKING_TARGET = "";
    private static String WORKING_SOURCE = "";
    /**
     * Maps an owner key to every value collected for it; being static, it outlives any one
     * instance, and printResults expects each key to contain "_vs_".
     */
    private static HashMap<String, Vector<Double>> RESULTS_COLLECTOR = new HashMap<String, Vector<Double>>();

    /**
     * Holds the record being built by runBlast; it is reset at each call and at each new query, so
     * only the last query's fields remain.
     */
    private String record = new String();

    private void start() {
        runFormatDB(WORKING_DIRECTORY + WORKING_SOURCE);
    }

/**
 * Runs blastn of file queryFile against database databaseFile in directory workDir and returns
 * only the tab-separated record of the last query; every record is collected in toStore but that
 * list is not returned.
 */
public String runBlast(String workDir, String databaseFile, String queryFile) {
        Vector<String> toStore = new Vector<String>();
        String tmpName = "";
        Vector<Object> toEvaluate = new Vector<Object>();
        int inputSeqCount = 0;
        int databaseLength = 0;
        int databaseStart = 0;
        int databaseStop = 0;
        int inputLength = 0;
        int inputStart = 0;
        int inputStop = 0;
        Double evalue = 0.0;
        Double identity = 0.0;
        int alignLength = 0;
        record = "";

        try {
            // These paths use "/", but the temporary file below is workDir + "DELETE" with no
            // separator, so workDir "/tmp/run/" gives "/tmp/run/DELETE".
            String pathDatabase = workDir + "/" + databaseFile;
            String pathInput = workDir + "/" + queryFile;
            // blastOut is built but not used; the output goes to workDir + "DELETE" instead.
            String blastOut = workDir + databaseFile + "_vs_" + queryFile + "DELETE";
            ProcessBuilder p = new ProcessBuilder();
            // Merging stderr means any error text from blastall lands in the same file as the XML.
            p.redirectErrorStream(true);
            log.info("Running BLAST:" + databaseFile + " vs " + queryFile);
            // blastn with gapped X-dropoff 150, mismatch penalty -1, query filtering off, XML
            // output (-m7) and an e-value cutoff of 1e-15.
            p.command("blastall", "-pblastn", "-X150", "-q-1", "-FF", "-d", pathDatabase, "-i", pathInput, "-m7", "-e", "1e-15");

            Process pr = p.start();
            InputStream is = pr.getInputStream();
            BufferedReader toOut = new BufferedReader(new InputStreamReader(is));
            try {
                // BLAST XML output is written to a temporary file before parsing
                FileWriter fstream = new FileWriter(workDir + "DELETE");
                BufferedWriter out = new BufferedWriter(fstream);
                String line = null;
                while ((line = toOut.readLine()) != null) {
                    // Line breaks are dropped, so the file holds the XML as one line; the parser
                    // needs no breaks between elements.
                    out.write(line);
                }
                out.close();
            } catch (Exception e) {
                log.error("Error: " + e.getMessage());
            }

            log.info("Parsing Blast results.");

            BufferedReader br1 = new BufferedReader(new FileReader(workDir + "DELETE"));
            SAXBuilder builder = new SAXBuilder();
            builder.setEntityResolver(new NoOpEntityResolver());
            Document doc = null;
            try {
                doc = builder.build(br1);
                Element root = doc.getRootElement();
                // The nested loops go down the BLAST XML tree: top-level children, then Iteration,
                // its fields, Hit, its fields, Hsp and finally the Hsp fields; each level is
                // matched only by element name.
                List children = root.getChildren();
                Iterator iterator = children.iterator();
                while (iterator.hasNext()) {

                    Element blastoutput = (Element) iterator.next();

                    if (blastoutput.getName().equals("BlastOutput_query-def")) {
                        tmpName = blastoutput.getText();
                    } else {

                        if (blastoutput.getName().equals("BlastOutput_query-len")) {
                            int querylen = Integer.parseInt(blastoutput.getText());
                        }
                        List innerChildren = blastoutput.getChildren();
                        Iterator innerIterator = innerChildren.iterator();
                        while (innerIterator.hasNext()) {

                            Element innerChild = (Element) innerIterator.next();
                            List innerChildren2 = innerChild.getChildren();
                            Iterator innerIterator2 = innerChildren2.iterator();

                            while (innerIterator2.hasNext()) {
                                Element innerChild2 = (Element) innerIterator2.next();
                                if (innerChild2.getName().equals("Iteration_iter-num")) {
                                    // Counts Iteration elements, one per query sequence.
                                    inputSeqCount++;
                                    // A new Iteration_iter-num starts a new record, so record holds
                                    // only the current query's fields.
                                    record = "";
                                }
                                if (innerChild2.getName().equals("Iteration_query-def")) {
                                    // The query file name queryFile is recorded in place of the query
                                    // definition.
                                    record = record.concat(queryFile + "\t");
                                }
                                if (innerChild2.getName().equals("Iteration_query-len")) {
                                    record = record.concat(innerChild2.getText() + "\t") ;
                                    inputLength = Integer.parseInt(innerChild2.getText());
                                }
                                List innerChildren3 = innerChild2.getChildren();
                                Iterator innerIterator3 = innerChildren3.iterator();
                                while (innerIterator3.hasNext()) {
                                    Element innerChild3 = (Element) innerIterator3.next();
                                    List innerChildren4 = innerChild3.getChildren();
                                    Iterator innerIterator4 = innerChildren4.iterator();
                                    // Reset per Hit; it works because Hit_num comes before Hit_def
                                    // and Hit_len inside each Hit, so only hit 1 adds fields.
                                    int firstHit = 0;

                                    while (innerIterator4.hasNext()) {

                                        Element innerChild4 = (Element) innerIterator4.next();

                                        if (innerChild4.getName().equals("Hit_num")) {
                                            firstHit = Integer.parseInt(innerChild4.getText());
                                        }

                                        if (innerChild4.getName().equals("Hit_def") && firstHit == 1) {
                                            record = record.concat(innerChild4.getText() + "\t");
                                        }

                                        if (innerChild4.getName().equals("Hit_len") && firstHit == 1) {
                                            databaseLength = Integer.parseInt(innerChild4.getText());
                                            record = record.concat(innerChild4.getText() + "\t");
                                        }
                                        List innerChildren5 = innerChild4.getChildren();
                                        Iterator innerIterator5 = innerChildren5.iterator();
                                        while (innerIterator5.hasNext()) {
                                            Element innerChild5 = (Element) innerIterator5.next();

                                            List innerChildren6 = innerChild5.getChildren();
                                            Iterator innerIterator6 = innerChildren6.iterator();
                                            // Reset per Hsp and set by Hsp_num, which precedes the
                                            // fields read below, so only HSP 1 of hit 1 is
                                            // recorded.
                                            int getFirstHSP = 0;
                                            // only the first HSP of the first hit is recorded
                                            while (innerIterator6.hasNext()) {
                                                Element innerChild6 = (Element) innerIterator6.next();

                                                if (innerChild6.getName().equals("Hsp_num") && firstHit == 1) {
                                                    getFirstHSP = Integer.parseInt(innerChild6.getText());
                                                }

                                                if (innerChild6.getName().equals("Hsp_evalue") && getFirstHSP == 1 && firstHit == 1) {
                                                    evalue = Double.valueOf(innerChild6.getText());
                                                    record = record.concat(innerChild6.getText() + "\t");
                                                }
                                                if (innerChild6.getName().equals("Hsp_query-from") && getFirstHSP == 1 && firstHit == 1) {
                                                    inputStart = Integer.parseInt(innerChild6.getText());
                                                    record = record.concat(innerChild6.getText() + "\t");
                                                }
                                                 if (innerChild6.getName().equals("Hsp_query-to") && getFirstHSP == 1 && firstHit == 1) {
                                                    inputStop = Integer.parseInt(innerChild6.getText());
                                                    record = record.concat(innerChild6.getText() + "\t");
                                                }
                                                 if (innerChild6.getName().equals("Hsp_hit-from") && getFirstHSP == 1 && firstHit == 1) {
                                                    databaseStart = Integer.parseInt(innerChild6.getText());
                                                    record = record.concat(innerChild6.getText() + "\t");
                                                }
                                                 if (innerChild6.getName().equals("Hsp_hit-to") && getFirstHSP == 1 && firstHit == 1) {
                                                    databaseStop = Integer.parseInt(innerChild6.getText());
                                                    record = record.concat(innerChild6.getText() + "\t");
                                                }
                                                if (innerChild6.getName().equals("Hsp_identity") && getFirstHSP == 1 && firstHit == 1) {
                                                    identity = Double.valueOf(innerChild6.getText());
                                                    record = record.concat(innerChild6.getText() + "\t");
                                                }
                                                if (innerChild6.getName().equals("Hsp_align-len") && getFirstHSP == 1 && firstHit == 1) {
                                                    alignLength = Integer.parseInt(innerChild6.getText());
                                                    record = record.concat(innerChild6.getText() + "\n");
                                                    // The record is complete at Hsp_align-len with
                                                    // eleven fields: query file, query length, hit
                                                    // definition, hit length, e-value, query from/to,
                                                    // hit from/to, identity and alignment length, e.g.
                                                    // "q.fa\t1020\tchr1\t5000\t1e-50\t1\t1020\t301\t1320\t1000\t1020\n".
                                                    toStore.add(record);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                toOut.close();
            } catch (JDOMException e) {
                // A parse failure is only logged; the method still returns whatever record was
                // built so far.
                log.error(e.getMessage());

            } catch (IOException e) {
                log.error(" because " + e.getMessage());
            }
            br1.close();
            System.out.println("number of input sequences: " + inputSeqCount);
        } catch (IOException e) {
            // A failure to start blastall or to open the temporary file ends up here and is only
            // printed.
            System.out.println(e.toString());
        }

        // If no iteration was parsed, record is empty.
        return record;
    }

    /**
     * Takes record strings in runBlast's eleven-field layout. Identity percent is
     * identity*100/alignLength, and alignment percent is alignLength*100 over the shorter of hit
     * and query length. It returns subject, query, kept count and mean, with subject and query
     * taken from the last record.
     */
    public String calculateANI(Vector results, String workDir) {
        int databaseLength = 0;
        int inputLength = 0;
        Double identity = 0.0;
        Double identityPercentage = 0.0;
        Double alignLength = 0.0;
        Double alignmentPercentage = 0.0;
        Vector<Double> identityCollection = new Vector<Double>();
        String subject = "";
        String query = "";
        int countCountedValues = 0;
        for (int i = 0; i < results.size(); i++) {
            // Double.valueOf trims whitespace, so field 10 still parses with the newline runBlast
            // appends.
            String[] tmpLine = results.get(i).toString().split("\t");
            subject = tmpLine[0];
            query = tmpLine[2];
            databaseLength = Integer.parseInt(tmpLine[3]);
            inputLength = Integer.parseInt(tmpLine[1]);
            identity = Double.valueOf(tmpLine[9]);
            alignLength = Double.valueOf(tmpLine[10]);
            // With identity 1000, alignment 1020, hit length 5000 and query length 1020, the else
            // branch gives 1020*100/1020 = 100 for alignment and about 98.039 for identity.
            if (databaseLength <= inputLength) {
                identityPercentage = (identity * 100) / (double) alignLength;
                alignmentPercentage = (alignLength * 100) / (double) databaseLength;
            } else {
                identityPercentage = (identity * 100) / (double) alignLength;
                alignmentPercentage = (alignLength * 100) / (double) inputLength;
            }
            // Rounds to two decimals: 98.0392 becomes 9803.92, then 9804, then 98.04.
            identityPercentage = (double) Math.round(identityPercentage * 100) / 100;
            alignmentPercentage = (double) Math.round(alignmentPercentage * 100) / 100;
            // A value is kept only with identity at least 30 and alignment at least 70; 29.99
            // identity or 69.99 alignment is dropped.
            if (identityPercentage < 30.0 || alignmentPercentage < 70.0) {
            } else {
                countCountedValues++;
                identityCollection.add(identityPercentage);
            }
        }
        System.out.println("Counted: " + countCountedValues);
        // When no value was kept, the mean returned is NaN, and with no records at all subject and
        // query stay empty.
        DescriptiveStatistics stats = new DescriptiveStatistics();
        for (int i = 0; i < identityCollection.size(); i++) {
            stats.addValue(identityCollection.get(i));
        }
        System.out.println("+++++ values:" + identityCollection.size());
        System.out.println(stats.getSum() / (double) identityCollection.size());
        System.out.println(stats.getMean());
        System.out.println("subject: " + subject + " target: " + query);

        return subject + "\t" + query + "\t" + identityCollection.size() + "\t" + stats.getMean();
    }

    /**
     * Adds value to the list for owner, creating the list on first use; the loop finds the same
     * entry that get(owner) would.
     */
    public void collectResults(Double value, String owner) {
        log.debug("Collect: " + value + " for " + owner);

        if (RESULTS_COLLECTOR.containsKey(owner) == true) {
            log.debug("Key: " + owner + " already known ... adding value " + value);
            for (Map.Entry<String, Vector<Double>> entry : RESULTS_COLLECTOR.entrySet()) {
                if (entry.getKey().equals(owner)) {
                    entry.getValue().add(value);
                }
            }
        } else {
            log.debug("New Key: " + owner + " adding key and value " + value);
            Vector tmp = new Vector<Double>();
            tmp.add(value);
            RESULTS_COLLECTOR.put(owner, tmp);
        }

    }

    /**
     * Builds the nucleotide database (-pF) from the FASTA file. The output is read to the end
     * before waitFor, so a full pipe cannot block the child, and all of it is logged at error
     * level. Failures are logged and not thrown.
     */
    public void runFormatDB(String database) {
        log.debug("FORMATDB");
        log.debug(database);
        Process p = null;

        try {
            p = new ProcessBuilder("formatdb", "-i", database, "-pF").start();

            InputStream is = p.getInputStream();

            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = br.readLine()) != null) {
                log.error(line);
            }
            br.close();
            p.waitFor();
        } catch (IOException | InterruptedException e) {
            log.error(e);
        }
    }

    /**
     * Writes one line per key: the key split on "_vs_" into subject and query, then each value,
     * the mean and the standard deviation, tab-separated. A key without "_vs_" makes tmpName[1]
     * throw.
     */
    public void printResults() {
        log.debug("***************** RESULTS ********************");
        int resultsCounter = 0;
        Vector<String> tmpOut = new Vector<String>();
        String header = "";

        // The column header line is written once, ahead of all data lines.
        tmpOut.add("Sub\tQue\t\n" + header);
        // HashMap order is not defined, so lines may come out in any order.
        for (Map.Entry<String, Vector<Double>> entry : RESULTS_COLLECTOR.entrySet()) {
            resultsCounter++;
            String line = "";
            log.debug(resultsCounter + ") --- Key: " + entry.getKey() + " - Values: " + entry.getValue().size());

            DescriptiveStatistics finalStats = new DescriptiveStatistics();
            String[] tmpName = entry.getKey().split("_vs_");
            line = tmpName[0] + "\t" + tmpName[1] + "\t";
            for (int i = 0; i < entry.getValue().size(); i++) {
                log.debug(i + ") " + entry.getValue().get(i));
                finalStats.addValue(entry.getValue().get(i));
                line = line.concat(entry.getValue().get(i) + "\t");
            }
            line = line.concat(Double.toString(finalStats.getMean()) + "\t");
            // This is the bias-corrected sample deviation: values 90.0 and 92.0 give mean 91.0 and
            // about 1.414.
            line = line.concat(Double.toString(finalStats.getStandardDeviation()));
            line = line.concat("\n");
            tmpOut.add(line);
            log.debug("Average: " + finalStats.getSum() / (double) entry.getValue().size());
            log.debug("STD: " + finalStats.getStandardDeviation());
        }
        try {
            // results.txt is overwritten on each call and written to the static directory, not to
            // workDir.
            FileWriter fstream = new FileWriter(WORKING_DIRECTORY + "results.txt");
            BufferedWriter out = new BufferedWriter(fstream);
            for (String outText : tmpOut) {
                out.write(outText);
            }
            out.close();
        } catch (Exception e) {
            log.error("Error: " + e.getMessage());
        }
    }

    /**
     * Returns an empty input for every external entity, so the DTD named in the BLAST XML is never
     * fetched and parsing needs no network or local DTD file.
     */
    public class NoOpEntityResolver implements EntityResolver {

        @Override
        public InputSource resolveEntity(String publicId, String systemId) {
            return new InputSource(new StringBufferInputStream(""));
        }
    }
}
