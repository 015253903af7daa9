// Stand-in for the ksoap2 library's HttpTransportSE: posts a SOAP 1.1 call with HttpURLConnection
// and hands the text of <MethodResult> back through the envelope.
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class HttpTransportSE {

	private static final int TIMEOUT = 20000;

	public boolean debug;

	private String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException {
		SoapObject request = (SoapObject) envelope.getOutputSoapObject();
		byte[] body = buildRequest(request).getBytes("UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setFixedLengthStreamingMode(body.length);
			conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			conn.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			OutputStream out = conn.getOutputStream();
			try {
				out.write(body);
			} finally {
				out.close();
			}
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + " from " + url);
			}
			InputStream in = conn.getInputStream();
			try {
				String result = readResult(in, request.getName() + "Result");
				if (result == null || result.length() == 0) {
					envelope.setResponse(new SoapObject(request.getNamespace(), "anyType"));
				} else {
					envelope.setResponse(result);
				}
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}

	private static String buildRequest(SoapObject request) {
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>");
		sb.append('<').append(request.getName()).append(" xmlns=\"")
				.append(escape(request.getNamespace())).append("\">");
		for (Map.Entry<String, Object> e : request.getProperties().entrySet()) {
			sb.append('<').append(e.getKey()).append('>');
			sb.append(escape(String.valueOf(e.getValue())));
			sb.append("</").append(e.getKey()).append('>');
		}
		sb.append("</").append(request.getName()).append('>');
		sb.append("</soap:Body></soap:Envelope>");
		return sb.toString();
	}

	private static String escape(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/** The text of the first element with the given local name, or null when there is none. */
	private static String readResult(InputStream in, String tag) throws IOException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Node result = factory.newDocumentBuilder().parse(in).getElementsByTagNameNS("*", tag).item(0);
			return result == null ? null : result.getTextContent();
		} catch (ParserConfigurationException e) {
			throw new IOException(e);
		} catch (SAXException e) {
			throw new IOException("Bad SOAP reply: " + e.getMessage(), e);
		}
	}
}
