/*
 * Builds JFreeChart charts inside this panel: a scatter plot through createTetra, and a histogram
 * through createChart from a dataset that histogram() or a table model supplies. Each chart method
 * first removes whatever the panel holds, so only one chart shows at a time. Preferred sizes come
 * from the panel's current width and height, so charts should be built after the panel has been
 * laid out. createComponent sets the chart theme that ChartFactory applies to later charts.
 */
package gui.tables;

import gui.main.statics.StaticMessages;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.RoundRectangle2D;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXPanel;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.StandardChartTheme;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYBarRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.statistics.HistogramDataset;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeriesCollection;

public class GFXComponent extends JXPanel{
	private static Logger log = Logger.getLogger(GFXComponent.class);
	
	public JXPanel createComponent(){
		// The chart theme is a static ChartFactory setting, so it affects every chart the factory
		// creates after this call, not just those made by this panel.
		ChartFactory.setChartTheme(StandardChartTheme.createLegacyTheme());
		return this;
	}

	/**
	 * Clears the panel; any exception from removeAll is only logged.
	 */
	public void remove(){
		try{
			this.removeAll();
		}catch(Exception e){
			log.error("No GFX to remove.");
		}
	}
		
	public void createTetra(XYSeriesCollection data, String query, String subject){
		log.debug("new tetra");
		removeAll();
		XYDataset xyDataset = data;
		// The subject label goes on the domain axis and the query label on the range axis; the
		// legend and URLs are off and tooltips are on.
		JFreeChart chart = ChartFactory.createScatterPlot("", subject, query, xyDataset, PlotOrientation.VERTICAL, false, true, false);
		
		chart.getRenderingHints().put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		chart.setAntiAlias(true);
		chart.setBorderVisible(false);
        chart.setTextAntiAlias(true);
       
        XYPlot plot = chart.getXYPlot();
        // The cast relies on the scatter-plot factory installing an XYLineAndShapeRenderer as the
        // plot's renderer.
        XYLineAndShapeRenderer xyLineAndShapeRenderer = (XYLineAndShapeRenderer) plot.getRenderer();
		
		plot.setBackgroundPaint(Color.white);

		// One rounded 4 by 4 shape is shared by every series, and each series is drawn in the same
		// green.
		Shape shape = new RoundRectangle2D.Double(4, 4, 4, 4, 4, 4);
		for (int i = 0; i < xyDataset.getSeriesCount(); i++){
			xyLineAndShapeRenderer.setSeriesPaint(i, StaticMessages.GREEN);
			xyLineAndShapeRenderer.setSeriesShape(i, shape);
		}
		plot.setRenderer(xyLineAndShapeRenderer);
		
		plot.setBackgroundAlpha(0.6f);
		
		ValueAxis domainAxis = plot.getDomainAxis();
		domainAxis.setLabelFont(new Font("SansSerif", Font.PLAIN, 12));
		ValueAxis rangeAxis = plot.getRangeAxis();
		rangeAxis.setLabelFont(new Font("SansSerif", Font.PLAIN, 12));
		
		ChartPanel panel = new ChartPanel(chart, true);
		
		// The chart is sized to 40 pixels narrower and 60 pixels shorter than the panel at the
		// moment of the call.
		panel.setPreferredSize(new Dimension(this.getWidth()-40, this.getHeight()-60));
			
		this.add(panel);
		this.revalidate();
	}
	
	/**
	 * Each map key becomes both the row key and the column key, so every entry forms its own
	 * series holding a single value.
	 */
	public CategoryDataset createDataset(HashMap<String, Integer> hash){
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();
		
		for (Map.Entry<String, Integer> entry : hash.entrySet()) {
			dataset.addValue(entry.getValue(), entry.getKey(), entry.getKey());
		}
		
		return dataset;
	}
	
	/**
	 * Histogram of the values in 20 bins over their range (0 to 1 without values).
	 */
	public static HistogramDataset histogram(String key, double[] values){
		// The start values 0 and 1 apply only to an empty array, because the first element
		// replaces both. For {0.2, 0.8} the range is 0.2 to 0.8, split into 20 bins of width 0.03.
		double min = 0, max = 1;
		for (int i = 0; i < values.length; i++){
			min = (i == 0) ? values[i] : Math.min(min, values[i]);
			max = (i == 0) ? values[i] : Math.max(max, values[i]);
		}
		HistogramDataset dataset = new HistogramDataset();
		// When every value is equal, for example {5, 5}, min equals max, so the upper bound
		// becomes min + 1 (6) to keep the bin range non-empty.
		dataset.addSeries(key, values, 20, min, max > min ? max : min + 1);
		return dataset;
	}

	public void createChart(HistogramDataset hash, String type){
		removeAll();
		String chartTitle = "";
		String xAxis = "";
		String yAxis = "";
		String chartName = "";	
		Font f = new Font("SansSerif", Font.BOLD, 12);
		
		// The type picks the axis labels and the panel name; a type that matches none of the three
		// tools leaves every label and the name empty.
		if(type.equals(StaticMessages.TOOL_ANIb)){
			chartTitle = "";
			xAxis = "Percentage Identity";
			yAxis = "Number of fragments";
			chartName = "ANIChart";
		}else if (type.equals(StaticMessages.TOOL_ANIm)){
			chartTitle = "";
			xAxis = "Alignment Length";
			yAxis = "Number of fragments";
			chartName = "EMAChart";
		}else if (type.equals(StaticMessages.TOOL_SEQUENCE)){
			chartTitle = "";
			xAxis = "Length [nuc]";
			yAxis = "Number of fragments";
			chartName = "SequenceChart";
		}
		
		// Horizontal orientation puts the value axis vertical; the legend and URLs are off and
		// tooltips are on.
		JFreeChart chart = ChartFactory.createHistogram(chartTitle, xAxis, yAxis, 
				hash, PlotOrientation.HORIZONTAL, false, true, false);
		
		chart.getXYPlot().setForegroundAlpha(0.75f);
		
		XYPlot plot = chart.getXYPlot();
		
		plot.setDomainGridlinePaint(Color.black);
        plot.setRangeGridlinePaint(Color.black);
        plot.setBackgroundAlpha(0.6f);

		XYBarRenderer render = (XYBarRenderer) plot.getRenderer();
		render.setShadowVisible(false);
		render.setSeriesPaint(0, StaticMessages.GREEN);

		
		ChartPanel chartPanel = new ChartPanel(chart);
		chartPanel.setName(chartName);
		chartPanel.setPreferredSize(new Dimension(this.getWidth()-40, this.getHeight()-60));
		
		
		this.add(chartPanel);
		this.revalidate();
	}
}
