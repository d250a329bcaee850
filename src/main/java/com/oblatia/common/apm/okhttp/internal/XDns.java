package com.oblatia.common.apm.okhttp.internal;

import com.oblatia.common.apm.db.networkpref.HttpBean;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

/**
 * A resolver that times the lookups of the resolver it wraps and notes the address found.
 */
public class XDns implements Dns {

    private final Dns delegate;

    public XDns(Dns delegate) {
        this.delegate = delegate == null ? Dns.SYSTEM : delegate;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        long start = System.currentTimeMillis();
        List<InetAddress> addresses = delegate.lookup(hostname);
        HttpBean bean = NetTrace.current();
        if (bean != null) {
            bean.dns += System.currentTimeMillis() - start;
            bean.host = hostname;
            if (addresses != null && !addresses.isEmpty()) {
                bean.ip = addresses.get(0).getHostAddress();
            }
        }
        return addresses;
    }
}
