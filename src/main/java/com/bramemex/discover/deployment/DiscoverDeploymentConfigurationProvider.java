/*
 * Parses the deployment configuration XML with SAX in its constructor and builds a map from
 * platform name to DeploymentConfiguration. startElement records the current element and clears
 * the text buffer, characters gathers text and stores it into the matching setting, and endElement
 * clears the element name. Because m_platform carries over between elements, each file, version,
 * account or web-service value applies to the nearest platform element before it in document
 * order. Values seen before any platform are dropped.
 */
package com.bramemex.discover.deployment;

import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class DiscoverDeploymentConfigurationProvider extends DefaultHandler
{
    private String                                      m_configurationFilePath;
    private String                                      m_platform;
    private Map<String, DeploymentConfiguration>        m_deploymentConfigurations;
    /**
     * This stays null until the first start tag. Afterwards it holds the innermost open element's
     * qualified name, or an empty string after a close tag.
     */
    private String                                      m_element;
    // the element's text so far: the parser may hand it on in several pieces
    private final StringBuilder                         m_text = new StringBuilder();

    public DiscoverDeploymentConfigurationProvider(String configurationFilePath) throws Exception
    {
        super();
        m_configurationFilePath = configurationFilePath;
        m_deploymentConfigurations = new HashMap<String, DeploymentConfiguration>();
        m_platform = "";

        loadConfiguration();
    }

    private void loadConfiguration() throws ParserConfigurationException, SAXException, IOException
    {
        SAXParserFactory fac = SAXParserFactory.newInstance();
        // No external entities are resolved from the configuration file
        fac.setFeature("http://xml.org/sax/features/external-general-entities", false);
        // Each constructor call reads and parses the file once. Parser or I/O failures propagate
        // out of the constructor.
        fac.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        SAXParser par = fac.newSAXParser();
        XMLReader parser = par.getXMLReader();
        parser.setContentHandler(this);
        // FileReader decodes with the platform default charset.
        FileReader reader = new FileReader(m_configurationFilePath);
        try
        {
            InputSource is = new InputSource(reader);
            parser.parse(is);
        }
        finally
        {
            // The reader is closed even when parsing throws.
            reader.close();
        }

        System.out.println("WebserviceDiscoverHandler configuration loaded");
    }

    public void endElement(String uri, String localName, String qName) throws SAXException
    {
        super.endElement(uri, localName, qName);

        // Clearing the name makes the whitespace between a close tag and the next open tag fall
        // through every branch, so it cannot overwrite a stored value.
        m_element = "";
    }

    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
    {
        super.startElement(uri, localName, qName, attributes);

        m_element = qName;
        // The buffer is cleared per element, so a value holds only its own text and not any text
        // its parent had before it.
        m_text.setLength(0);
    }

    public void characters(char[] ch, int start, int length) throws SAXException
    {
        super.characters(ch, start, length);
        // Each chunk re-stores the whole text gathered so far, so a value split as "D" and "3"
        // ends up as "D3". The text is not trimmed, so <platform> D3 </platform> gives the key "
        // D3 ".
        m_text.append(ch, start, length);

        if (m_element.equalsIgnoreCase("platform"))
        {
            m_platform = m_text.toString();
        }
        else if (m_element.equalsIgnoreCase("file"))
        {
            if (m_platform.length() > 0)
            {
                // An entry is created if it is absent and put back under the exact, case-sensitive
                // platform text. Putting an existing entry back just replaces it with the same
                // object.
                DeploymentConfiguration dc = m_deploymentConfigurations.get(m_platform);
                if (null == dc)
                    dc = new DeploymentConfiguration(m_platform);
                dc.setAccountFilePath(m_text.toString());
                m_deploymentConfigurations.put(m_platform, dc);
            }
        }
        else if (m_element.equalsIgnoreCase("version"))
        {
            if (m_platform.length() > 0)
            {
                DeploymentConfiguration dc = m_deploymentConfigurations.get(m_platform);
                if (null == dc)
                    dc = new DeploymentConfiguration(m_platform);
                dc.setVersionFilePath(m_text.toString());
                m_deploymentConfigurations.put(m_platform, dc);
            }
        }
        else if (m_element.equalsIgnoreCase("account"))
        {
            if (m_platform.length() > 0)
            {
                DeploymentConfiguration dc = m_deploymentConfigurations.get(m_platform);
                if (null == dc)
                    dc = new DeploymentConfiguration(m_platform);
                dc.setAccountName(m_text.toString());
                m_deploymentConfigurations.put(m_platform, dc);
            }
        }
        else if (m_element.equalsIgnoreCase("web-service"))
        {
            if (m_platform.length() > 0)
            {
                DeploymentConfiguration dc = m_deploymentConfigurations.get(m_platform);
                if (null == dc)
                    dc = new DeploymentConfiguration(m_platform);
                dc.setServiceDefinitionFilePath(m_text.toString());
                m_deploymentConfigurations.put(m_platform, dc);
            }
        }

    }

    public Map<String, DeploymentConfiguration> getDeploymentConfigurations()
    {
        // This returns the live map, so changes made through it affect later lookups.
        return m_deploymentConfigurations;
    }

    public DeploymentConfiguration getPlatformDeploymentConfiguration(String platform)
    {
        // The key must match the platform text exactly as it appeared in the file. The result is
        // null when it is absent.
        return m_deploymentConfigurations.get(platform);
    }
}
