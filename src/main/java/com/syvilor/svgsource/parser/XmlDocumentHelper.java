/*
 * Converts between SVG text and DOM. parseXml builds a Document with a fresh default parser on
 * each call. nodeToString serializes a whole document or one node with a Transformer that is
 * created once per instance, either by prepare or lazily on first use, and is then shared by later
 * calls.
 */
package com.syvilor.svgsource.parser;

import android.util.Log;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Parses SVG text into a DOM Document and writes documents and single nodes back to text. The
 * output carries no XML declaration, so a node's text can be wrapped in an svg tag and parsed
 * again.
 */
public class XmlDocumentHelper {

    String logTag = "XmlDocumentHelper";

    Transformer transformer;

    /**
     * Malformed XML throws IllegalArgumentException, since the parser's callers take no checked
     * exceptions.
     */
    public Document parseXml(String xml) {
        try {
            // The factory keeps its defaults, so the parser is not namespace aware.
            return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml)));
        } catch (Exception e) {
            Log.e(logTag, "parseXml() failed: " + e.getMessage());
            // The cause is kept, so the parser's message survives in the exception as well as in
            // the log.
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Builds the serializer that documentToString and nodeToString reuse. They build it
     * themselves when prepare was not called.
     */
    public void prepare() {
        try {
            transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String documentToString(Document document) {
        // A Document is a Node, so both take the same path.
        return nodeToString(document);
    }

    public String nodeToString(Node node) {
        if (transformer == null) {
            prepare();
        }
        StringWriter writer = new StringWriter();
        try {
            // A DOMSource of a single node writes only that node and its descendants; transformer
            // failures become an unchecked IllegalStateException.
            transformer.transform(new DOMSource(node), new StreamResult(writer));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return writer.toString();
    }
}
