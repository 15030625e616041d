// Stand-in for ksoap2 (not served here): writes a SOAP 1.1 envelope for the request and reads
// the response's body: its result value, or a Fault, which it raises as SoapFault.
package org.ksoap2.serialization;

import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.StringReader;

/**
 * Writes a SOAP 1.1 envelope whatever version holds, where ksoap2 writes a SOAP 1.2 one for VER12.
 */
public class SoapSerializationEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public int version;
    /** .NET services take the parameters in the method's namespace, without type attributes. */
    public boolean dotNet;
    public SoapObject bodyOut;
    public Object bodyIn;

    public SoapSerializationEnvelope(int version) {
        this.version = version;
    }

    public void setOutputSoapObject(SoapObject soapObject) {
        bodyOut = soapObject;
    }

    public String write() {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<v:Envelope xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\"")
                .append(" xmlns:d=\"http://www.w3.org/2001/XMLSchema\" xmlns:v=\"").append(ENV).append("\">")
                .append("<v:Header /><v:Body>");
        sb.append("<n0:").append(bodyOut.name).append(" xmlns:n0=\"").append(escape(bodyOut.namespace)).append("\"")
                .append(dotNet ? " xmlns=\"" + escape(bodyOut.namespace) + "\">" : ">");
        for (PropertyInfo p : bodyOut.properties) {
            sb.append('<').append(p.name);
            if (!dotNet) {
                // Each parameter is typed d:string and the PropertyInfo type is ignored, while
                // ksoap2 derives the type from the property.
                sb.append(" i:type=\"d:string\"");
            }
            if (p.value == null) {
                sb.append(" i:nil=\"true\" />");
            } else {
                sb.append('>').append(escape(p.value.toString())).append("</").append(p.name).append('>');
            }
        }
        sb.append("</n0:").append(bodyOut.name).append("></v:Body></v:Envelope>");
        return sb.toString();
    }

    /** Reads a response envelope: the body's first element is a Fault or the method's response. */
    public void parse(String xml) throws IOException, XmlPullParserException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(new StringReader(xml));
        int depth = -1;
        String faultcode = null, faultstring = null, result = null, current = null;
        boolean fault = false;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                current = parser.getName();
                if (ENV.equals(parser.getNamespace()) && "Body".equals(current)) {
                    depth = parser.getDepth();
                } else if (depth > 0 && parser.getDepth() == depth + 1) {
                    fault = "Fault".equals(current);
                }
            } else if (event == XmlPullParser.TEXT && depth > 0) {
                if (fault && "faultcode".equals(current)) {
                    faultcode = parser.getText();
                } else if (fault && "faultstring".equals(current)) {
                    faultstring = parser.getText();
                } else if (!fault && parser.getDepth() == depth + 2 && result == null) {
                    result = parser.getText();
                }
            } else if (event == XmlPullParser.END_TAG) {
                if (depth > 0 && parser.getDepth() == depth + 2 && !fault && result == null) {
                    result = "";
                }
                current = null;
            }
        }
        if (depth < 0) {
            throw new XmlPullParserException("No SOAP body in the response");
        }
        if (fault) {
            throw new SoapFault(faultcode, faultstring);
        }
        bodyIn = result;
    }

    /**
     * Gives the result as a String, where ksoap2 gives a SoapPrimitive for a simple result; a
     * Fault never gets here, since parse already threw it.
     */
    public Object getResponse() throws SoapFault {
        return bodyIn;
    }

    public static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
