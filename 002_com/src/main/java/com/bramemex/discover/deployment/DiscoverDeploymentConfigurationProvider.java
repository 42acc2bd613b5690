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
    private String                                      m_element;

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
        fac.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        SAXParser par = fac.newSAXParser();
        XMLReader parser = par.getXMLReader();
        parser.setContentHandler(this);
        InputSource is = new InputSource(new FileReader(m_configurationFilePath));
        parser.parse(is);

        System.out.println("WebserviceDiscoverHandler configuration loaded");
    }

    public void endElement(String uri, String localName, String qName) throws SAXException
    {
        super.endElement(uri, localName, qName);

        m_element = "";
    }

    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
    {
        super.startElement(uri, localName, qName, attributes);

        m_element = qName;
    }

    public void characters(char[] ch, int start, int length) throws SAXException
    {
        super.characters(ch, start, length);

        if (m_element.equalsIgnoreCase("platform"))
        {
            m_platform = new String(ch, start, length);
        }
        else if (m_element.equalsIgnoreCase("file"))
        {
            if (m_platform.length() > 0)
            {
                DeploymentConfiguration dc = (DeploymentConfiguration) m_deploymentConfigurations.get(m_platform);
                if (null == dc)
                    dc = new DeploymentConfiguration(m_platform);
                dc.setAccountFilePath(new String(ch, start, length));
                m_deploymentConfigurations.put(m_platform, dc);
            }
        }
        else if (m_element.equalsIgnoreCase("version"))
        {
            if (m_platform.length() > 0)
            {
                DeploymentConfiguration dc = (DeploymentConfiguration) m_deploymentConfigurations.get(m_platform);
                if (null == dc)
                    dc = new DeploymentConfiguration(m_platform);
                dc.setVersionFilePath(new String(ch, start, length));
                m_deploymentConfigurations.put(m_platform, dc);
            }
        }
        else if (m_element.equalsIgnoreCase("account"))
        {
            if (m_platform.length() > 0)
            {
                DeploymentConfiguration dc = (DeploymentConfiguration) m_deploymentConfigurations.get(m_platform);
                if (null == dc)
                    dc = new DeploymentConfiguration(m_platform);
                dc.setAccountName(new String(ch, start, length));
                m_deploymentConfigurations.put(m_platform, dc);
            }
        }
        else if (m_element.equalsIgnoreCase("web-service"))
        {
            if (m_platform.length() > 0)
            {
                DeploymentConfiguration dc = (DeploymentConfiguration) m_deploymentConfigurations.get(m_platform);
                if (null == dc)
                    dc = new DeploymentConfiguration(m_platform);
                dc.setServiceDefinitionFilePath(new String(ch, start, length));
                m_deploymentConfigurations.put(m_platform, dc);
            }
        }

    }

    public Map<String, DeploymentConfiguration> getDeploymentConfigurations()
    {
        return m_deploymentConfigurations;
    }

    public DeploymentConfiguration getPlatformDeploymentConfiguration(String platform)
    {
        DeploymentConfiguration ret = null;
        ret = (DeploymentConfiguration) m_deploymentConfigurations.get(platform);
        return ret;
    }
}
