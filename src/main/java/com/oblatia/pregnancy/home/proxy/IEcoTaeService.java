/*
 * Routing interface whose signSale call is mapped to the protocol path "/sale/sign".
 */
package com.oblatia.pregnancy.home.proxy;

import com.oblatia.dilutions.annotations.ProtocolPath;

public interface IEcoTaeService {
    @ProtocolPath("/sale/sign")
    void signSale();
}
