// Stand-in for the iCatch camera SDK (not served here): a camera reached over the network at an IP address.
package com.evsalor.reliant.customer.transport;

public class ICatchINETTransport implements ICatchITransport {
    private final String ipAddress;

    public ICatchINETTransport(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getIpAddress() {
        return ipAddress;
    }
}
