/*
 * Parses a ruleset configuration XML file with a Xerces SAX parser, acting as its own content
 * handler, and returns one Ruleset for each "ruleset" element in document order. retrieveRulesets
 * resets the list, parses the file and returns the list. startElement is the only callback that
 * does any work. Parse and read errors are rethrown as ZalviZoException.
 */
package org.zalvizo.dao;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import org.apache.xerces.parsers.SAXParser;
import org.zalvizo.model.Ruleset;
import org.zalvizo.util.ZalviZoException;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * Retrieve list of rulesets.
 */
public class RulesetDAO implements ContentHandler {

  private final String xmlFile;
  private List<Ruleset> rulesets;

  /**
   * Constructor requires xml configuration file name.
   * 
   * @param xmlFile
   *          xml file name
   */
  public RulesetDAO(final String xmlFile) {
    if ((xmlFile == null) || "".equals(xmlFile)) {
      throw new InvalidParameterException("xmlFile not defined!");
    }
    this.xmlFile = xmlFile;
  }

  /**
   * Retrieve by reading xml file the list of rulesets.
   * 
   * @return list of rulesets
   */
  public List<Ruleset> retrieveRulesets() {
    // A new list on each call means every call returns only the rulesets from that parse.
    rulesets = new ArrayList<Ruleset>();
    synchronized (this) {
      final SAXParser parser = new SAXParser();
      parser.setContentHandler(this);
      try {
        parser.parse(xmlFile);
      } catch (SAXException se) {
        throw new ZalviZoException("SAXException when parsing file: " + xmlFile, se);
      } catch (IOException ie) {
        throw new ZalviZoException("IOException when parsing file: " + xmlFile, ie);
      }
    }
    return rulesets;
  }

  /**
   * These callbacks are left empty because each ruleset is described entirely by its attributes.
   */
  public void setDocumentLocator(final Locator locator) {
  }

  public void startDocument() {
  }

  public void endDocument() {
  }

  public void startPrefixMapping(final String prefix, final String uri) {
  }

  public void endPrefixMapping(final String prefix) {
  }

  public void startElement(final String uri, final String localName, final String qName, final Attributes atts) {
    // Nesting is not tracked, so a ruleset element is read wherever it appears. All six attributes
    // are passed as raw strings, and any that are missing arrive as null.
    if ((localName != null) && localName.equals("ruleset")) {
      final Ruleset ruleset =
          new Ruleset(atts.getValue("name"), atts.getValue("description"), atts
              .getValue("filename"), atts.getValue("minViolations"), atts
              .getValue("maxViolations"), atts.getValue("isShowAbsolute"));
      rulesets.add(ruleset);
    }
  }

  public void endElement(final String uri, final String localName, final String qName) {
  }

  public void characters(final char[] chars, final int offset, final int length) {
  }

  public void processingInstruction(final String target, final String data) {
  }

  public void ignorableWhitespace(final char[] ch, final int start, final int length) throws SAXException {
  }

  public void skippedEntity(final String name) {
  }
}
