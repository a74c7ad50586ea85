package com.sydedex.general.function.xml;

import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

import java.io.ByteArrayInputStream;

/**
 * XML读取工具类
 */
public class XmlManager {

	/**
	 * Parses the document; an empty name gives its root element, another name the root's child
	 * of that name.
	 */
	public static Element getEle(byte[] xml, String name) throws DocumentException {
		Element root = new SAXReader().read(new ByteArrayInputStream(xml)).getRootElement();
		return name.isEmpty() ? root : root.element(name);
	}
}
