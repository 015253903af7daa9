// Stand-in for the ksoap2 library's SoapSerializationEnvelope: holds the outgoing call and the answer.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {

	public boolean dotNet;

	private Object output;
	private Object response;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object output) {
		this.output = output;
	}

	public Object getOutputSoapObject() {
		return output;
	}

	public void setResponse(Object response) {
		this.response = response;
	}

	public Object getResponse() {
		return response;
	}
}
