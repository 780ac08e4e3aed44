/* Stand-in for the MSA device-id SDK (com.bun.miitmdid, not served here): the ids it supplies. */
package com.bun.miitmdid.supplier;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
