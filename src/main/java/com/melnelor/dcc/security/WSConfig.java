/*
 * Publishes the injected IAccountService implementation as a SOAP endpoint through Apache CXF on
 * the injected bus.
 */
package com.melnelor.dcc.security;

import com.melnelor.dcc.security.api.soap.IAccountService;

import javax.xml.ws.Endpoint;

import org.apache.cxf.Bus;
import org.apache.cxf.jaxws.EndpointImpl;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.stereotype.Service;

@Service
public class WSConfig {

    @Autowired
    Bus bus;

    @Autowired
    IAccountService iorupWebService;

    @Bean
    public Endpoint endpoint() {
        EndpointImpl endpoint = new EndpointImpl(bus, iorupWebService);
        // The address is relative, so the endpoint's full URL sits under the path the CXF servlet
        // is mapped to.
        endpoint.publish("/IAccountService");

        return endpoint;

    }
}
