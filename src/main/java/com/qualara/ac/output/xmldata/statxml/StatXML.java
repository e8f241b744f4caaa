package com.qualara.ac.output.xmldata.statxml;

import com.qualara.ac.output.xmldata.statxml.common.CoordinateArray;
import com.qualara.ac.output.xmldata.statxml.common.Coordinates;
import com.qualara.ac.output.xmldata.statxml.common.ListValue;
import com.qualara.ac.output.xmldata.statxml.common.MultivariateData;
import com.qualara.ac.output.xmldata.statxml.common.UnivariateData;
import com.qualara.ac.output.xmldata.statxml.common.Value;
import com.qualara.ac.output.xmldata.statxml.datamodel.DataModel;
import com.qualara.ac.output.xmldata.statxml.datamodel.DatasetSummaries;
import com.qualara.ac.output.xmldata.statxml.datamodel.Field;
import com.qualara.ac.output.xmldata.statxml.datamodel.FieldSummary;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * The statistics XML of an analysis: its parameters, its data model and its models' diagnostics,
 * read by {@link #read(InputStream)} with the JDK's DOM parser.
 * <p>
 * Format: the root element (any name) holds
 * <ul>
 * <li>{@code <parameter name="..." value="..."/>}: a plain parameter, or a {@code <parameter name="...">}
 * holding {@code <listValue>} entries, each with {@code <value>} elements: a list-valued parameter;</li>
 * <li>{@code <dataModel>}: {@code <field name storage [format]>} elements ({@code storage} one of
 * {@link Field.Field_Storage}; the field's {@code <value>} elements; an optional {@code <baseField>}
 * of the same form) and an optional {@code <datasetSummaries>} with {@code <fieldSummary field>}
 * elements holding statistics;</li>
 * <li>{@code <model id>}: statistics, {@code <univariateData name>} and {@code <multivariateData name>}
 * elements; these hold statistics and {@code <coordinates field [statistic]>} whose text is the items
 * separated by white space.</li>
 * </ul>
 * A statistic is {@code <statistic name="..." value="number"/>}. Example:
 * <pre>
 * &lt;statXML&gt;
 *   &lt;parameter name="ACF" value="true"/&gt;
 *   &lt;parameter name="seriesIDList"&gt;&lt;listValue&gt;&lt;value&gt;North&lt;/value&gt;&lt;value&gt;Sales&lt;/value&gt;&lt;/listValue&gt;&lt;/parameter&gt;
 *   &lt;dataModel&gt;
 *     &lt;field name="Region" storage="string"&gt;&lt;value&gt;North&lt;/value&gt;&lt;/field&gt;
 *     &lt;field name="Values" storage="real" format="0.##"/&gt;
 *     &lt;datasetSummaries&gt;&lt;fieldSummary field="mean"&gt;&lt;statistic name="mean" value="1.5"/&gt;&lt;/fieldSummary&gt;&lt;/datasetSummaries&gt;
 *   &lt;/dataModel&gt;
 *   &lt;model id="1"&gt;
 *     &lt;statistic name="modelgoodness" value="0.6"/&gt;
 *     &lt;univariateData name="featureimportance"&gt;&lt;coordinates field="FeatureList"&gt;mean stdDev&lt;/coordinates&gt;&lt;/univariateData&gt;
 *     &lt;multivariateData name="1"&gt;&lt;statistic name="goodness" value="0.7"/&gt;
 *       &lt;coordinates field="statistic" statistic="featureimportance"&gt;0.9 0.1&lt;/coordinates&gt;&lt;/multivariateData&gt;
 *   &lt;/model&gt;
 * &lt;/statXML&gt;
 * </pre>
 */
public class StatXML {
	private Map<String, Object> parameter;
	private DataModel dataModel;
	private Map<String, PMMLModel> models;

	private StatXML(Map<String, Object> parameter, DataModel dataModel, Map<String, PMMLModel> models) {
		this.parameter = parameter;
		this.dataModel = dataModel;
		this.models = models;
	}

	/**
	 * Reads a statistics XML document.
	 */
	public static StatXML read(InputStream in) throws IOException {
		Element root;
		try {
			// Setup and parse errors are rethrown as IOException, so callers handle one exception
			// type.
			root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
		} catch (ParserConfigurationException e) {
			throw new IOException(e);
		} catch (SAXException e) {
			throw new IOException(e);
		}

		Map<String, Object> parameter = new HashMap<String, Object>();
		for (Element element : children(root, "parameter")) {
			// A value attribute wins: a parameter with both a value and listValue children is read
			// as plain.
			if (element.hasAttribute("value")) {
				// A repeated name replaces the earlier parameter, plain or list-valued.
				parameter.put(element.getAttribute("name"), element.getAttribute("value"));
				continue;
			}
			List<ListValue> listValueList = new ArrayList<ListValue>();
			for (Element listValue : children(element, "listValue")) {
				List<Value> valueList = new ArrayList<Value>();
				// Value text is kept untrimmed, surrounding white space included.
				for (Element value : children(listValue, "value"))
					valueList.add(new Value(value.getTextContent()));
				listValueList.add(new ListValue(valueList));
			}
			parameter.put(element.getAttribute("name"), new OutputXmlParameter(listValueList));
		}

		// With several dataModel elements only the last counts; with none the data model stays
		// null.
		DataModel dataModel = null;
		for (Element element : children(root, "dataModel")) {
			List<Field> fieldList = new ArrayList<Field>();
			Map<String, String> fieldFormats = new HashMap<String, String>();
			for (Element field : children(element, "field")) {
				fieldList.add(readField(field));
				// Only fields with a format attribute get an entry, keyed by field name.
				if (field.hasAttribute("format"))
					fieldFormats.put(field.getAttribute("name"), field.getAttribute("format"));
			}
			Map<String, FieldSummary> fieldSummaries = new HashMap<String, FieldSummary>();
			for (Element summaries : children(element, "datasetSummaries")) {
				for (Element summary : children(summaries, "fieldSummary"))
					fieldSummaries.put(summary.getAttribute("field"), new FieldSummary(readStatistics(summary)));
			}
			dataModel = new DataModel(fieldList, fieldFormats, new DatasetSummaries(fieldSummaries));
		}

		Map<String, PMMLModel> models = new HashMap<String, PMMLModel>();
		// Models with the same id: the last one wins.
		for (Element model : children(root, "model")) {
			Map<String, UnivariateData> univariateData = new HashMap<String, UnivariateData>();
			for (Element element : children(model, "univariateData"))
				univariateData.put(element.getAttribute("name"), new UnivariateData(readCoordinates(element)));
			Map<String, MultivariateData> multivariateData = new HashMap<String, MultivariateData>();
			for (Element element : children(model, "multivariateData"))
				multivariateData.put(element.getAttribute("name"),
						new MultivariateData(readStatistics(element), readCoordinates(element)));
			models.put(model.getAttribute("id"),
					new PMMLModel(new ModelDiagnostics(readStatistics(model), univariateData, multivariateData)));
		}
		return new StatXML(parameter, dataModel, models);
	}

	/**
	 * @return the plain parameter's value, or null (absent or list-valued)
	 */
	public String getParameterValue(String name) {
		Object value = parameter.get(name);
		// A list-valued parameter gives null here; getParameter reaches it.
		return value instanceof String ? (String) value : null;
	}

	/**
	 * @return every parameter by name: a String, or an {@link OutputXmlParameter} when list-valued
	 */
	public Map<String, Object> getParameter() {
		// The map itself is returned, so changes to it change this document.
		return parameter;
	}

	/**
	 * @return the model with that id, or null
	 */
	public PMMLModel getPMMLModelByID(String id) {
		return models.get(id);
	}

	/**
	 * @return the data model, or null when the document has none
	 */
	public DataModel getDataModel() {
		return dataModel;
	}

	private static Field readField(Element element) {
		List<com.qualara.ac.output.xmldata.statxml.datamodel.Value> valueList = new ArrayList<com.qualara.ac.output.xmldata.statxml.datamodel.Value>();
		for (Element value : children(element, "value"))
			valueList.add(new com.qualara.ac.output.xmldata.statxml.datamodel.Value(value.getTextContent()));
		Field baseField = null;
		// With several baseField elements only the last counts. readField recurses, so base fields
		// may nest to any depth.
		for (Element base : children(element, "baseField"))
			baseField = readField(base);
		// storage must equal a Field_Storage constant name exactly; a missing or unknown value
		// throws IllegalArgumentException.
		return new Field(element.getAttribute("name"), Field.Field_Storage.valueOf(element.getAttribute("storage")),
				valueList, baseField);
	}

	private static Map<String, Double> readStatistics(Element parent) {
		Map<String, Double> result = new HashMap<String, Double>();
		for (Element statistic : children(parent, "statistic"))
			result.put(statistic.getAttribute("name"), Double.valueOf(statistic.getAttribute("value")));
		return result;
	}

	private static List<Coordinates> readCoordinates(Element parent) {
		List<Coordinates> result = new ArrayList<Coordinates>();
		for (Element coordinates : children(parent, "coordinates")) {
			// Trimming first keeps split from giving a leading empty item, and empty text gives no
			// items at all. For example, " 0.9  0.1 " gives ["0.9", "0.1"].
			String text = coordinates.getTextContent().trim();
			String[] items = text.length() == 0 ? new String[0] : text.split("\\s+");
			result.add(new Coordinates(coordinates.getAttribute("field"), coordinates.getAttribute("statistic"),
					new CoordinateArray(items)));
		}
		return result;
	}

	/**
	 * @return the direct child elements of that name
	 */
	private static List<Element> children(Element parent, String name) {
		List<Element> result = new ArrayList<Element>();
		// Only direct children are read, so a statistic inside multivariateData is not counted
		// among the model's own statistics.
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			// Names are compared as written, prefix included, since the factory is not namespace
			// aware.
			if (node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equals(name))
				result.add((Element) node);
		}
		return result;
	}
}
