/*
 * Holds application-wide constants: preference labels, option keys, tool executable paths, tool
 * and component names, table column headers, statistics row labels, popup menu labels, RGB colors
 * and the version string. Other classes refer to these by name, so the string values act as shared
 * identifiers. For example, SEQ_COMPONENT "Sequence_null" splits at its underscore into the tool
 * name "Sequence" (TOOL_SEQUENCE) and the target "null". TabCollector.setTargetItem treats "null"
 * as having no target.
 */
package gui.main.statics;

import java.awt.Color;

public class StaticMessages {

	public final static String WORKSPACE = "workspace";
	public final static String FTP = "ftp";
	
	/**
	 * These are display names for the parameter presets. The constant names and the shown labels
	 * differ: PREFS_PARA_SETS_454 shows as "Relaxed" and PREFS_PARA_SETS_NORMAL as "Strict".
	 */
	public final static String PREFS_PARA_SETS_NORMAL = "Strict";
	public final static String PREFS_PARA_SETS_454 = "Relaxed";
	public final static String PREFS_PARA_SETS_CUSTOM = "User";
	
	/**
	 * These option keys share the "blastANI_" prefix, and each ends in the same single letter as
	 * its constant name.
	 */
	public final static String BLAST_ANI_X = "blastANI_X";
	public final static String BLAST_ANI_Q = "blastANI_Q";
	public final static String BLAST_ANI_F = "blastANI_F";
	public final static String BLAST_ANI_E = "blastANI_E";
	public final static String BLAST_ANI_A = "blastANI_A";
	
	public final static String ANI_OPTION_IDE = "aniCal_I";
	public final static String ANI_OPTION_ALIGN_LEN = "aniCal_AL";
	public final static String ANI_OPTION_CHOP_LENGTH = "aniCal_chop";
	
	public final static String MEM_Path = "mem";
	public final static String BLAST_Path = "blast";
	
	public final static String EMA_OPT_BASIC = "ema_opt_basic";
	public final static String EMA_OPT_B = "ema_opt_b";
	public final static String EMA_OPT_C = "ema_opt_c";
	public final static String EMA_OPT_G = "ema_opt_g";
	public final static String EMA_OPT_L = "ema_opt_l";
	public final static String EMA_OPT_OPTI = "ema_opt_opti";
	
	/**
	 * These are absolute executable locations, so they only resolve on systems where the tools sit
	 * at exactly these paths.
	 */
	public final static String PATH_BLASTALL = "/usr/bin/blastall";
	public final static String PATH_NUCMER = "";
	public final static String PATH_FASTACMD = "/usr/bin/fastacmd";
	public final static String PATH_FORMATDB = "/usr/bin/formatdb";
	
	/**
	 * Base directory of the bacterial genome listings on the NCBI FTP server.
	 */
	public final static String URL_FTP_NCBI = "ftp://ftp.ncbi.nih.gov/genomes/Bacteria/";
	
	/**
	 * These are tool names. An item such as "ANIb_x" passed to TabCollector.setToolItem selects
	 * the tool button whose name equals the text before the underscore, here "ANIb".
	 */
	public static String TOOL_SEQUENCE = "Sequence";
	public static String TOOL_DBLAST = "Duplicate Blast";
	public static String TOOL_ANIb = "ANIb";
	public static String TOOL_TETRA = "Tetra";
	public static String TOOL_ANIm = "ANIm";
	
	public static String STATS_COMPONENT = "stats";
	public static String SEQ_COMPONENT = "Sequence_null";
	public static String GFX_COMPONENT = "graph";
	
	/**
	 * Statistics labels are grouped under HEADER entries. Units appear in brackets, such as
	 * nucleotides for size and percent for GC.
	 */
	public static String STATS_ITEM_HEADER_GENERAL = "General features";
	public static String STATS_ITEM_SIZE = "Size [nuc]";
	public static String STATS_ITEM_FRAGMENTS = "Fragments";
	public static String STATS_ITEM_GC = "GC [%]";
	public static String STATS_ITEM_UNIQUE = "Unique";
	
	public static String STATS_ITEM_HEADER_TETRA = "Tetranucleotides";
	public static String STATS_ITEM_TETRA = "Regression";
	
	/**
	 * Among the ANIm labels, plain "ANIm" names the identical-value row, while the aligned,
	 * non-identical and alignment-count rows carry longer labels.
	 */
	public static String STATS_ITEM_HEADER_ANIm = "Average Nucleotide Identity [MUMmer]";
	public static String STATS_ITEM_ANIm = "ANIm Aligned";
	public static String STATS_ITEM_ANIm_ERROR = "ANIm Non-Identical";
	public static String STATS_ITEM_ANIm_IDENTICAL = "ANIm";
	public static String STATS_ITEM_ANIm_ALIGNMENTS = "ANIm Alignments";
	
	public static String STATS_ITEM_HEADER_ANIb = "Average Nucleotide Identity [BLAST]";
	public static String STATS_ITEM_ANIb = "ANIb";
	public static String STATS_ITEM_ANIb_NUCLEOTIDES = "ANIb Aligned";
	public static String STATS_ITEM_ANIb_FRAGMENT_COUNT = "ANIb Alignments";
	

	public static String PMENU_SEQUENCE_GET_QUERY = "Query Sequence";
	public static String PMENU_SEQUENCE_GET_SUBJECT = "Subject Sequence";

	public static String PMENU_GET_ALIGNMENT = "Get Alignment";
	public static String PMENU_GET_ALL_Q = "All Query Sequences";

    /**
     * Several of these values reappear in the MEM_ constants below ("Query", "q_Start", "q_Stop",
     * "Subject", "s_Start", "s_Stop"), so both sets label those columns identically.
     */
    public static String AMODEL_HEADER = "Query";
	public static String AMODEL_HEADER_LENGTH = "q_Length";
    public static String AMODEL_HEADER_START = "q_Start";
    public static String AMODEL_HEADER_STOP = "q_Stop";
    public static String AMODEL_HEADER_FRAG = "Subject";
	public static String AMODEL_HEADER_FRAG_LENGTH = "s_Length";
    public static String AMODEL_HEADER_FRAG_START = "s_Start";
    public static String AMODEL_HEADER_FRAG_STOP = "s_Stop";
    public static String AMODEL_HEADER_IDENTITY = "Identity [%]";
	public static String AMODEL_HEADER_ALIGN_LENGTH = "Align-length";
    public static String AMODEL_HEADER_ALIGN = "Alignment [%]";
	public static String AMODEL_HEADER_ICON = "Icon";
    
	/**
	 * Only the two error columns here have labels not found among the AMODEL_ headers.
	 */
	public static String MEM_QUERY_NAME = "Query";
	public static String MEM_QUERY_START = "q_Start";
	public static String MEM_QUERY_STOP = "q_Stop";
	public static String MEM_SUBJECT_NAME = "Subject";
	public static String MEM_SUBJECT_STOP = "s_Stop";
	public static String MEM_SUBJECT_START = "s_Start";
	public static String MEM_ALIGNMENT_ERROR = "Errors";
	public static String MEM_ALIGNMENT_NONPOSITIVES = "Non-positives";
	
	
	// colors in RGB
	public static final Color GREEN = new Color(146, 191, 91);
    /**
     * Each Color takes red, green and blue components from 0 to 255. JCOAST_BLUE is also the start
     * color of the standard background gradient in StaticComponentStyles.
     */
    public static final Color JCOAST_ORANGE = new Color(201,101,54);
    public static final Color JCOAST_BLUE = new Color(57,105,138);
    public static final Color JCOAST_BLUE2 = new Color(242,242,242);
	public static final Color JCOAST_GREEN8 = new Color(70,243,149);
	
	// popup menu checkbox IDs
	
	public final static String MENU_CHECKBOX_CLEAN = "Clean";
	public final static String MENU_CHECKBOX_INVERT = "Invert";
	public final static String MENU_CHECKBOX_ALL = "All";
	
	public final static String JSPECIES_VERSION = "v1.2.1";
	/**
	 * Concatenating two constants yields a compile-time constant: the application name, a space,
	 * then the version.
	 */
	public final static String JSPECIES = "JSpecies "+JSPECIES_VERSION;
	
}
