// Stand-in for the iCatch camera SDK (not served here): the link a camera session runs over.
package com.evsalor.reliant.customer.transport;

public interface ICatchITransport {
}
