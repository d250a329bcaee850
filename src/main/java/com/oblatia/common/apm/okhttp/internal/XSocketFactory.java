package com.oblatia.common.apm.okhttp.internal;

import com.oblatia.common.apm.db.networkpref.HttpBean;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketAddress;

import javax.net.SocketFactory;

/**
 * Makes the sockets of the factory it wraps, timing their TCP connect.
 */
public class XSocketFactory extends SocketFactory {

    private final SocketFactory delegate;

    public XSocketFactory(SocketFactory delegate) {
        this.delegate = delegate;
    }

    /** A socket that notes how long its connect took. */
    private static class TimedSocket extends Socket {
        @Override
        public void connect(SocketAddress endpoint, int timeout) throws IOException {
            long start = System.currentTimeMillis();
            super.connect(endpoint, timeout);
            HttpBean bean = NetTrace.current();
            if (bean != null) {
                bean.tcp += System.currentTimeMillis() - start;
            }
        }
    }

    @Override
    public Socket createSocket() throws IOException {
        return new TimedSocket();
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return delegate.createSocket(host, port, localHost, localPort);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return delegate.createSocket(address, port, localAddress, localPort);
    }
}
