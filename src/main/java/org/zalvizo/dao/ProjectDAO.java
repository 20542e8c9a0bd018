/*
 * Parses a project configuration XML file with a Xerces SAX parser, registering itself as the
 * content handler, and turns it into a list of Project objects that each hold their Component
 * children. retrieveProjectConfig resets the list, runs the parse and returns the list. Of the SAX
 * callbacks, only startElement acts: it creates a Project for each "project" element and attaches
 * each "component" element to the most recently seen project. Parse and read failures come back as
 * ZalviZoException, wrapping the SAXException or IOException.
 */
package org.zalvizo.dao;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import org.apache.xerces.parsers.SAXParser;
import org.zalvizo.model.Component;
import org.zalvizo.model.Project;
import org.zalvizo.util.ZalviZoException;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * Get a list of projects to inspect.
 */
public class ProjectDAO implements ContentHandler {

  private final String xmlFile;
  /**
   * The parse callbacks fill these fields, so they reflect only the last call to
   * retrieveProjectConfig.
   */
  private List<Project> projects;
  private Project currentProject;

  /**
   * Constructor requires file name to retrieve file
   * 
   * @param xmlFile
   *          Required for parsing file.
   */
  public ProjectDAO(final String xmlFile) {
    if ((xmlFile == null) || "".equals(xmlFile)) {
      throw new InvalidParameterException("xmlFile not defined!");
    }
    this.xmlFile = xmlFile;
  }

  /**
   * Get list of projects.
   * 
   * @return list of projects
   */
  public List<Project> retrieveProjectConfig() {
    // A fresh list on each call keeps a second parse from appending to the projects of the first.
    projects = new ArrayList<Project>();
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
    return projects;
  }

  /**
   * These callbacks do nothing, because all the data sits in start-tag attributes.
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

  public void startElement(final String uri, final String localName, final String qName, final Attributes attributes) {
    // Any element other than project or component is skipped, at any depth. An attribute that is
    // absent reaches the constructors as null.
    if (localName != null) {
      if ("project".equals(localName)) {
        currentProject = 
            new Project(attributes.getValue("name"), attributes.getValue("srcroot"));
        projects.add(currentProject);
      } else if ("component".equals(localName)) {
        // A component is bound to whichever project element came before it in document order. A
        // component that appears before any project leaves currentProject null, so the
        // addComponent call throws.
        Component component = new Component(attributes.getValue("name"), attributes
            .getValue("src"), currentProject);
        currentProject.addComponent(component);
      }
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
