// Stand-in for the gateway platform: JDOM2 helpers.
package kd.ebg.egf.common.utils.xml;

import java.io.StringReader;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.utils.string.StringUtils;

public class JDomUtils {

    public static Element createRoot(String name) {
        Element root = new Element(name);
        new Document(root);
        return root;
    }

    public static Element addChild(Element parent, String name) {
        Element child = new Element(name);
        parent.addContent(child);
        return child;
    }

    public static Element addChild(Element parent, String name, String value) {
        Element child = addChild(parent, name);
        child.setText(value == null ? "" : value);
        return child;
    }

    /**
     * 紧凑格式，不带 XML 声明
     */
    public static String root2StringWithoutXMLDeclaration(Element root, String encoding) {
        Format format = Format.getCompactFormat()
                .setEncoding(StringUtils.isEmpty(encoding) ? "UTF-8" : encoding)
                .setOmitDeclaration(true);
        return new XMLOutputter(format).outputString(root);
    }

    public static Element string2Root(String xml, String encoding) {
        if (StringUtils.isEmpty(xml)) {
            throw EBExceiptionUtil.serviceException("XML parse failed: empty message");
        }
        SAXBuilder builder = new SAXBuilder();
        builder.setExpandEntities(false);
        try {
            return builder.build(new StringReader(xml)).getRootElement();
        } catch (JDOMException | java.io.IOException e) {
            throw EBExceiptionUtil.serviceException("XML parse failed: " + e.getMessage());
        }
    }

    public static Element getChildElement(Element parent, String name) {
        return parent == null ? null : parent.getChild(name);
    }

    // 去空白后的文本，无此节点时为 null
    public static String getChildText(Element parent, String name) {
        return parent == null ? null : parent.getChildTextTrim(name);
    }
}
