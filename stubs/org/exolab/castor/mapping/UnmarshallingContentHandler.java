// Stand-in for Castor's UnmarshallingContentHandler (in no published Castor): a SAX ContentHandler
// that hands every event to an UnmarshalHandler, so that marshalling into it builds a copy.
package org.exolab.castor.mapping;

import org.exolab.castor.xml.UnmarshalHandler;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

public class UnmarshallingContentHandler implements ContentHandler
{
	private final UnmarshalHandler m_handler;

	public UnmarshallingContentHandler(UnmarshalHandler handler)
	{
		m_handler = handler;
	}

	public void setDocumentLocator(Locator locator)
	{
		m_handler.setDocumentLocator(locator);
	}

	public void startDocument() throws SAXException
	{
		m_handler.startDocument();
	}

	public void endDocument() throws SAXException
	{
		m_handler.endDocument();
	}

	public void startPrefixMapping(String prefix, String uri) throws SAXException
	{
		m_handler.startPrefixMapping(prefix, uri);
	}

	public void endPrefixMapping(String prefix) throws SAXException
	{
		m_handler.endPrefixMapping(prefix);
	}

	public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException
	{
		m_handler.startElement(uri, localName, qName, atts);
	}

	public void endElement(String uri, String localName, String qName) throws SAXException
	{
		m_handler.endElement(uri, localName, qName);
	}

	public void characters(char[] ch, int start, int length) throws SAXException
	{
		m_handler.characters(ch, start, length);
	}

	public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException
	{
		m_handler.ignorableWhitespace(ch, start, length);
	}

	public void processingInstruction(String target, String data) throws SAXException
	{
		m_handler.processingInstruction(target, data);
	}

	public void skippedEntity(String name) throws SAXException
	{
		m_handler.skippedEntity(name);
	}
}
