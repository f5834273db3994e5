package app.ralbetia.util;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XMLParser {
	private static final String TAG = "XMLParserClass";

	/**
	 * Returns a String from an inputStream
	 * 
	 * @param foFileInputStream
	 * @return the stream's content, or null if it could not be read
	 */
	public static String getXML(FileInputStream foFileInputStream) {
		try {
			ByteArrayOutputStream loContent = new ByteArrayOutputStream();
			byte[] laBuffer = new byte[1024];
			int liRead;
			while ((liRead = foFileInputStream.read(laBuffer)) != -1)
				loContent.write(laBuffer, 0, liRead);
			// The bytes are decoded with the platform default charset.
			return new String(loContent.toByteArray());
		} catch (IOException e) {
			Log.i(TAG, "Error Reading Settings");
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns a XML document object from string
	 * 
	 * @param fsXml
	 * @return the parsed document, or null if parsing failed
	 */
	public static Document XMLfromString(String fsXml) {
		Document loDocument = null;
		DocumentBuilderFactory loDocumentBuilderFactory = DocumentBuilderFactory
				.newInstance();
		try {
			// External general and parameter entities are turned off before the builder is
			// created. A parser lacking either feature still parses, using its own defaults.
			loDocumentBuilderFactory.setFeature(
					"http://xml.org/sax/features/external-general-entities", false);
			loDocumentBuilderFactory.setFeature(
					"http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// the parser does not support these features
		}
		DocumentBuilder loDocumentBuilder;
		try {
			loDocumentBuilder = loDocumentBuilderFactory.newDocumentBuilder();
			InputSource loInputSource = new InputSource();
			loInputSource.setCharacterStream(new StringReader(fsXml));
			loDocument = loDocumentBuilder.parse(loInputSource);
		} catch (ParserConfigurationException e) {
			System.out.println("XML parse error: " + e.getMessage());

		} catch (SAXException e) {
			System.out.println("Wrong XML file structure: " + e.getMessage());

		} catch (IOException e) {
			System.out.println("I/O exeption: " + e.getMessage());
		}

		// This stays null if building or parsing failed; the cause is only printed.
		return loDocument;
	}

	/**
	 * Returns a string object of the XMLelement
	 * 
	 * @param foElement
	 * @param fsValue
	 * @return the text of the first child element with the given tag name
	 */
	public static String getValue(Element foElement, String fsValue) {
		// getElementsByTagName searches all descendants in document order, not only direct
		// children. With no match, item(0) is null and the result is "".
		Node loNode = foElement.getElementsByTagName(fsValue).item(0);
		return XMLParser.getElementValue(loNode);
	}

	/**
	 * Returns String XML value of an element, if no elements it returns an
	 * empty string
	 * 
	 * @param foNode
	 * @return the concatenated text of the node's text children
	 */
	public final static String getElementValue(Node foNode) {
		String lsElemValue = "";
		if (foNode != null) {
			if (foNode.hasChildNodes()) {
				for (Node loNode = foNode.getFirstChild(); loNode != null; loNode = loNode
						.getNextSibling()) {
					// Only plain text children count, so CDATA sections and text inside nested
					// elements are left out.
					if (loNode.getNodeType() == Node.TEXT_NODE) {
						lsElemValue += loNode.getNodeValue();
					}
				}
			}
		}
		return lsElemValue;
	}
}
